/*
 * Carries one jackpot game result, decoded with kotlinx.serialization.
 */
package com.dorvatec.sattamatka.data.jackpot.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a response that leaves out any field still decodes, with zero,
 * false or null in its place.
 */
@Serializable
data class JackpotResultResponse(
    val id: Long = 0,
    val gameId: Long = 0,
    val gameName: String? = null,
    val gameDisplayName: String? = null,
    val resultNumber: String? = null,
    val singleDigit: Int? = null,
    val jodi: String? = null,
    val declaredAt: String? = null,
    val isSettled: Boolean = false,
    val totalWinners: Int = 0,
    val totalWinningAmount: Double = 0.0
)
