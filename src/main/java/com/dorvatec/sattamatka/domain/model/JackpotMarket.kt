/*
 * Serializable jackpot market description; optional fields default to null and payouts to an empty
 * list, so JSON lacking those keys still decodes.
 */
package com.dorvatec.sattamatka.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class JackpotMarket(
    val marketId: Long,
    val marketName: String,
    val displayName: String,
    val description: String? = null,
    val openTime: String,
    val closeTime: String,
    val resultTime: String? = null,
    val currentStatus: String,
    val isBettingOpen: Boolean,
    val todayResult: JackpotResult? = null,
    val payouts: List<JackpotPayout> = emptyList()
)
