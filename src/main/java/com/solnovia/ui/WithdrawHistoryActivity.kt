/*
 * Reuses the add-funds history page, switching its mode to withdraw.
 */
package com.solnovia.ui

class WithdrawHistoryActivity : AddFundsHistoryActivity() {
    override val pageTitle = "WITHDRAW HISTORY"
    override val mode = "withdraw"
}
