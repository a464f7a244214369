/*
 * Runs one of six screen actions against the stored activity when run() is called, with the id
 * fixed at construction picking which one. As a Runnable it can be queued and executed later.
 */
package com.solnovia.ui;

import androidx.appcompat.app.AppCompatActivity;

public final class ActivityStartRunnable implements Runnable {
    public final int handlerId;

    public final AppCompatActivity activity;

    public ActivityStartRunnable(AppCompatActivity activity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Ids 0 to 4 each name one action, and every other value runs the splash-screen one. The
        // stored activity must be of the class the chosen case casts to, or run() throws
        // ClassCastException.
        switch (this.handlerId) {
            case 0:
                ChangePasswordActivity$changePassword$1$1.finishActivity((ChangePasswordActivity) this.activity);
                return;
            case 1:
                AddFundsActivity.clearBottomNavSuppression((AddFundsActivity) this.activity);
                return;
            case 2:
                BasePageActivity.clearBottomSetupFlag((BasePageActivity) this.activity);
                return;
            case 3:
                ChartActivity.showWebView((ChartActivity) this.activity);
                return;
            case 4:
                GamePlayActivity.startCardAnimations((GamePlayActivity) this.activity);
                return;
            default:
                SplashActivity$startAnimations$1$1.markAnimationsDone((SplashActivity) this.activity);
                return;
        }
    }
}
