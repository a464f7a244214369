/*
 * Re-requests the notification count through fetchNotificationCount, with the retry count advanced
 * by one.
 */
package com.solnovia.ui

internal fun HomeActivity.retryFetchNotificationCount(retryCount: Int) {
    fetchNotificationCount(retryCount + 1)
}
