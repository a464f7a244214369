/*
 * Sends a click on the half sangam screen to the close-session handler when the id is 0, else to
 * the submit handler; both receive the stored activity and the clicked view.
 */
package com.solnovia.ui;

import android.view.View;

public final class HalfSangamCloseSubmitClickListener implements View.OnClickListener {
    public final int handlerId;

    public final HalfSangamActivity activity;

    public HalfSangamCloseSubmitClickListener(HalfSangamActivity halfSangamActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = halfSangamActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.handlerId) {
            case 0:
                HalfSangamActivity.onCloseSessionClick(this.activity, view);
                return;
            default:
                HalfSangamActivity.onSubmitClick(this.activity, view);
                return;
        }
    }
}
