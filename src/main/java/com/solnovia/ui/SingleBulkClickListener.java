package com.solnovia.ui;

import android.view.View;

import base.HostActivity;

/**
 * Digit button listener shared by the single digit bulk and single pana bulk screens. digit is
 * fixed when the listener is built, so each button needs its own instance.
 */
public final class SingleBulkClickListener implements View.OnClickListener {
    public final int handlerId;

    public final HostActivity activity;

    public final int digit;

    public SingleBulkClickListener(HostActivity hostActivity, int digit, int i) {
        this.handlerId = i;
        this.activity = hostActivity;
        this.digit = digit;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        int digit = this.digit;
        HostActivity hostActivity = this.activity;
        // Id 0 requires a SingleDigitBulkActivity. Any other id requires a SinglePanaBulkActivity.
        switch (i) {
            case 0:
                SingleDigitBulkActivity.onDigitClick((SingleDigitBulkActivity) hostActivity, digit, view);
                return;
            default:
                SinglePanaBulkActivity.onDigitClick((SinglePanaBulkActivity) hostActivity, digit, view);
                return;
        }
    }
}
