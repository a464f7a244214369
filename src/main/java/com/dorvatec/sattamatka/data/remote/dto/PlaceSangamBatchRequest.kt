/*
 * Serializable request carrying a list of Sangam bid entries for one market, one sangamType and
 * one idempotencyKey.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PlaceSangamBatchRequest(
    val idempotencyKey: String,
    val marketId: Long,
    val sangamType: String,
    val bids: List<SangamBidEntry>
)
