package com.solnovia.ui;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
    public final int action;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    /**
     * Action 0 runs the primary button handler. Any other value runs the back-to-login handler.
     */
    @Override
    public final void onClick(View view) {
        int i = this.action;
        LoginActivity loginActivity = this.activity;
        switch (i) {
            case 0:
                LoginActivity.onPrimaryButtonClick(loginActivity, view);
                return;
            default:
                LoginActivity.onBackToLoginClick(loginActivity, view);
                return;
        }
    }
}
