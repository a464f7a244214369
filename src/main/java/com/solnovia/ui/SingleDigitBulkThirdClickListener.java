package com.solnovia.ui;

import android.view.View;

/**
 * Handles the close-session and submit buttons on the single digit bulk screen.
 */
public final class SingleDigitBulkThirdClickListener implements View.OnClickListener {
    public final int handlerId;

    public final SingleDigitBulkActivity activity;

    public SingleDigitBulkThirdClickListener(SingleDigitBulkActivity singleDigitBulkActivity, int i) {
        this.handlerId = i;
        this.activity = singleDigitBulkActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        SingleDigitBulkActivity singleDigitBulkActivity = this.activity;
        // Id 0 selects the close session. Every other id runs the submit handler, so an unexpected
        // id submits instead of doing nothing.
        switch (i) {
            case 0:
                SingleDigitBulkActivity.onCloseSessionClick(singleDigitBulkActivity, view);
                return;
            default:
                SingleDigitBulkActivity.onSubmitClick(singleDigitBulkActivity, view);
                return;
        }
    }
}
