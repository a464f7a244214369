/*
 * Describes one bet type's payout: its multiplier, an optional display name and the allowed bet
 * range.
 */
package com.dorvatec.sattamatka.data.jackpot.dto

import kotlinx.serialization.Serializable

/**
 * Properties with default values may be absent from decoded input.
 */
@Serializable
data class JackpotPayoutInfo(
    val betType: String,
    val betTypeDisplayName: String? = null,
    val multiplier: Double,
    val minBet: Double = 10.0,
    val maxBet: Double = 10000.0
)
