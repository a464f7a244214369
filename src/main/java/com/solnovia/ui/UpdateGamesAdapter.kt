/*
 * Replaces the games adapter's contents with the game list nested in the response's data.
 */
package com.solnovia.ui

import com.solnovia.network.GamesResponse

internal fun HomeActivity.updateGamesAdapter(gamesResponse: GamesResponse) {
    gamesAdapter.updateGames(gamesResponse.data.games)
}
