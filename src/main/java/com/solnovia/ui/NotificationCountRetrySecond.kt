package com.solnovia.ui

/**
 * Same as the first notification retry: the counter advances by one.
 */
internal fun HomeActivity.notificationCountRetrySecond(retryCount: Int) {
    fetchNotificationCount(retryCount + 1)
}
