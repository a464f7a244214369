package com.solnovia.ui

internal fun HomeActivity.retryFetchSettingsTwo(retryCount: Int) {
                    // Advances the attempt count by one; identical to retryFetchSettingsOne.
                    fetchSettings(retryCount + 1)
}
