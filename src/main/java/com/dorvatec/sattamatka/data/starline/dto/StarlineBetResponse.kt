/*
 * Decodes, via kotlinx.serialization, a bet-placement reply that splits submitted bets into placed
 * and rejected lists beside wallet totals.
 */
package com.dorvatec.sattamatka.data.starline.dto

import kotlinx.serialization.Serializable

/**
 * Only success is required; absent fields take their defaults, so missing lists decode as empty.
 */
@Serializable
data class StarlineBetResponse(
    val success: Boolean,
    val message: String? = null,
    val walletBalanceAfter: Double? = null,
    val totalDeducted: Double? = null,
    val placedBets: List<PlacedBet> = emptyList(),
    val rejectedBets: List<RejectedBet> = emptyList()
) {
    /**
     * Decoding fails if betId, betType, betNumber or betAmount is absent.
     */
    @Serializable
    data class PlacedBet(
        val betId: Long,
        val gameName: String? = null,
        val slotName: String? = null,
        val slotTime: String? = null,
        val betDate: String? = null,
        val betType: String,
        val betNumber: String,
        val betAmount: Double,
        val potentialWin: Double? = null,
        val createdAt: String? = null
    )

    /**
     * Every field is required, reason included.
     */
    @Serializable
    data class RejectedBet(
        val betType: String,
        val betNumber: String,
        val betAmount: Double,
        val reason: String
    )
}
