package com.solnovia.ui;

import android.view.View;

/**
 * Handles the open-session and clear-all buttons on the SP/DP/TP screen.
 */
public final class SPDPTPAltClickListener implements View.OnClickListener {
    public final int handlerId;

    public final SPDPTPActivity activity;

    public SPDPTPAltClickListener(SPDPTPActivity spdptpActivity, int i) {
        this.handlerId = i;
        this.activity = spdptpActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        SPDPTPActivity spdptpActivity = this.activity;
        // Id 0 selects the open session. Every other id runs the clear-all handler.
        switch (i) {
            case 0:
                SPDPTPActivity.onOpenSessionClick(spdptpActivity, view);
                return;
            default:
                SPDPTPActivity.onClearAllClick(spdptpActivity, view);
                return;
        }
    }
}
