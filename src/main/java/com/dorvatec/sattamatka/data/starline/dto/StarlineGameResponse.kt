/*
 * Decoded shape of one starline game, with its time slots and payout rates nested as lists.
 */
package com.dorvatec.sattamatka.data.starline.dto

import kotlinx.serialization.Serializable

/**
 * Defaulted fields may be absent from input; a missing timeSlots decodes as empty.
 */
@Serializable
data class StarlineGameResponse(
    val id: Long,
    val gameName: String,
    val displayName: String,
    val isActive: Boolean = true,
    val sortOrder: Int = 0,
    val timeSlots: List<StarlineTimeSlotResponse> = emptyList(),
    val payoutRates: List<StarlinePayoutResponse> = emptyList()
)
