package com.solnovia.ui;

import android.view.View;

/**
 * Handles the open-session and submit buttons on the double pana bulk screen, separate from its
 * back and clear listener.
 */
public final class DoublePanaBulkAltClickListener implements View.OnClickListener {
    public final int handlerId;

    public final DoublePanaBulkActivity activity;

    public DoublePanaBulkAltClickListener(DoublePanaBulkActivity doublePanaBulkActivity, int i) {
        this.handlerId = i;
        this.activity = doublePanaBulkActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        DoublePanaBulkActivity doublePanaBulkActivity = this.activity;
        // Id 0 selects the open session. Every other id runs the submit handler, so an unexpected
        // id submits instead of doing nothing.
        switch (i) {
            case 0:
                DoublePanaBulkActivity.onOpenSessionClick(doublePanaBulkActivity, view);
                return;
            default:
                DoublePanaBulkActivity.onSubmitClick(doublePanaBulkActivity, view);
                return;
        }
    }
}
