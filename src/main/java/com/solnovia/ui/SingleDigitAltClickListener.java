package com.solnovia.ui;

import android.view.View;

public final class SingleDigitAltClickListener implements View.OnClickListener {
    public final int handlerId;

    public final SingleDigitActivity activity;

    public SingleDigitAltClickListener(SingleDigitActivity singleDigitActivity, int i) {
        this.handlerId = i;
        this.activity = singleDigitActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        SingleDigitActivity singleDigitActivity = this.activity;
        switch (i) {
            case 0:
                SingleDigitActivity.onOpenSessionClick(singleDigitActivity, view);
                return;
            default:
                SingleDigitActivity.onSubmitClick(singleDigitActivity, view);
                return;
        }
    }
}
