/*
 * Carries one Starline bet history entry decoded through kotlinx.serialization, including optional
 * settlement details such as win amount, result number and settled time.
 */
package com.dorvatec.sattamatka.data.starline.dto

import kotlinx.serialization.Serializable

/**
 * Decoding fails if id, slotTime, betType, betNumber, betAmount or status is missing, while every
 * other field falls back to null.
 */
@Serializable
data class StarlineBetHistoryItem(
    val id: Long,
    val gameName: String? = null,
    val gameDisplayName: String? = null,
    val slotName: String? = null,
    val slotTime: String,
    val betDate: String? = null,
    val betType: String,
    val betTypeDisplayName: String? = null,
    val betNumber: String,
    val betAmount: Double,
    val potentialWin: Double? = null,
    val status: String,
    val winAmount: Double? = null,
    val createdAt: String? = null,
    val settledAt: String? = null,
    val resultNumber: String? = null,
    val hasResult: Boolean? = null,
)
