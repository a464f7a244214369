/*
 * Forwards a click on the single digit screen to the back handler when the id is 0, and to the
 * add-bid handler for every other id, with the stored activity and the clicked view.
 */
package com.solnovia.ui;

import android.view.View;

public final class SingleDigitBackOrAddClickListener implements View.OnClickListener {
    public final int handlerId;

    public final SingleDigitActivity activity;

    public SingleDigitBackOrAddClickListener(SingleDigitActivity singleDigitActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = singleDigitActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (handlerId) {
            case 0:
                SingleDigitActivity.onBackClick(activity, view);
                return;
            default:
                SingleDigitActivity.onAddBidClick(activity, view);
                return;
        }
    }
}
