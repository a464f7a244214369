/*
 * Models one Starline time slot decoded from JSON with kotlinx.serialization, holding its
 * schedule, betting state, result fields and payout rates.
 */
package com.dorvatec.sattamatka.data.starline.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property except slotTime has a default, so JSON that lacks those keys still decodes, while
 * a missing slotTime fails decoding. gameId carries no SerialName and is read under its property
 * name. actualId has no backing field, so it is not serialized.
 */
@Serializable
data class StarlineTimeSlotResponse(
    @SerialName("id") val id: Long = 0,
    @SerialName("slotId") val slotId: Long? = null,
    @SerialName("slotName") val slotName: String? = null,
    @SerialName("slotTime") val slotTime: String,
    @SerialName("bettingOpenTime") val bettingOpenTime: String? = null,
    @SerialName("bettingCloseTime") val bettingCloseTime: String? = null,
    @SerialName("isActive") val isActive: Boolean = true,
    @SerialName("isBettingOpen") val isBettingOpen: Boolean = false,
    @SerialName("status") val status: String? = null,
    @SerialName("resultNumber") val resultNumber: String? = null,
    @SerialName("singleDigit") val singleDigit: String? = null,
    @SerialName("hasResult") val hasResult: Boolean = false,
    @SerialName("lastResult") val lastResult: String? = null,
    @SerialName("payoutRates") val payoutRates: List<StarlinePayoutResponse> = emptyList(),
    val gameId: Long = 0
) {
    // Prefers the slot id when present, otherwise falls back to the record id
    val actualId: Long get() = slotId ?: id
}
