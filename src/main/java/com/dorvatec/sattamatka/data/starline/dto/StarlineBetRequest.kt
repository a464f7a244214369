/*
 * Serializes one starline bet submission, in which every bet in the list shares the same game and
 * slot.
 */
package com.dorvatec.sattamatka.data.starline.dto

import kotlinx.serialization.Serializable

@Serializable
data class StarlineBetRequest(
    val gameId: Long,
    val slotId: Long,
    val bets: List<BetItem>
) {
    @Serializable
    data class BetItem(
        val betType: String,
        val betNumber: String,
        val betAmount: Double
    )
}
