/*
 * Serializable jackpot bet payload; either digit may be left null, while game, type and amount are
 * required.
 */
package com.dorvatec.sattamatka.data.jackpot.dto

import kotlinx.serialization.Serializable

@Serializable
data class JackpotBetRequest(
    val gameId: Long,
    val betType: String,
    val leftDigit: String? = null,
    val rightDigit: String? = null,
    val amount: Double,
)
