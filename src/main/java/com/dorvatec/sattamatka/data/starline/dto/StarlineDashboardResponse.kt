package com.dorvatec.sattamatka.data.starline.dto

import solnovia.common.FlattenedDashboard
import kotlinx.serialization.Serializable

/**
 * Root StarLine dashboard payload. Slots arrive grouped under each game;
 * [flatten] projects them into a single flat `FlattenedDashboard`.
 */
@Serializable
data class StarlineDashboardResponse(
    val serverTimeIST: String? = null,
    val date: String? = null,
    val games: List<GameWithSlots> = emptyList(),
    val openSlots: List<StarlineTimeSlotResponse> = emptyList(),
    val closedSlots: List<StarlineTimeSlotResponse> = emptyList(),
    val todayResults: List<StarlineResultResponse> = emptyList(),
    val payouts: List<StarlinePayoutResponse> = emptyList(),
    val userStats: StarlineUserStats? = null
) {
    /**
     * Flattens the per-game slots into open/closed lists, derives today's
     * results from slots that have a result number, and collects payout
     * rates unique by bet type.
     */
    fun flatten(): FlattenedDashboard {
        val flatSlots = mutableListOf<StarlineTimeSlotResponse>()
        val payouts = mutableListOf<StarlinePayoutResponse>()
        // Each slot takes its parent's gameId, and a missing name becomes display name plus slot
        // time.
        games.forEach { game ->
            game.slots.forEach { slot ->
                flatSlots += slot.copy(
                    slotName = slot.slotName ?: "${game.displayName} ${slot.slotTime}",
                    gameId = game.gameId
                )
            }
            // Payout rates are taken from each game's first slot.
            val rates = game.slots.firstOrNull()?.payoutRates ?: emptyList()
            if (rates.isNotEmpty()) payouts += rates
        }

        // Open and closed split on the same flag, so every slot lands in exactly one list.
        val open = flatSlots.filter { it.isBettingOpen }
        val closed = flatSlots.filter { !it.isBettingOpen }
        // Only slots carrying a result number become results; a singleDigit that is not a
        // whole-number string becomes null.
        val todayResults = flatSlots
            .filter { it.resultNumber != null }
            .map { slot ->
                StarlineResultResponse(
                    id = slot.actualId,
                    slotTime = slot.slotTime,
                    slotName = slot.slotName,
                    resultNumber = slot.resultNumber,
                    singleDigit = slot.singleDigit?.toIntOrNull()
                )
            }

        // distinctBy keeps the first rate seen for each bet type, so when two games share a bet
        // type, the earlier game in games decides the rate.
        return FlattenedDashboard(
            serverTimeIST = serverTimeIST,
            openSlots = open,
            closedSlots = closed,
            todayResults = todayResults,
            payouts = payouts.distinctBy { it.betType }
        )
    }
}
