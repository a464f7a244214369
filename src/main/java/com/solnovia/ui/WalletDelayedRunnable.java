package com.solnovia.ui;

public final class WalletDelayedRunnable implements Runnable {
    public final int action;
    public final WalletActivity activity;

    public WalletDelayedRunnable(WalletActivity walletActivity, int i) {
        this.action = i;
        this.activity = walletActivity;
    }

    /**
     * Action 0 opens withdraw history. Every other value, not only 1, opens withdraw funds.
     */
    @Override
    public final void run() {
        int i = this.action;
        WalletActivity walletActivity = this.activity;
        switch (i) {
            case 0:
                WalletActivity.startWithdrawHistoryActivity(walletActivity);
                return;
            default:
                WalletActivity.startWithdrawFundsActivity(walletActivity);
                return;
        }
    }
}
