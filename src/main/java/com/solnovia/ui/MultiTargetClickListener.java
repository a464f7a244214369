/*
 * Routes a click to one of eleven handlers on different screens, chosen by the id fixed at
 * construction. The single stored target is cast to whatever type the chosen handler takes.
 */
package com.solnovia.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class MultiTargetClickListener implements View.OnClickListener {
    public final int handlerId;
    /**
     * Held as Object because it may be an activity of several classes or an AlertDialog, as in
     * case 1. It must match the cast of the case the id selects, or the click throws
     * ClassCastException.
     */
    public final Object target;

    public MultiTargetClickListener(Object target, int handlerId) {
        this.handlerId = handlerId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0 to 9 each map to one handler; every other value goes to the winning-screen search
        // handler.
        switch (this.handlerId) {
            case 0:
                BankDetailsActivity.onPhonePeCardClick((BankDetailsActivity) this.target, view);
                return;
            case 1:
                BankDetailsActivity.onDialogCloseClick((AlertDialog) this.target, view);
                return;
            case 2:
                FullSangamActivity.onActionClick((FullSangamActivity) this.target, view);
                return;
            case 3:
                JodiActivity.onBackClick((JodiActivity) this.target, view);
                return;
            case 4:
                JodiBulkActivity.onAddJodiClick((JodiBulkActivity) this.target, view);
                return;
            case 5:
                LoginActivity.onWhatsAppClick((LoginActivity) this.target, view);
                return;
            case 6:
                PassbookActivity.onDatePickerClick((PassbookActivity) this.target, view);
                return;
            case 7:
                SignupActivity.openLoginScreen((SignupActivity) this.target, view);
                return;
            case 8:
                SingleDigitActivity.onCloseSessionClick((SingleDigitActivity) this.target, view);
                return;
            case 9:
                StarlineActivity.onBackClick((StarlineActivity) this.target, view);
                return;
            default:
                WinningActivity.onSearchClicked((WinningActivity) this.target, view);
                return;
        }
    }
}
