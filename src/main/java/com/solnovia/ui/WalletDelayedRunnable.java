/*
 * A Runnable that, when run, calls one of two static WalletActivity start methods, chosen by the
 * action code.
 */
package com.solnovia.ui;

public final class WalletDelayedRunnable implements Runnable {
    public final int action;
    public final WalletActivity activity;

    public WalletDelayedRunnable(WalletActivity walletActivity, int action) {
        this.action = action;
        this.activity = walletActivity;
    }

    @Override
    public final void run() {
        // 0 starts withdraw history; every other value starts withdraw funds.
        switch (this.action) {
            case 0:
                WalletActivity.startWithdrawHistoryActivity(this.activity);
                return;
            default:
                WalletActivity.startWithdrawFundsActivity(this.activity);
                return;
        }
    }
}
