/*
 * Passes the unread count unchanged to updateNotificationBadge, adding no logic of its own.
 */
package com.solnovia.ui

internal fun HomeActivity.showUnreadBadge(unreadCount: Int) {
    updateNotificationBadge(unreadCount)
}
