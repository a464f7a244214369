/*
 * Stores the settings share link on the activity, empty when null.
 */
package com.solnovia.ui

import com.solnovia.network.SettingsData

internal fun HomeActivity.applySettingsShareLink(settings: SettingsData) {
                shareLink = settings.shareLink ?: ""
}
