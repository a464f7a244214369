/*
 * Re-requests games through fetchGamesFromApi, with the retry count advanced by one.
 */
package com.solnovia.ui

internal fun HomeActivity.retryFetchGames(retryCount: Int) {
    fetchGamesFromApi(retryCount + 1)
}
