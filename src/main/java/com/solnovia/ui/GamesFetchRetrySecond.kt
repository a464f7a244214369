package com.solnovia.ui

/**
 * Same as the first retry helper: next attempt uses retryCount + 1.
 */
internal fun HomeActivity.gamesFetchRetrySecond(retryCount: Int) {
    fetchGamesFromApi(retryCount + 1)
}
