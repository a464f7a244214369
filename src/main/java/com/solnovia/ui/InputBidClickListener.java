package com.solnovia.ui;

import android.view.View;
import android.widget.EditText;

/**
 * Click listener that delegates to an object captured at construction (e.g. adapter, EditText)
 * and a position; which object and which method are selected by [kind].
 */
public final class InputBidClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final int position;

    public InputBidClickListener(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    /**
     * Kind 0 expects an EditText, kind 1 a FullSangamBidsAdapter, and any other kind a
     * HalfSangamBidsAdapter. A target of the wrong type throws ClassCastException on click. The
     * position is fixed when the listener is built.
     */
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: AddFundsActivity.onQuickAmountClick((EditText) target, position, view);
                return;
            case 1: FullSangamActivity.FullSangamBidsAdapter.bindDeleteClick((FullSangamActivity.FullSangamBidsAdapter) target, position, view);
                return;
            default: HalfSangamActivity.HalfSangamBidsAdapter.onDeleteButtonClick((HalfSangamActivity.HalfSangamBidsAdapter) target, position, view);
                return;
        }
    }
}
