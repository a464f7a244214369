/*
 * Restarts fetchWallet with the same onDone and retryCount plus one.
 */
package com.solnovia.ui

internal fun HomeActivity.retryFetchWalletAfterError(
    onDone: (() -> Unit)?,
    retryCount: Int
) {
    fetchWallet(onDone, retryCount + 1)
}
