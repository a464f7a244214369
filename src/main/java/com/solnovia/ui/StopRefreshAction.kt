/*
 * Callback that ends the activity's swipe-to-refresh spinner when invoked.
 */
package com.solnovia.ui

internal class StopRefreshAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() { activity.swipeRefresh.isRefreshing = false }
}
