package com.solnovia.ui;

public final class WalletRefreshRunnable implements Runnable {
    public final int action;
    public final WalletActivity activity;

    public WalletRefreshRunnable(WalletActivity walletActivity, int i) {
        this.action = i;
        this.activity = walletActivity;
    }

    /**
     * Action 0 opens add funds history. Any other value opens bank details.
     */
    @Override
    public final void run() {
        int i = this.action;
        WalletActivity walletActivity = this.activity;
        switch (i) {
            case 0:
                WalletActivity.startAddFundsHistoryActivity(walletActivity);
                return;
            default:
                WalletActivity.startBankDetailsActivity(walletActivity);
                return;
        }
    }
}
