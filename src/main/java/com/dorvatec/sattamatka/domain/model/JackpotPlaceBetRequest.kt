/*
 * Serializable payload for placing one jackpot bet on a market.
 */
package com.dorvatec.sattamatka.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class JackpotPlaceBetRequest(
    val marketId: Long,
    val betType: String,
    val betNumber: String,
    val betAmount: Double
)
