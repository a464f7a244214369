/*
 * Routes a view click to one of sixteen static handlers spread over different activity classes,
 * picked by the action code fixed at construction. The stored activity is cast to the class the
 * chosen case expects, so the constructor pair must match; a mismatched pair fails with a
 * ClassCastException only when the click arrives, not when the listener is built.
 */
package com.solnovia.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Click listener that delegates to an activity; which activity and which method
 * are chosen by [action].
 */
public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 14 select the listed cases; any other value, negatives included, falls to the
     * default withdraw-history handler.
     */
    public final int action;
    public final AppCompatActivity activity;

    public ActivityClickListener(AppCompatActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // For example, new ActivityClickListener(chartActivity, 2) sends the click to
        // ChartActivity.onBackButtonClicked together with the clicked view.
        switch (action) {
            case 0: AddFundsActivity.onWhatsAppSupportClick((AddFundsActivity) activity, view); return;
            case 1: ChangePasswordActivity.onSubmitClick((ChangePasswordActivity) activity, view); return;
            case 2: ChartActivity.onBackButtonClicked((ChartActivity) activity, view); return;
            case 3: FullSangamActivity.onBackClick((FullSangamActivity) activity, view); return;
            case 4: HomeActivity.handleWithdrawClick((HomeActivity) activity, view); return;
            case 5: JodiActivity.onSubmitClick((JodiActivity) activity, view); return;
            case 6: LoginActivity.onForgotPasswordClick((LoginActivity) activity, view); return;
            case 7: MotorActivity.onCloseSessionClick((MotorActivity) activity, view); return;
            case 8: PannaActivity.onSessionCloseClick((PannaActivity) activity, view); return;
            case 9: PassbookActivity.onPrevDayClick((PassbookActivity) activity, view); return;
            case 10: ProfileActivity.onSaveClick((ProfileActivity) activity, view); return;
            case 11: SignupActivity.onSignupClick((SignupActivity) activity, view); return;
            case 12: SinglePanaBulkActivity.onCloseSessionClick((SinglePanaBulkActivity) activity, view); return;
            case 13: StarlineActivity.openNotifications((StarlineActivity) activity, view); return;
            case 14: WinningActivity.onDateClicked((WinningActivity) activity, view); return;
            default: WithdrawFundsActivity.onWithdrawHistoryClick((WithdrawFundsActivity) activity, view); return;
        }
    }
}
