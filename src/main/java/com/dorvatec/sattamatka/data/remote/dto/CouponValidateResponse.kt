/*
 * Serializable coupon-check result; description falls back to null when the input omits it.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CouponValidateResponse(
    val success: Boolean,
    val message: String,
    val bonusAmount: Double,
    val description: String? = null
)
