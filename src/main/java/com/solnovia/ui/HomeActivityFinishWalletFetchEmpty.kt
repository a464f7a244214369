/*
 * Calls onDone when it is given and does nothing when it is null.
 */
package com.solnovia.ui

internal fun HomeActivity.finishWalletFetchEmpty(onDone: (() -> Unit)?) {
    onDone?.invoke()
}
