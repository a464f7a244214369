/*
 * Starts fetchWallet again with the retry counter raised by one.
 */
package com.solnovia.ui

internal fun HomeActivity.retryFetchWalletAfterEmpty(
    onDone: (() -> Unit)?,
    retryCount: Int
) {
    fetchWallet(onDone, retryCount + 1)
}
