/*
 * Forwards a click on the SP DP TP screen to the back handler for id 0, and to the fetch-panas
 * handler for any other id, passing the stored activity and the clicked view.
 */
package com.solnovia.ui;

import android.view.View;

public final class SPDPTPBackFetchClickListener implements View.OnClickListener {
    public final int handlerId;

    public final SPDPTPActivity activity;

    public SPDPTPBackFetchClickListener(SPDPTPActivity spdptpActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = spdptpActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.handlerId) {
            case 0:
                SPDPTPActivity.onBackClick(this.activity, view);
                return;
            default:
                SPDPTPActivity.onFetchPanasClick(this.activity, view);
                return;
        }
    }
}
