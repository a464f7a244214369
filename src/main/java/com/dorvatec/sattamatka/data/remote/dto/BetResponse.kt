/*
 * Holds one bet record decoded from JSON with kotlinx.serialization, where the defaults let
 * marketName and every nullable field be left out of the payload.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key walletBalanceAfter fills walletBalance, and fields without defaults, such as id,
 * the three digits, amount, status and createdAt, must be present or decoding fails.
 */
@Serializable
data class BetResponse(
    val id: String,
    val marketName: String = "Unknown",
    val betType: String,
    val gameType: String? = null,
    val digit1: Int,
    val digit2: Int,
    val digit3: Int,
    val numberRaw: String? = null,
    val amount: Double,
    val status: String,
    val rejectReason: String? = null,
    @SerialName("walletBalanceAfter")
    val walletBalance: Double? = null,
    val createdAt: String,
    val winAmount: Double? = null,
    val declaredResult: String? = null,
    val payoutRate: String? = null
)
