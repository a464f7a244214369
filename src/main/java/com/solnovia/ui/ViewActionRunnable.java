/*
 * Runs a scale reset on the stored view when executed: id 0 uses the base page's restore routine,
 * and any other id uses the home screen's reset routine.
 */
package com.solnovia.ui;

import android.view.View;

public final class ViewActionRunnable implements Runnable {
    public final int handlerId;

    public final View targetView;

    public ViewActionRunnable(int handlerId, View targetView) {
        this.handlerId = handlerId;
        this.targetView = targetView;
    }

    @Override
    public final void run() {
        switch (handlerId) {
            case 0:
                BasePageActivity.restoreNavItemScale(targetView);
                return;
            default:
                HomeActivity.resetNavItemScale(targetView);
                return;
        }
    }
}
