/*
 * Serializable market snapshot with times and betting flags; resultStatus defaults to "NONE" and
 * both results to null when missing.
 */
package com.dorvatec.sattamatka.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class MarketState(
    val id: Long,
    val name: String,
    val type: String,
    val openTime: String,
    val closeTime: String,
    val canBetOpen: Boolean,
    val canBetClose: Boolean,
    val marketClosed: Boolean,
    val resultStatus: String = "NONE",
    val openResult: Result? = null,
    val closeResult: Result? = null
)
