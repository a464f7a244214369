/*
 * Forwards a cancelled dialog to the owning AppUpdateDialog's handleCancel, along with the
 * AppVersionData given to the constructor, so the owner knows which version the cancellation
 * concerns.
 */
package app.bidding;

import android.content.DialogInterface;

import com.solnovia.network.AppVersionData;

public final class DataCancelListener implements DialogInterface.OnCancelListener {
    public final AppVersionData data;
    public final AppUpdateDialog owner;

    public DataCancelListener(AppUpdateDialog owner, AppVersionData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialog) {
        this.owner.handleCancel(this.data);
    }
}
