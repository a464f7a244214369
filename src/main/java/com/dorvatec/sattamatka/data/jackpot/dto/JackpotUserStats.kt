package com.dorvatec.sattamatka.data.jackpot.dto

import kotlinx.serialization.Serializable

/**
 * Per-user jackpot bet and win totals.
 */
@Serializable
data class JackpotUserStats(
    val totalBets: Int = 0,
    val totalWins: Int = 0,
    val totalJackpotWins: Int = 0,
    val totalBetAmount: Double = 0.0,
    val totalWinAmount: Double = 0.0
)
