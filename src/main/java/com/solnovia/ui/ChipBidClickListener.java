/*
 * Dispatches a click to one of five handlers by the id given at construction, passing them two
 * stored objects whose types depend on the case. The first constructor fills the slots as adapter
 * and text. The second takes any two objects, so the caller must place them where the chosen case
 * casts them.
 */
package com.solnovia.ui;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

public final class ChipBidClickListener implements View.OnClickListener {
    public final int handlerId;

    public final Object second;

    public final Object first;

    /**
     * Puts the adapter in second and the text in first, which is the layout that case 1 and the
     * default read.
     */
    public ChipBidClickListener(RecyclerView.Adapter<?> adapter, String pana, int handlerId) {
        this.handlerId = handlerId;
        this.second = adapter;
        this.first = pana;
    }

    @Override
    public final void onClick(View view) {
        switch (handlerId) {
            case 0:
                GetSupportBottomSheet$show$1$2.dialNumber((String) first, (AppCompatActivity) second, view);
                return;
            case 1:
                DoublePanaBulkActivity.PanaChipAdapter.ChipViewHolder.onRemoveClick((DoublePanaBulkActivity.PanaChipAdapter) second, (String) first, view);
                return;
            case 2:
                HomeActivity.exitApp((Dialog) first, (HomeActivity) second, view);
                return;
            case 3:
                PannaActivity.PanaBidsAdapter.PanaBidViewHolder.onDeleteClick((PannaActivity.PanaBidsAdapter) first, (PanaBid) second, view);
                return;
            default:
                SinglePanaBulkActivity.PanaChipAdapter.ChipViewHolder.onRemoveClick((SinglePanaBulkActivity.PanaChipAdapter) second, (String) first, view);
                return;
        }
    }

    /**
     * Takes both slots as plain Objects, so a mismatch with the casts in onClick only shows up as
     * a ClassCastException at click time.
     */
    public ChipBidClickListener(Object first, int handlerId, Object second) {
        this.handlerId = handlerId;
        this.first = first;
        this.second = second;
    }
}
