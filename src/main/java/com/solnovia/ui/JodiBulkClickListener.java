/*
 * Sends a click on the bulk jodi screen to its back or submit handler, chosen by the action code
 * given at construction.
 */
package com.solnovia.ui;

import android.view.View;

public final class JodiBulkClickListener implements View.OnClickListener {
    public final int action;
    public final JodiBulkActivity activity;

    public JodiBulkClickListener(JodiBulkActivity jodiBulkActivity, int action) {
        this.action = action;
        this.activity = jodiBulkActivity;
    }

    @Override
    public final void onClick(View view) {
        // 0 goes back; every other value, not just 1, submits.
        switch (action) {
            case 0:
                JodiBulkActivity.onBackClick(activity, view);
                return;
            default:
                JodiBulkActivity.onSubmitClick(activity, view);
                return;
        }
    }
}
