package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Per-market timing and betting state: open/close time, betting flags,
 * marketClosed and the server time.
 */
@Serializable
data class MarketStateOnlyResponse(
    val id: Long,
    val name: String,
    val openTime: String,
    val closeTime: String,
    val canBetOpen: Boolean,
    val canBetClose: Boolean,
    val marketClosed: Boolean,
    val serverTime: String,
)
