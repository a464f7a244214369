/*
 * Serializable snapshot of one market's schedule, betting availability and closure state, with
 * optional open and close results.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only resultStatus, openResult and closeResult have defaults, so decoding fails when any other
 * field is missing from the payload.
 */
@Serializable
data class MarketStateResponse(
    val id: Long,
    val name: String,
    val type: String,
    val openTime: String,
    val closeTime: String,
    val canBetOpen: Boolean,
    val canBetClose: Boolean,
    val marketClosed: Boolean,
    val resultStatus: String = "NONE",
    val openResult: ResultResponse? = null,
    val closeResult: ResultResponse? = null
)
