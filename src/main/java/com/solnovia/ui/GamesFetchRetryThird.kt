package com.solnovia.ui

/**
 * Requests the next games attempt; the counter grows by exactly one.
 */
internal fun HomeActivity.gamesFetchRetryThird(retryCount: Int) {
    fetchGamesFromApi(retryCount + 1)
}
