/*
 * Sends a click on the SP DP TP screen to its close-session handler when the id is 0, and to its
 * submit handler otherwise, with the stored activity and the clicked view.
 */
package com.solnovia.ui;

import android.view.View;

public final class SPDPTPCloseSubmitClickListener implements View.OnClickListener {
    public final int handlerId;

    public final SPDPTPActivity activity;

    public SPDPTPCloseSubmitClickListener(SPDPTPActivity spdptpActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = spdptpActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.handlerId) {
            case 0:
                SPDPTPActivity.onCloseSessionClick(this.activity, view);
                return;
            default:
                SPDPTPActivity.onSubmitClick(this.activity, view);
                return;
        }
    }
}
