package com.solnovia.ui;

import android.view.View;

/**
 * Posted task that resets a nav item's scale on targetView. Id 0 uses the BasePageActivity
 * version, and any other id uses the HomeActivity one.
 */
public final class ViewActionRunnable implements Runnable {
    public final int handlerId;

    public final View targetView;

    public ViewActionRunnable(int i, View view) {
        this.handlerId = i;
        this.targetView = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.handlerId;
        View view = this.targetView;
        switch (i) {
            case 0:
                BasePageActivity.restoreNavItemScale(view);
                return;
            default:
                HomeActivity.resetNavItemScale(view);
                return;
        }
    }
}
