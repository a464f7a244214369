package com.solnovia.ui;

import android.view.View;

public final class JodiBulkClickListener implements View.OnClickListener {
    public final int action;
    public final JodiBulkActivity activity;

    public JodiBulkClickListener(JodiBulkActivity jodiBulkActivity, int i) {
        this.action = i;
        this.activity = jodiBulkActivity;
    }

    /**
     * Action 0 handles back. Every other value submits, so an unexpected action submits rather
     * than doing nothing.
     */
    @Override
    public final void onClick(View view) {
        int i = this.action;
        JodiBulkActivity jodiBulkActivity = this.activity;
        switch (i) {
            case 0:
                JodiBulkActivity.onBackClick(jodiBulkActivity, view);
                return;
            default:
                JodiBulkActivity.onSubmitClick(jodiBulkActivity, view);
                return;
        }
    }
}
