/*
 * Holds the server's reply to a placed bet, including the resulting wallet balance.
 */
package com.dorvatec.sattamatka.domain.model

data class BetPlaced(
    val id: String,
    val status: String,
    val rejectReason: String?,
    val message: String,
    val walletBalance: Double
)
