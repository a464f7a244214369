package com.solnovia.ui;

import android.view.View;

/**
 * Handles the back and add buttons on the panna screen.
 */
public final class PannaClickListener implements View.OnClickListener {
    public final int handlerId;

    public final PannaActivity activity;

    public PannaClickListener(PannaActivity pannaActivity, int i) {
        this.handlerId = i;
        this.activity = pannaActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        PannaActivity pannaActivity = this.activity;
        // Id 0 goes back. Any other id reaches the add handler, so an unexpected id adds instead
        // of doing nothing.
        switch (i) {
            case 0:
                PannaActivity.onBackClick(pannaActivity, view);
                return;
            default:
                PannaActivity.onAddClick(pannaActivity, view);
                return;
        }
    }
}
