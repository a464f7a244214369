package com.solnovia.ui;

import android.view.View;

public final class MotorClickListener implements View.OnClickListener {
    public final int action;
    public final MotorActivity activity;

    public MotorClickListener(MotorActivity motorActivity, int i) {
        this.action = i;
        this.activity = motorActivity;
    }

    /**
     * Action 0 handles back. Every other value adds all entries.
     */
    @Override
    public final void onClick(View view) {
        int i = this.action;
        MotorActivity motorActivity = this.activity;
        switch (i) {
            case 0:
                MotorActivity.onBackClick(motorActivity, view);
                return;
            default:
                MotorActivity.onAddAllClick(motorActivity, view);
                return;
        }
    }
}
