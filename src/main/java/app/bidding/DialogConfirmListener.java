/*
 * Handles the dialog's confirm button by closing the dialog and then running the owner's onConfirm
 * callback, if one is set.
 */
package app.bidding;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final AppUpdateDialog owner;

    public DialogConfirmListener(AppUpdateDialog owner) {
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the callback runs, so a null onConfirm still closes it.
        dialog.dismiss();
        // onConfirm is read from the owner at click time, so a callback assigned after
        // construction is still used.
        Function0<Unit> onConfirm = this.owner.onConfirm;
        if (onConfirm != null) {
            onConfirm.invoke();
        }
    }
}
