/*
 * Describes one past bet, and derives status flags and a readable game-type label from its raw
 * codes.
 */
package com.dorvatec.sattamatka.domain.model

data class BetHistoryItem(
    val id: String,
    val marketName: String,
    val gameType: String?,
    val bidNumber: String?,
    val sessionType: String,
    val amount: Double,
    val status: String,
    val createdAtIst: String,
    val winAmount: Double? = null,
    val declaredResult: String? = null,
    val payoutRate: String? = null
) {
    /**
     * True only for the exact codes ACCEPTED or PENDING, and the match is case-sensitive.
     */
    val isPendingResult: Boolean
        get() = status == "ACCEPTED" || status == "PENDING"

    /**
     * A status outside these four codes makes both this and isPendingResult false.
     */
    val isSettled: Boolean
        get() = status == "WON" || status == "LOST"

    /**
     * Unlisted codes fall back to underscores turned into spaces, so "ODD_EVEN" becomes "ODD
     * EVEN", and a null type gives "Unknown".
     */
    val gameTypeDisplay: String
        get() = when (gameType) {
            "SINGLE_DIGIT" -> "Single"
            "DOUBLE_PANNA" -> "Double Panna"
            "SINGLE_PANNA" -> "Single Panna"
            "TRIPLE_PANNA" -> "Triple Panna"
            "JODI_DIGIT" -> "Jodi"
            "HALF_SANGAM" -> "Half Sangam"
            "FULL_SANGAM" -> "Full Sangam"
            else -> gameType?.replace("_", " ") ?: "Unknown"
        }
}
