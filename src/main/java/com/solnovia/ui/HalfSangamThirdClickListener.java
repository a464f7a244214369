package com.solnovia.ui;

import android.view.View;

/**
 * Handles the add-open-bid and back buttons on the half sangam screen.
 */
public final class HalfSangamThirdClickListener implements View.OnClickListener {
    public final int handlerId;

    public final HalfSangamActivity activity;

    public HalfSangamThirdClickListener(HalfSangamActivity halfSangamActivity, int i) {
        this.handlerId = i;
        this.activity = halfSangamActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        HalfSangamActivity halfSangamActivity = this.activity;
        // Unlike the other half sangam listeners, back is the default here. Id 0 adds an open bid,
        // and any other id goes back.
        switch (i) {
            case 0:
                HalfSangamActivity.onAddOpenBidClick(halfSangamActivity, view);
                return;
            default:
                HalfSangamActivity.onBackClick(halfSangamActivity, view);
                return;
        }
    }
}
