/*
 * Sends a click on the half sangam screen to the add-open-bid handler when the id is 0, and to the
 * back handler for any other id, passing the stored activity and the clicked view.
 */
package com.solnovia.ui;

import android.view.View;

public final class HalfSangamAddOpenBackClickListener implements View.OnClickListener {
    public final int handlerId;

    public final HalfSangamActivity activity;

    public HalfSangamAddOpenBackClickListener(HalfSangamActivity halfSangamActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = halfSangamActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.handlerId) {
            case 0:
                HalfSangamActivity.onAddOpenBidClick(this.activity, view);
                return;
            default:
                HalfSangamActivity.onBackClick(this.activity, view);
                return;
        }
    }
}
