/*
 * Routes a view click to one of thirteen static handlers spread across several screens, a dialog
 * and the navigation drawer. The id fixed at construction chooses the handler. The creator passes
 * in the object that handler works on, and onClick casts it to the handler's type and forwards the
 * clicked view with it.
 */
package com.solnovia.ui;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public final class ActivityNavClickListener implements View.OnClickListener {
    /**
     * Ids 0 to 11 each name one case; any other value, such as 12 or -1, falls to the WhatsApp
     * support handler of the withdraw screen.
     */
    public final int handlerId;
    /**
     * Typed only as KeyEvent.Callback so that activities, a Dialog and a DrawerLayout can all be
     * stored here. It must match the cast in the case the id selects, or the click throws
     * ClassCastException.
     */
    public final KeyEvent.Callback target;

    public ActivityNavClickListener(KeyEvent.Callback target, int handlerId) {
        this.handlerId = handlerId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.handlerId) {
            case 0:
                BankDetailsActivity.onGpayCardClick((BankDetailsActivity) this.target, view);
                return;
            case 1:
                BasePageActivity.openNotifications((BasePageActivity) this.target, view);
                return;
            case 2:
                DoublePanaBulkActivity.onCloseSessionClick((DoublePanaBulkActivity) this.target, view);
                return;
            case 3:
                FullSangamActivity.onSecondaryActionClick((FullSangamActivity) this.target, view);
                return;
            case 4:
                HomeActivity.animateAndDismissDialog((Dialog) this.target, view);
                return;
            case 5:
                JodiActivity.onAddClick((JodiActivity) this.target, view);
                return;
            case 6:
                JodiBulkActivity.onClearAllClick((JodiBulkActivity) this.target, view);
                return;
            case 7:
                NavDrawerSetup.onCloseDrawerClick((DrawerLayout) this.target, view);
                return;
            case 8:
                PassbookActivity.onNextDayClick((PassbookActivity) this.target, view);
                return;
            case 9:
                StarlineActivity.openWinning((StarlineActivity) this.target, view);
                return;
            case 10:
                WalletActivity.onWithdrawFundsClick((WalletActivity) this.target, view);
                return;
            case 11:
                WinningActivity.onLoadMoreClicked((WinningActivity) this.target, view);
                return;
            default:
                WithdrawFundsActivity.onWhatsAppSupportClick((WithdrawFundsActivity) this.target, view);
                return;
        }
    }
}
