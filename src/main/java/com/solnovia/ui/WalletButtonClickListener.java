/*
 * Sends a wallet-screen click to one of two static WalletActivity handlers, chosen by the action
 * code given at construction.
 */
package com.solnovia.ui;

import android.view.View;

public final class WalletButtonClickListener implements View.OnClickListener {
    public final int action;
    public final WalletActivity activity;

    public WalletButtonClickListener(WalletActivity walletActivity, int action) {
        this.action = action;
        this.activity = walletActivity;
    }

    @Override
    public final void onClick(View view) {
        // 0 runs the add-funds handler; every other value, not just 1, runs withdraw history.
        switch (this.action) {
            case 0:
                WalletActivity.onAddFundsClick(this.activity, view);
                return;
            default:
                WalletActivity.onWithdrawHistoryClick(this.activity, view);
                return;
        }
    }
}
