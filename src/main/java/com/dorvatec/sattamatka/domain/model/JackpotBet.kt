/*
 * Holds one serializable jackpot bet with its stake, payout figures, status and optional
 * settlement result, and derives a display label and a Compose colour from its raw type and status
 * codes.
 */
package com.dorvatec.sattamatka.domain.model

import androidx.compose.ui.graphics.Color
import kotlinx.serialization.Serializable

@Serializable
data class JackpotBet(
    val betId: Long,
    val marketId: Long,
    val marketName: String,
    val betDate: String,
    val betType: String,
    val betNumber: String,
    val betAmount: Double,
    val payoutMultiplier: Double,
    val potentialWin: Double,
    val status: String,
    val winAmount: Double? = null,
    val createdAt: String,
    val settledAt: String? = null,
    val declaredResult: JackpotResult? = null
) {
    /**
     * Known codes map to short labels, and any other code is shown unchanged, so "JODI" becomes
     * "Jodi" while an unlisted code passes through as is.
     */
    val betTypeDisplay: String
        get() = when (betType) {
            "SINGLE_DIGIT_OPEN" -> "Single (Open)"
            "SINGLE_DIGIT_CLOSE" -> "Single (Close)"
            "JODI" -> "Jodi"
            else -> betType
        }

    /**
     * Any status not listed falls back to gray, the same as CANCELLED, and PENDING uses a custom
     * ARGB literal.
     */
    val statusColor: Color
        get() = when (status) {
            "WON" -> Color.Green
            "LOST" -> Color.Red
            "PENDING" -> Color(0xFFFFA500)
            "CANCELLED" -> Color.Gray
            else -> Color.Gray
        }
}
