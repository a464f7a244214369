/*
 * Forwards a tap on a digit button to the single digit bulk screen for id 0, or to the single pana
 * bulk screen for any other id. The digit fixed at construction is passed along with the activity
 * and view.
 */
package com.solnovia.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public final class SingleBulkClickListener implements View.OnClickListener {
    public final int handlerId;

    public final AppCompatActivity activity;

    /**
     * Bound when the listener is built, so each digit button needs its own instance.
     */
    public final int digit;

    public SingleBulkClickListener(AppCompatActivity activity, int digit, int handlerId) {
        this.handlerId = handlerId;
        this.activity = activity;
        this.digit = digit;
    }

    @Override
    public final void onClick(View view) {
        switch (handlerId) {
            case 0:
                SingleDigitBulkActivity.onDigitClick((SingleDigitBulkActivity) activity, digit, view);
                return;
            default:
                SinglePanaBulkActivity.onDigitClick((SinglePanaBulkActivity) activity, digit, view);
                return;
        }
    }
}
