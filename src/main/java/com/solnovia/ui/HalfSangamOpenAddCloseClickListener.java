/*
 * Sends a click on the half sangam screen to the open-session handler when the id is 0, and to the
 * add-close-bid handler for any other id, with the stored activity and clicked view.
 */
package com.solnovia.ui;

import android.view.View;

public final class HalfSangamOpenAddCloseClickListener implements View.OnClickListener {
    public final int handlerId;

    public final HalfSangamActivity activity;

    public HalfSangamOpenAddCloseClickListener(HalfSangamActivity halfSangamActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = halfSangamActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.handlerId) {
            case 0:
                HalfSangamActivity.onOpenSessionClick(this.activity, view);
                return;
            default:
                HalfSangamActivity.onAddCloseBidClick(this.activity, view);
                return;
        }
    }
}
