package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Deposit and withdrawal settings: UPI details, amount limits and the available methods.
 */
@Serializable
data class PaymentConfigDto(
    val upiId: String,
    val upiName: String,
    val minDeposit: Double,
    val maxDeposit: Double,
    val depositMode: String,
    val autoUpiVerify: Boolean = false,
    val minWithdraw: Double,
    val maxWithdraw: Double,
    val withdrawDailyLimit: Double,
    val withdrawMethods: List<String>,
    val depositMethods: List<DepositMethodDto> = emptyList(),
    val depositInstructions: String = "",
)
