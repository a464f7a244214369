/*
 * Forwards a click on the double pana bulk screen to its back handler when the id is 0, and to its
 * clear handler for any other id, passing the stored activity and the clicked view.
 */
package com.solnovia.ui;

import android.view.View;

public final class DoublePanaBulkBackClearClickListener implements View.OnClickListener {
    public final int handlerId;

    public final DoublePanaBulkActivity activity;

    public DoublePanaBulkBackClearClickListener(DoublePanaBulkActivity doublePanaBulkActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = doublePanaBulkActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.handlerId) {
            case 0:
                DoublePanaBulkActivity.onBackButtonClick(this.activity, view);
                return;
            default:
                DoublePanaBulkActivity.onClearClick(this.activity, view);
                return;
        }
    }
}
