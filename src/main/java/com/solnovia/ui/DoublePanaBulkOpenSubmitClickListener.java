/*
 * Sends a click on the double pana bulk screen to the open-session handler when the id is 0, and
 * to the submit handler for every other id, with the stored activity and clicked view as
 * arguments.
 */
package com.solnovia.ui;

import android.view.View;

public final class DoublePanaBulkOpenSubmitClickListener implements View.OnClickListener {
    public final int handlerId;

    public final DoublePanaBulkActivity activity;

    public DoublePanaBulkOpenSubmitClickListener(DoublePanaBulkActivity doublePanaBulkActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = doublePanaBulkActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.handlerId) {
            case 0:
                DoublePanaBulkActivity.onOpenSessionClick(this.activity, view);
                return;
            default:
                DoublePanaBulkActivity.onSubmitClick(this.activity, view);
                return;
        }
    }
}
