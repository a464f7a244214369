/*
 * Shows the balance with a rupee sign on the screen and in the drawer, then invokes onDone.
 */
package com.solnovia.ui

import com.solnovia.network.WalletResponse

internal fun HomeActivity.showWalletBalance(
    body: WalletResponse,
    onDone: (() -> Unit)?
) {
    val data = body.data
    // Missing data or a missing balance shows as ₹0.
    val balance = data?.balance ?: "0"
    tvWalletBalance.text = "₹$balance"
    updateDrawerBalance(balance)
    onDone?.invoke()
}
