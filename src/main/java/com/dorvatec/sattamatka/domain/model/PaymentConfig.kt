/*
 * Holds payment settings: the UPI payee, deposit and withdrawal limits, the deposit mode, the
 * verification flag and the allowed methods.
 */
package com.dorvatec.sattamatka.domain.model

/**
 * depositMethods and depositInstructions default to empty, so callers may omit them.
 */
data class PaymentConfig(
    val upiId: String,
    val upiName: String,
    val minDeposit: Double,
    val maxDeposit: Double,
    val depositMode: String,
    val autoUpiVerify: Boolean,
    val minWithdraw: Double,
    val maxWithdraw: Double,
    val withdrawDailyLimit: Double,
    val withdrawMethods: List<String>,
    val depositMethods: List<DepositMethod> = emptyList(),
    val depositInstructions: String = ""
)
