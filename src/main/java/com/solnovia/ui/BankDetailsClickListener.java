/*
 * Sends a click on the bank details screen to one of two static BankDetailsActivity handlers,
 * chosen by the action code given at construction.
 */
package com.solnovia.ui;

import android.view.View;

public final class BankDetailsClickListener implements View.OnClickListener {
    public final int action;
    public final BankDetailsActivity activity;

    public BankDetailsClickListener(BankDetailsActivity bankDetailsActivity, int action) {
        this.action = action;
        this.activity = bankDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 runs the card-click handler; every other value, not just 1, runs the save
        // handler.
        switch (this.action) {
            case 0:
                BankDetailsActivity.onPaytmCardClick(this.activity, view);
                return;
            default:
                BankDetailsActivity.onSaveButtonClick(this.activity, view);
                return;
        }
    }
}
