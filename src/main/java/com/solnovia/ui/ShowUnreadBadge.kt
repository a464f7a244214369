package com.solnovia.ui

/**
 * Forwards the unread count to updateNotificationBadge unchanged, zero included.
 */
private fun HomeActivity.showUnreadBadge(unreadCount: Int) {
    updateNotificationBadge(unreadCount)
}
