package com.solnovia.ui;

import android.view.View;

/**
 * Handles the back and add-bid buttons on the single digit screen.
 */
public final class SingleDigitClickListener implements View.OnClickListener {
    public final int handlerId;

    public final SingleDigitActivity activity;

    public SingleDigitClickListener(SingleDigitActivity singleDigitActivity, int i) {
        this.handlerId = i;
        this.activity = singleDigitActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        SingleDigitActivity singleDigitActivity = this.activity;
        // Id 0 goes back. Every other id runs the add-bid handler, so an unexpected id adds a bid
        // instead of doing nothing.
        switch (i) {
            case 0:
                SingleDigitActivity.onBackClick(singleDigitActivity, view);
                return;
            default:
                SingleDigitActivity.onAddBidClick(singleDigitActivity, view);
                return;
        }
    }
}
