/*
 * Serializable order-creation body: a required amount plus optional txnRef and couponCode that
 * default to null.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PayUCreateOrderRequest(
    val amount: Double,
    val txnRef: String? = null,
    val couponCode: String? = null
)
