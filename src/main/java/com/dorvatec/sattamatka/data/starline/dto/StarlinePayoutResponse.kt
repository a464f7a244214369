/*
 * Deserializes one Starline payout entry whose limits and multiplier may come under either of two
 * field names.
 */
package com.dorvatec.sattamatka.data.starline.dto

import kotlinx.serialization.Serializable

@Serializable
data class StarlinePayoutResponse(
    val betType: String,
    val betTypeDisplayName: String? = null,
    val displayName: String? = null,
    val payoutMultiplier: Double? = null,
    val multiplier: Double? = null,
    val minBetAmount: Double? = null,
    val maxBetAmount: Double? = null,
    val minBet: Double? = null,
    val maxBet: Double? = null,
    val isActive: Boolean = true
) {
    /**
     * Each resolved value takes the first name, then the second, then a default: a null
     * maxBetAmount with maxBet 500.0 gives 500.0.
     */
    val actualMaxBet: Double get() = maxBetAmount ?: maxBet ?: 10000.0
    val actualMinBet: Double get() = minBetAmount ?: minBet ?: 10.0
    /**
     * Falls back to 0.0 when neither multiplier field is present.
     */
    val actualMultiplier: Double get() = payoutMultiplier ?: multiplier ?: 0.0
}
