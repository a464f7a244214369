/*
 * Forwards a click on the panna screen to the back handler for id 0, and to the add handler for
 * any other id, along with the stored activity and the clicked view.
 */
package com.solnovia.ui;

import android.view.View;

public final class PannaBackAddClickListener implements View.OnClickListener {
    public final int handlerId;

    public final PannaActivity activity;

    public PannaBackAddClickListener(PannaActivity pannaActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = pannaActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.handlerId) {
            case 0:
                PannaActivity.onBackClick(this.activity, view);
                return;
            default:
                PannaActivity.onAddClick(this.activity, view);
                return;
        }
    }
}
