package com.solnovia.ui

/**
 * Takes the failed attempt's count, as the other retry helpers do.
 */
internal fun HomeActivity.retryFetchSettings(retryCount: Int) {
                    // Advances the attempt count by one.
                    fetchSettings(retryCount + 1)
}
