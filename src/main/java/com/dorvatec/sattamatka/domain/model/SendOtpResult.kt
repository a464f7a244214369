/*
 * Outcome of sending an OTP: success flag, message, and whether an OTP must be entered.
 */
package com.dorvatec.sattamatka.domain.model

data class SendOtpResult(
    val success: Boolean,
    val message: String,
    val requiresOtp: Boolean
)
