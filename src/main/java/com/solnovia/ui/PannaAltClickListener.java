package com.solnovia.ui;

import android.view.View;

/**
 * Handles the open-session and submit buttons on the panna screen. The other panna buttons go
 * through PannaClickListener.
 */
public final class PannaAltClickListener implements View.OnClickListener {
    public final int handlerId;

    public final PannaActivity activity;

    public PannaAltClickListener(PannaActivity pannaActivity, int i) {
        this.handlerId = i;
        this.activity = pannaActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        PannaActivity pannaActivity = this.activity;
        // Id 0 selects the open session. Any other id runs the submit handler.
        switch (i) {
            case 0:
                PannaActivity.onSessionOpenClick(pannaActivity, view);
                return;
            default:
                PannaActivity.onSubmitClick(pannaActivity, view);
                return;
        }
    }
}
