package com.solnovia.ui;

import android.view.View;

public final class WalletActionClickListener implements View.OnClickListener {
    public final int action;
    public final WalletActivity activity;

    public WalletActionClickListener(WalletActivity walletActivity, int i) {
        this.action = i;
        this.activity = walletActivity;
    }

    /**
     * Action 0 opens add history. Every other value opens bank details.
     */
    @Override
    public final void onClick(View view) {
        int i = this.action;
        WalletActivity walletActivity = this.activity;
        switch (i) {
            case 0:
                walletActivity.onAddHistoryClick(view);
                return;
            default:
                walletActivity.onBankDetailsClick(view);
                return;
        }
    }
}
