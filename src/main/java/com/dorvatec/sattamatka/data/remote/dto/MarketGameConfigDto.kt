/*
 * Decoded market game settings: a session rule, bet count and total amount limits.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MarketGameConfigDto(
    val sessionRule: String,
    val maxBetsPerUser: Int,
    val maxTotalBetAmount: Int
)
