package com.solnovia.ui;

public final class WalletUpdateRunnable implements Runnable {
    public final int action;
    public final WalletActivity activity;

    public WalletUpdateRunnable(WalletActivity walletActivity, int i) {
        this.action = i;
        this.activity = walletActivity;
    }

    /**
     * Action 0 starts the card animations. Any other value opens add funds.
     */
    @Override
    public final void run() {
        int i = this.action;
        WalletActivity walletActivity = this.activity;
        switch (i) {
            case 0:
                WalletActivity.startCardAnimations(walletActivity);
                return;
            default:
                WalletActivity.startAddFundsActivity(walletActivity);
                return;
        }
    }
}
