/*
 * Decodes a market-list payload: server time text plus its list of markets.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MarketListResponse(
    val serverTimeIST: String,
    val markets: List<MarketResponse>
)
