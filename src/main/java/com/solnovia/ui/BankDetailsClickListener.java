package com.solnovia.ui;

import android.view.View;

public final class BankDetailsClickListener implements View.OnClickListener {
    public final int action;
    public final BankDetailsActivity activity;

    public BankDetailsClickListener(BankDetailsActivity bankDetailsActivity, int i) {
        this.action = i;
        this.activity = bankDetailsActivity;
    }

    /**
     * Action 0 handles the Paytm card tap. Every other value runs the save button handler.
     */
    @Override
    public final void onClick(View view) {
        int i = this.action;
        BankDetailsActivity bankDetailsActivity = this.activity;
        switch (i) {
            case 0:
                BankDetailsActivity.onPaytmCardClick(bankDetailsActivity, view);
                return;
            default:
                BankDetailsActivity.onSaveButtonClick(bankDetailsActivity, view);
                return;
        }
    }
}
