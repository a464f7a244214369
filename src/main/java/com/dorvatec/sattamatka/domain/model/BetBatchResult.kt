/*
 * Summarises a multi-bet submission: outcome, message, bet count, total amount and new balance.
 */
package com.dorvatec.sattamatka.domain.model

data class BetBatchResult(
    val success: Boolean,
    val message: String,
    val totalBets: Int,
    val totalAmount: Double,
    val updatedWalletBalance: Double
)
