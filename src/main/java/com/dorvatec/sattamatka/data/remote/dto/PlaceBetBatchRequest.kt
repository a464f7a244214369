/*
 * Serializable request body that sends several bids together under one idempotency key, all
 * sharing one market, session and game type.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PlaceBetBatchRequest(
    val idempotencyKey: String,
    val marketId: Long,
    val session: String,
    val gameType: String,
    val bids: List<BidEntry>,
)
