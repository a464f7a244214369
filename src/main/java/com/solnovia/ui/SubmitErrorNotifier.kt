/*
 * Restores the submit button and shows the exception's message; a null message displays as "null".
 */
package com.solnovia.ui

class SubmitErrorNotifier(private val activity: PannaActivity, private val e: Exception) {
    fun show() {
        activity.btnSubmit.isEnabled=true
        activity.btnSubmit.text="SUBMIT BIDS"
        activity.showToast("Error: ${e.message}")
    }
}
