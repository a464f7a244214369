package com.solnovia.ui;

import android.view.View;

/**
 * Handles the open-session and add-close-bid buttons on the half sangam screen.
 */
public final class HalfSangamClickListener implements View.OnClickListener {
    public final int handlerId;

    public final HalfSangamActivity activity;

    public HalfSangamClickListener(HalfSangamActivity halfSangamActivity, int i) {
        this.handlerId = i;
        this.activity = halfSangamActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        HalfSangamActivity halfSangamActivity = this.activity;
        // Id 0 selects the open session. Every other id runs the add-close-bid handler.
        switch (i) {
            case 0:
                HalfSangamActivity.onOpenSessionClick(halfSangamActivity, view);
                return;
            default:
                HalfSangamActivity.onAddCloseBidClick(halfSangamActivity, view);
                return;
        }
    }
}
