package com.solnovia.ui

internal fun HomeActivity.retryFetchSettingsOne(retryCount: Int) {
                    // Advances the attempt count by one; identical to retryFetchSettingsTwo.
                    fetchSettings(retryCount + 1)
}
