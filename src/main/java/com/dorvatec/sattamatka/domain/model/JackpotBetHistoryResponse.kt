/*
 * One serializable page of jackpot bets with its page number and overall totals.
 */
package com.dorvatec.sattamatka.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class JackpotBetHistoryResponse(
    val bets: List<JackpotBet>,
    val currentPage: Int,
    val totalPages: Int,
    val totalBets: Long
)
