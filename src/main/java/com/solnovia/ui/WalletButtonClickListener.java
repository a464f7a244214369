package com.solnovia.ui;

import android.view.View;

public final class WalletButtonClickListener implements View.OnClickListener {
    public final int action;
    public final WalletActivity activity;

    public WalletButtonClickListener(WalletActivity walletActivity, int i) {
        this.action = i;
        this.activity = walletActivity;
    }

    /**
     * Action 0 opens add funds. Every other value opens withdraw history.
     */
    @Override
    public final void onClick(View view) {
        int i = this.action;
        WalletActivity walletActivity = this.activity;
        switch (i) {
            case 0:
                WalletActivity.onAddFundsClick(walletActivity, view);
                return;
            default:
                WalletActivity.onWithdrawHistoryClick(walletActivity, view);
                return;
        }
    }
}
