/*
 * Sends a click on the SP DP TP screen to its open-session handler for id 0, and to its clear-all
 * handler for any other id, passing the stored activity and the clicked view.
 */
package com.solnovia.ui;

import android.view.View;

public final class SPDPTPOpenClearClickListener implements View.OnClickListener {
    public final int handlerId;

    public final SPDPTPActivity activity;

    public SPDPTPOpenClearClickListener(SPDPTPActivity spdptpActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = spdptpActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.handlerId) {
            case 0:
                SPDPTPActivity.onOpenSessionClick(this.activity, view);
                return;
            default:
                SPDPTPActivity.onClearAllClick(this.activity, view);
                return;
        }
    }
}
