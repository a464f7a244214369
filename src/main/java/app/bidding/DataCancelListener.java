package app.bidding;

import android.content.DialogInterface;

import com.solnovia.network.AppVersionData;

import kotlin.jvm.internal.Intrinsics;

/**
 * Routes a cancel of the dialog to handleCancel, along with the version data captured when this
 * listener was built.
 */
public final class DataCancelListener implements DialogInterface.OnCancelListener {
    public final AppVersionData data;
    public final AppUpdateDialog owner;

    public DataCancelListener(AppUpdateDialog appUpdateDialog, AppVersionData appVersionData) {
        this.owner = appUpdateDialog;
        this.data = appVersionData;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        AppUpdateDialog appUpdateDialog = this.owner;
        Intrinsics.checkNotNullParameter(appUpdateDialog, "this$0");
        AppVersionData appVersionData = this.data;
        Intrinsics.checkNotNullParameter(appVersionData, "$data");
        appUpdateDialog.handleCancel(appVersionData);
    }
}
