/*
 * Invokes the optional completion callback, if one is given, and nothing else.
 */
package com.solnovia.ui

internal fun HomeActivity.finishWalletFetch(onDone: (() -> Unit)?) {
    onDone?.invoke()
}
