/*
 * Invokes onDone if it is non-null, with no other handling of the failure.
 */
package com.solnovia.ui

internal fun HomeActivity.finishWalletFetchFailed(onDone: (() -> Unit)?) {
    onDone?.invoke()
}
