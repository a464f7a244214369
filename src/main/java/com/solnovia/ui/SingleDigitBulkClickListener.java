package com.solnovia.ui;

import android.view.View;

/**
 * Handles the back and clear-selection buttons on the single digit bulk screen.
 */
public final class SingleDigitBulkClickListener implements View.OnClickListener {
    public final int handlerId;

    public final SingleDigitBulkActivity activity;

    public SingleDigitBulkClickListener(SingleDigitBulkActivity singleDigitBulkActivity, int i) {
        this.handlerId = i;
        this.activity = singleDigitBulkActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        SingleDigitBulkActivity singleDigitBulkActivity = this.activity;
        // Id 0 goes back. Every other id runs the clear-selection handler, so an unexpected id
        // clears instead of doing nothing.
        switch (i) {
            case 0:
                SingleDigitBulkActivity.onBackClick(singleDigitBulkActivity, view);
                return;
            default:
                SingleDigitBulkActivity.onClearSelectionClick(singleDigitBulkActivity, view);
                return;
        }
    }
}
