package com.solnovia.ui;

import android.view.View;

/**
 * Handles the back and fetch-panas buttons on the SP/DP/TP screen.
 */
public final class SPDPTPClickListener implements View.OnClickListener {
    public final int handlerId;

    public final SPDPTPActivity activity;

    public SPDPTPClickListener(SPDPTPActivity spdptpActivity, int i) {
        this.handlerId = i;
        this.activity = spdptpActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        SPDPTPActivity spdptpActivity = this.activity;
        // Id 0 goes back. Every other id runs the fetch-panas handler.
        switch (i) {
            case 0:
                SPDPTPActivity.onBackClick(spdptpActivity, view);
                return;
            default:
                SPDPTPActivity.onFetchPanasClick(spdptpActivity, view);
                return;
        }
    }
}
