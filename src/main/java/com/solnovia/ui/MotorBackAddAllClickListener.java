/*
 * Sends a click on the motor screen to its back or add-all handler, chosen by the action code
 * given at construction.
 */
package com.solnovia.ui;

import android.view.View;

public final class MotorBackAddAllClickListener implements View.OnClickListener {
    public final int action;
    public final MotorActivity activity;

    public MotorBackAddAllClickListener(MotorActivity motorActivity, int action) {
        this.action = action;
        this.activity = motorActivity;
    }

    @Override
    public final void onClick(View view) {
        // 0 goes back; every other value, not just 1, adds all.
        switch (this.action) {
            case 0:
                MotorActivity.onBackClick(this.activity, view);
                return;
            default:
                MotorActivity.onAddAllClick(this.activity, view);
                return;
        }
    }
}
