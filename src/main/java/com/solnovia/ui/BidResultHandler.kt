/*
 * Applies a bid result: the submit button is always restored, then success closes the screen and
 * failure shows the result's message.
 */
package com.solnovia.ui

import app.bidding.BidPlacer

class BidResultHandler(private val activity: PannaActivity, private val result: BidPlacer.BidResult) {
    fun handle() {
        activity.btnSubmit.isEnabled = true
        activity.btnSubmit.text = "SUBMIT BIDS"
        if (result.success) { activity.showToast("Bids placed successfully!"); activity.finish() }
        else activity.showToast(result.message)
    }
}
