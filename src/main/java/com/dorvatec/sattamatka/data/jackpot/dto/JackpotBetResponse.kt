/*
 * Holds one jackpot bet decoded with kotlinx.serialization; fields defaulting to null may be
 * absent from the input.
 */
package com.dorvatec.sattamatka.data.jackpot.dto

import kotlinx.serialization.Serializable

/**
 * Decoding fails if id, gameId, betType, amount or status is absent, as these have no defaults.
 */
@Serializable
data class JackpotBetResponse(
    val id: Long,
    val gameId: Long,
    val gameName: String? = null,
    val betType: String,
    val leftDigit: String? = null,
    val rightDigit: String? = null,
    val amount: Double,
    val payoutMultiplier: Double? = null,
    val potentialWin: Double? = null,
    val status: String,
    val winAmount: Double? = null,
    val createdAt: String? = null,
)
