package com.solnovia.ui;

import android.view.View;

/**
 * Handles the close-session and submit buttons on the half sangam screen.
 */
public final class HalfSangamAltClickListener implements View.OnClickListener {
    public final int handlerId;

    public final HalfSangamActivity activity;

    public HalfSangamAltClickListener(HalfSangamActivity halfSangamActivity, int i) {
        this.handlerId = i;
        this.activity = halfSangamActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        HalfSangamActivity halfSangamActivity = this.activity;
        // Id 0 selects the close session. Every other id runs the submit handler.
        switch (i) {
            case 0:
                HalfSangamActivity.onCloseSessionClick(halfSangamActivity, view);
                return;
            default:
                HalfSangamActivity.onSubmitClick(halfSangamActivity, view);
                return;
        }
    }
}
