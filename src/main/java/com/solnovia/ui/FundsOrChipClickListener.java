package com.solnovia.ui;

import android.view.View;
import android.widget.EditText;

/**
 * Click listener that delegates to two referenced objects (e.g. EditText + Activity,
 * or Adapter + Model) and calls one of several static methods based on [kind].
 */
public final class FundsOrChipClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public FundsOrChipClickListener(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Kind 0 expects an EditText first and an AddFundsActivity second. Any other kind expects a
     * PanaChipAdapter first and a PanaWithType second. Note the constructor order: first, kind,
     * second.
     */
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                AddFundsActivity.onSubmitAmountClick((EditText) first, (AddFundsActivity) second, view);
                return;
            default:
                SPDPTPActivity.PanaChipAdapter.ChipViewHolder.onRemoveClick(
                        (SPDPTPActivity.PanaChipAdapter) first,
                        (PanaWithType) second,
                        view
                );
                return;
        }
    }
}
