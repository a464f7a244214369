/*
 * Sends a click on the single digit bulk screen to its open-session handler when the id is 0, and
 * to its add handler for every other id, passing the stored activity and the clicked view.
 */
package com.solnovia.ui;

import android.view.View;

public final class SingleDigitBulkOpenOrAddClickListener implements View.OnClickListener {
    public final int handlerId;

    public final SingleDigitBulkActivity activity;

    public SingleDigitBulkOpenOrAddClickListener(SingleDigitBulkActivity singleDigitBulkActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = singleDigitBulkActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (handlerId) {
            case 0:
                SingleDigitBulkActivity.onOpenSessionClick(activity, view);
                return;
            default:
                SingleDigitBulkActivity.onAddClick(activity, view);
                return;
        }
    }
}
