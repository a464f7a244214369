/*
 * Serializable body sent to make a UPI deposit.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only amount and txnRef are non-null; utr and paymentMethod have no default and must be passed
 * explicitly.
 */
@Serializable
data class UpiDepositRequest(
    val amount: Double,
    val txnRef: String,
    val utr: String?,
    val paymentMethod: String?,
    val upiId: String? = null,
    val couponCode: String? = null
)
