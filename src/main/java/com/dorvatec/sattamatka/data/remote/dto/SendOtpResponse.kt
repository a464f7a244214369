/*
 * Serializable reply holding a success flag, a message, and whether a code is required.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SendOtpResponse(
    val success: Boolean,
    val message: String,
    val requiresOtp: Boolean
)
