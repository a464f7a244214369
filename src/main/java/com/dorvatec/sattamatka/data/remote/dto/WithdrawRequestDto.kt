/*
 * Withdrawal payload carrying an amount and a method, plus optional bank and UPI details.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * The detail fields default to null, so decoding still succeeds when they are absent.
 */
@Serializable
data class WithdrawRequestDto(
    val amount:                Double,
    val method:                String,
    val bankAccountNumber:     String? = null,
    val bankIFSC:              String? = null,
    val bankAccountHolderName: String? = null,
    val upiId:                 String? = null
)
