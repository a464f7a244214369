package com.solnovia.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Digit button listener shared by the single digit bulk and single pana bulk screens. digit is
 * fixed when the listener is built, so each button needs its own instance.
 */
public final class SingleBulkClickListener implements View.OnClickListener {
    public final int handlerId;

    public final AppCompatActivity activity;

    public final int digit;

    public SingleBulkClickListener(AppCompatActivity activity, int digit, int i) {
        this.handlerId = i;
        this.activity = activity;
        this.digit = digit;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        int digit = this.digit;
        AppCompatActivity activity = this.activity;
        // Id 0 requires a SingleDigitBulkActivity. Any other id requires a SinglePanaBulkActivity.
        switch (i) {
            case 0:
                SingleDigitBulkActivity.onDigitClick((SingleDigitBulkActivity) activity, digit, view);
                return;
            default:
                SinglePanaBulkActivity.onDigitClick((SinglePanaBulkActivity) activity, digit, view);
                return;
        }
    }
}
