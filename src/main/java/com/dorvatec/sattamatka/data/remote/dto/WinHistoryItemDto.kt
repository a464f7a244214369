/*
 * Describes one settled winning bet, decoded from JSON by kotlinx.serialization.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * A missing declaredResult or resultTime decodes as null, but any other missing key fails
 * decoding.
 */
@Serializable
data class WinHistoryItemDto(
    val betId: Long,
    val marketName: String,
    val gameType: String,
    val session: String,
    val playedNumber: String,
    val betAmount: Double,
    val winAmount: Double,
    val payoutRate: Double,
    val declaredResult: String? = null,
    val resultTime: String? = null,
    val settledAt: String
)
