/*
 * Sends a click on the single digit bulk screen to its close-session handler for id 0, and to its
 * submit handler for any other id, with the stored activity and the clicked view passed on.
 */
package com.solnovia.ui;

import android.view.View;

public final class SingleDigitBulkCloseOrSubmitClickListener implements View.OnClickListener {
    public final int handlerId;

    public final SingleDigitBulkActivity activity;

    public SingleDigitBulkCloseOrSubmitClickListener(SingleDigitBulkActivity singleDigitBulkActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = singleDigitBulkActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (handlerId) {
            case 0:
                SingleDigitBulkActivity.onCloseSessionClick(activity, view);
                return;
            default:
                SingleDigitBulkActivity.onSubmitClick(activity, view);
                return;
        }
    }
}
