/*
 * Restores the submit button and reports the available balance to two decimals, e.g. ₹1250.50.
 */
package com.solnovia.ui

class InsufficientBalanceNotifier(private val activity: PannaActivity, private val available: Double) {
    fun show() {
        activity.btnSubmit.isEnabled=true
        activity.btnSubmit.text="SUBMIT BIDS"
        activity.showToast("Insufficient balance. Available: ₹${String.format("%.2f", available)}")
    }
}
