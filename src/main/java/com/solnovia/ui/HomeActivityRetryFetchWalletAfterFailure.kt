/*
 * Calls fetchWallet again, passing onDone and the retry count plus one.
 */
package com.solnovia.ui

internal fun HomeActivity.retryFetchWalletAfterFailure(
    onDone: (() -> Unit)?,
    retryCount: Int
) {
    fetchWallet(onDone, retryCount + 1)
}
