package com.solnovia.ui;

import android.view.View;

/**
 * Handles the back and clear buttons on the double pana bulk screen.
 */
public final class DoublePanaBulkClickListener implements View.OnClickListener {
    public final int handlerId;

    public final DoublePanaBulkActivity activity;

    public DoublePanaBulkClickListener(DoublePanaBulkActivity doublePanaBulkActivity, int i) {
        this.handlerId = i;
        this.activity = doublePanaBulkActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        DoublePanaBulkActivity doublePanaBulkActivity = this.activity;
        // Id 0 goes back. Every other id runs the clear handler, so an unexpected id clears
        // instead of doing nothing.
        switch (i) {
            case 0:
                DoublePanaBulkActivity.onBackButtonClick(doublePanaBulkActivity, view);
                return;
            default:
                DoublePanaBulkActivity.onClearClick(doublePanaBulkActivity, view);
                return;
        }
    }
}
