/*
 * A Runnable that, when run, calls one of two static WalletActivity methods, chosen by the action
 * code.
 */
package com.solnovia.ui;

public final class WalletUpdateRunnable implements Runnable {
    public final int action;
    public final WalletActivity activity;

    public WalletUpdateRunnable(WalletActivity walletActivity, int action) {
        this.action = action;
        this.activity = walletActivity;
    }

    @Override
    public final void run() {
        // 0 starts the card animations; every other value starts add funds.
        switch (this.action) {
            case 0:
                WalletActivity.startCardAnimations(this.activity);
                return;
            default:
                WalletActivity.startAddFundsActivity(this.activity);
                return;
        }
    }
}
