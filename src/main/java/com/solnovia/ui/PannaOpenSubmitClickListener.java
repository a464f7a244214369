package com.solnovia.ui;

import android.view.View;

/**
 * Handles the open-session and submit buttons on the panna screen. The other panna buttons go
 * through PannaBackAddClickListener.
 */
public final class PannaOpenSubmitClickListener implements View.OnClickListener {
    /**
     * Fixed at construction. Only 0 is compared, so every other value, negatives included,
     * submits.
     */
    public final int handlerId;

    public final PannaActivity activity;

    /**
     * The activity is kept for the listener's lifetime and passed to the static handlers.
     */
    public PannaOpenSubmitClickListener(PannaActivity pannaActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = pannaActivity;
    }

    @Override
    public final void onClick(View view) {
        // Id 0 selects the open session. Any other id runs the submit handler.
        switch (this.handlerId) {
            case 0:
                PannaActivity.onSessionOpenClick(this.activity, view);
                return;
            default:
                PannaActivity.onSubmitClick(this.activity, view);
                return;
        }
    }
}
