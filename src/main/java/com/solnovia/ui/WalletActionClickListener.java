/*
 * Sends a wallet-screen click to one of two WalletActivity instance methods, chosen by the action
 * code given at construction.
 */
package com.solnovia.ui;

import android.view.View;

public final class WalletActionClickListener implements View.OnClickListener {
    public final int action;
    public final WalletActivity activity;

    public WalletActionClickListener(WalletActivity walletActivity, int action) {
        this.action = action;
        this.activity = walletActivity;
    }

    @Override
    public final void onClick(View view) {
        // 0 opens the add history; every other value opens bank details.
        switch (this.action) {
            case 0:
                this.activity.onAddHistoryClick(view);
                return;
            default:
                this.activity.onBankDetailsClick(view);
                return;
        }
    }
}
