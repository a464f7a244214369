/*
 * Forwards a click on the single digit screen to the open-session handler for id 0, and to the
 * submit handler for any other id, passing along the stored activity and the clicked view.
 */
package com.solnovia.ui;

import android.view.View;

public final class SingleDigitOpenOrSubmitClickListener implements View.OnClickListener {
    public final int handlerId;

    public final SingleDigitActivity activity;

    public SingleDigitOpenOrSubmitClickListener(SingleDigitActivity singleDigitActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = singleDigitActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (handlerId) {
            case 0:
                SingleDigitActivity.onOpenSessionClick(activity, view);
                return;
            default:
                SingleDigitActivity.onSubmitClick(activity, view);
                return;
        }
    }
}
