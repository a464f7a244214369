package com.solnovia.ui;

import android.view.View;

/**
 * Handles the close-session and submit buttons on the SP/DP/TP screen.
 */
public final class SPDPTPThirdClickListener implements View.OnClickListener {
    public final int handlerId;

    public final SPDPTPActivity activity;

    public SPDPTPThirdClickListener(SPDPTPActivity spdptpActivity, int i) {
        this.handlerId = i;
        this.activity = spdptpActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        SPDPTPActivity spdptpActivity = this.activity;
        // Id 0 selects the close session. Every other id runs the submit handler.
        switch (i) {
            case 0:
                SPDPTPActivity.onCloseSessionClick(spdptpActivity, view);
                return;
            default:
                SPDPTPActivity.onSubmitClick(spdptpActivity, view);
                return;
        }
    }
}
