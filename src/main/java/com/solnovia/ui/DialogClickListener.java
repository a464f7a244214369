package com.solnovia.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.bidding.AppUpdateDialog;

/**
 * Dialog click listener that delegates to a captured target; the handler is selected by [action].
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public DialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    /**
     * Action 0 confirms exit on a LoginActivity target. Every other value expects an AppUpdateDialog
     * target.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: LoginActivity.onExitConfirmed((LoginActivity) target, dialog, which); return;
            default: {
                AppUpdateDialog updateDialog = (AppUpdateDialog) target;
                // Opens the system setting for installing unknown apps, scoped by a "package:" URI
                // to this app, using the activity held by the target.
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                Activity context = updateDialog.getContext();
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
                return;
            }
        }
    }
}
