/*
 * Receives a date chosen in a DatePickerDialog and hands the picker, year, month and day to the
 * passbook screen when the id is 0, or to the winning screen for any other id.
 */
package com.solnovia.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class PassbookWinningDateListener implements DatePickerDialog.OnDateSetListener {
    public final int handlerId;

    /**
     * The stored activity must really be the class that the id's case casts to, or onDateSet
     * throws ClassCastException.
     */
    public final BasePageActivity activity;

    public PassbookWinningDateListener(BasePageActivity basePageActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = basePageActivity;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Month arrives zero-based as Android's DatePicker supplies it, so March comes in as 2,
        // and it is passed on unchanged.
        switch (this.handlerId) {
            case 0:
                PassbookActivity.onDatePicked((PassbookActivity) this.activity, datePicker, year, month, dayOfMonth);
                return;
            default:
                WinningActivity.onDatePicked((WinningActivity) this.activity, datePicker, year, month, dayOfMonth);
                return;
        }
    }
}
