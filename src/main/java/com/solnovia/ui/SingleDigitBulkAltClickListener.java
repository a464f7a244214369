package com.solnovia.ui;

import android.view.View;

/**
 * Handles the open-session and add buttons on the single digit bulk screen.
 */
public final class SingleDigitBulkAltClickListener implements View.OnClickListener {
    public final int handlerId;

    public final SingleDigitBulkActivity activity;

    public SingleDigitBulkAltClickListener(SingleDigitBulkActivity singleDigitBulkActivity, int i) {
        this.handlerId = i;
        this.activity = singleDigitBulkActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        SingleDigitBulkActivity singleDigitBulkActivity = this.activity;
        // Id 0 selects the open session. Every other id runs the add handler, so an unexpected id
        // adds instead of doing nothing.
        switch (i) {
            case 0:
                SingleDigitBulkActivity.onOpenSessionClick(singleDigitBulkActivity, view);
                return;
            default:
                SingleDigitBulkActivity.onAddClick(singleDigitBulkActivity, view);
                return;
        }
    }
}
