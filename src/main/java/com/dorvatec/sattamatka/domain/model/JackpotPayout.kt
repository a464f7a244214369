/*
 * Serializable payout rule for one jackpot bet type, holding its multiplier and allowed stake
 * range.
 */
package com.dorvatec.sattamatka.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class JackpotPayout(
    val betType: String,
    val payoutMultiplier: Double,
    val minBetAmount: Double,
    val maxBetAmount: Double
) {
    /**
     * Three known codes get fixed labels; any other betType string is returned unchanged.
     */
    val displayName: String
        get() = when (betType) {
            "SINGLE_DIGIT_OPEN"  -> "Single Digit (Open)"
            "SINGLE_DIGIT_CLOSE" -> "Single Digit (Close)"
            "JODI"               -> "Jodi"
            else                 -> betType
        }
}
