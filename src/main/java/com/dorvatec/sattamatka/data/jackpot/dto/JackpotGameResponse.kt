/*
 * Models one jackpot game as the backend sends it for kotlinx.serialization; fields other than id
 * and gameName have defaults, so missing keys decode as null, empty payouts, active and betting
 * closed.
 */
package com.dorvatec.sattamatka.data.jackpot.dto

import kotlinx.serialization.Serializable

/**
 * Jackpot game response from backend
 */
@Serializable
data class JackpotGameResponse(
    val id: Long,
    val gameName: String,
    val displayName: String? = null,
    val description: String? = null,
    val jackpotPool: Double? = null,
    val maxPrize: Double? = null,
    val bettingOpenTime: String? = null,
    val bettingCloseTime: String? = null,
    val resultTime: String? = null,
    val gameStatus: String? = null,
    val isActive: Boolean = true,
    val isBettingOpen: Boolean = false,
    val payouts: List<JackpotPayoutInfo> = emptyList(),
    val resultNumber: String? = null
) {
    // Aliases: name falls back to gameName when displayName is missing
    val name: String get() = displayName ?: gameName
    /**
     * Reads only isBettingOpen, so a game with isActive false but betting open still reports
     * canBet true.
     */
    val canBet: Boolean get() = isBettingOpen
}
