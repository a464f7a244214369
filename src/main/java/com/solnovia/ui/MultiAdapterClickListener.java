/*
 * Dispatches a click to one of nine handlers by the id fixed at construction: row actions in
 * several list adapters, the support sheet and the withdraw form. Two untyped slots carry the
 * handler's arguments. Each case casts them to its own types and adds the clicked view, so which
 * object goes in which slot depends on the case, and a mismatch only fails at click time.
 */
package com.solnovia.ui;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solnovia.network.Game;

public final class MultiAdapterClickListener implements View.OnClickListener {
    public final int handlerId;

    public final Object second;

    public final Object first;

    /**
     * Places the adapter in second and the text in first, which is the layout cases 3 and 5 read.
     * Cases that cast first to an adapter, activity or EditText need the other constructor.
     */
    public MultiAdapterClickListener(RecyclerView.Adapter<?> adapter, String item, int handlerId) {
        this.handlerId = handlerId;
        this.second = adapter;
        this.first = item;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0 to 7 pick one handler each; any other value runs the withdraw submit handler with
        // first read as an EditText.
        switch (handlerId) {
            case 0:
                GetSupportBottomSheet$show$1$2.openWhatsApp((String) first, (AppCompatActivity) second, view);
                return;
            case 1:
                HomeActivity.GamesAdapter.GameViewHolder.onChartClick((HomeActivity) first, (Game) second, view);
                return;
            case 2:
                JodiActivity.JodiBidsAdapter.JodiBidViewHolder.onDeleteClick((JodiActivity.JodiBidsAdapter) first, (JodiBid) second, view);
                return;
            case 3:
                JodiBulkActivity.JodiChipAdapter.ChipViewHolder.onRemoveClick((JodiBulkActivity.JodiChipAdapter) second, (String) first, view);
                return;
            case 4:
                MotorActivity.MotorBidsAdapter.MotorBidViewHolder.onDeleteClick((MotorActivity.MotorBidsAdapter) first, (MotorBid) second, view);
                return;
            case 5:
                PannaActivity.PanaSuggestionAdapter.SuggestionViewHolder.onPanaClick((PannaActivity.PanaSuggestionAdapter) second, (String) first, view);
                return;
            case 6:
                SingleDigitActivity.BidsAdapter.BidViewHolder.onDeleteClick((SingleDigitActivity.BidsAdapter) first, (Bid) second, view);
                return;
            case 7:
                SingleDigitBulkActivity.BidsAdapter.BidViewHolder.onDeleteClick((SingleDigitBulkActivity.BidsAdapter) first, (Bid) second, view);
                return;
            default:
                WithdrawFundsActivity.onSubmitWithdrawClick((EditText) first, (WithdrawFundsActivity) second, view);
                return;
        }
    }

    /**
     * The caller decides both slots, for example an adapter in first and its bid item in second
     * for the delete cases 2, 4, 6 and 7.
     */
    public MultiAdapterClickListener(Object first, int handlerId, Object second) {
        this.handlerId = handlerId;
        this.first = first;
        this.second = second;
    }
}
