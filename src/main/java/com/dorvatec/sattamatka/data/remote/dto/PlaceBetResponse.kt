/*
 * Holds a bet-placement reply; the bet comes from JSON key "data" and may be null.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlaceBetResponse(
    val success: Boolean,
    val message: String,
    @SerialName("data") val bet: BetResponse?
)
