/*
 * A Runnable that, when run, calls one of two static WalletActivity start methods, chosen by the
 * action code.
 */
package com.solnovia.ui;

public final class WalletRefreshRunnable implements Runnable {
    public final int action;
    public final WalletActivity activity;

    public WalletRefreshRunnable(WalletActivity walletActivity, int action) {
        this.action = action;
        this.activity = walletActivity;
    }

    @Override
    public final void run() {
        // 0 starts add-funds history; every other value starts bank details.
        switch (this.action) {
            case 0:
                WalletActivity.startAddFundsHistoryActivity(this.activity);
                return;
            default:
                WalletActivity.startBankDetailsActivity(this.activity);
                return;
        }
    }
}
