/*
 * Shows the activity's balance as whole rupees: 1250.6 becomes ₹1251.
 */
package com.solnovia.ui

class BalanceTextUpdater(private val activity: PannaActivity) {
    fun update() {
        activity.tvBalance.text = "₹"+String.format("%.0f", activity.currentBalance)
    }
}
