/*
 * Sends a login-screen click to one of two static LoginActivity handlers, chosen by the action
 * code given at construction.
 */
package com.solnovia.ui;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
    public final int action;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 0 runs the primary-button handler; every other value returns to the login view.
        switch (action) {
            case 0:
                LoginActivity.onPrimaryButtonClick(activity, view);
                return;
            default:
                LoginActivity.onBackToLoginClick(activity, view);
                return;
        }
    }
}
