/*
 * Decoded with kotlinx.serialization, holds one market's times, open and close betting flags,
 * closed state and results, either of which may be null.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MarketDetailResponse(
    val id: Long,
    val name: String,
    val type: String,
    val openTime: String,
    val closeTime: String,
    val canBetOpen: Boolean,
    val canBetClose: Boolean,
    val marketClosed: Boolean,
    val openResult: ResultResponse?,
    val closeResult: ResultResponse?
)
