/*
 * Holds one game's id and names together with its starline time slot responses.
 */
package com.dorvatec.sattamatka.data.starline.dto

import kotlinx.serialization.Serializable

/**
 * Input without "slots" decodes to an empty list through the default value.
 */
@Serializable
data class GameWithSlots(
    val gameId: Long,
    val gameName: String,
    val displayName: String,
    val slots: List<StarlineTimeSlotResponse> = emptyList()
)
