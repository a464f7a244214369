package app.bidding;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Confirm handler for AppUpdateDialog. It closes the dialog and then runs the owner's onConfirm
 * callback.
 */
public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final AppUpdateDialog owner;

    public DialogConfirmListener(AppUpdateDialog appUpdateDialog) {
        this.owner = appUpdateDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppUpdateDialog appUpdateDialog = this.owner;
        Intrinsics.checkNotNullParameter(appUpdateDialog, "this$0");
        // The dialog is dismissed before the callback runs. When onConfirm is null, a tap on
        // confirm only closes the dialog.
        dialogInterface.dismiss();
        Function0<Unit> function0 = appUpdateDialog.onConfirm;
        if (function0 != null) {
            function0.invoke();
        }
    }
}
