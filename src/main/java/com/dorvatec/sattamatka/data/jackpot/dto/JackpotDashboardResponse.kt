/*
 * Describes the jackpot dashboard payload that kotlinx.serialization decodes.
 */
package com.dorvatec.sattamatka.data.jackpot.dto

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so keys missing from the input decode to null or empty lists.
 */
@Serializable
data class JackpotDashboardResponse(
    val serverTimeIST: String? = null,
    val activeGames: List<JackpotGameResponse> = emptyList(),
    val upcomingGames: List<JackpotGameResponse> = emptyList(),
    val recentResults: List<JackpotResultResponse> = emptyList(),
    val userStats: JackpotUserStats? = null
)
