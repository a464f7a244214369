/*
 * Holds a user's starline bet and win counts and amounts, overall and for today.
 */
package com.dorvatec.sattamatka.data.starline.dto

import kotlinx.serialization.Serializable

/**
 * Every field defaults to zero, so decoding still succeeds when the payload omits any field.
 */
@Serializable
data class StarlineUserStats(
    val totalBets: Int = 0,
    val totalWins: Int = 0,
    val todayBets: Int = 0,
    val todayWins: Int = 0,
    val totalBetAmount: Double = 0.0,
    val totalWinAmount: Double = 0.0
)
