/*
 * Serializable payload pairing a server time string with the list of market states.
 */
package com.dorvatec.sattamatka.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class MarketListResult(
    val serverTimeIST: String,
    val markets: List<MarketState>
)
