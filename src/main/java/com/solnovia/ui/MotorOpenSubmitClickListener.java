/*
 * Forwards a click on the motor screen to the open-session handler for id 0, and to the submit
 * handler for every other id, passing the stored activity and the clicked view.
 */
package com.solnovia.ui;

import android.view.View;

public final class MotorOpenSubmitClickListener implements View.OnClickListener {
    public final int handlerId;
    public final MotorActivity activity;

    public MotorOpenSubmitClickListener(MotorActivity motorActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = motorActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.handlerId) {
            case 0:
                MotorActivity.onOpenSessionClick(this.activity, view);
                return;
            default:
                MotorActivity.onSubmitClick(this.activity, view);
                return;
        }
    }
}
