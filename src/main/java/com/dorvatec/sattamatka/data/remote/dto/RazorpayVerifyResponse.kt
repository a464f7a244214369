/*
 * Decodes a Razorpay payment verification reply; absent fields take their defaults, so a missing
 * success reads as false.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RazorpayVerifyResponse(
    val success: Boolean = false,
    val message: String? = null,
    val newBalance: Double? = null
)
