/*
 * Sends a click on the single digit bulk screen to the back handler for id 0, and to the
 * clear-selection handler for any other id, passing the stored activity and the clicked view.
 */
package com.solnovia.ui;

import android.view.View;

public final class SingleDigitBulkBackOrClearClickListener implements View.OnClickListener {
    public final int handlerId;

    public final SingleDigitBulkActivity activity;

    public SingleDigitBulkBackOrClearClickListener(SingleDigitBulkActivity singleDigitBulkActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = singleDigitBulkActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (handlerId) {
            case 0:
                SingleDigitBulkActivity.onBackClick(activity, view);
                return;
            default:
                SingleDigitBulkActivity.onClearSelectionClick(activity, view);
                return;
        }
    }
}
