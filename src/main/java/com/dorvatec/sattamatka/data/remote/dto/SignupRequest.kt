/*
 * Serializable signup body: name, mobile number and password, plus optional referral, fingerprint
 * and code.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Referral code, device fingerprint and code default to null, so they may be omitted when building
 * or decoding.
 */
@Serializable
data class SignupRequest(
    val fullName: String,
    val mobileNumber: String,
    val password: String,
    val referralCode: String? = null,
    val deviceFingerprint: String? = null,
    val otp: String? = null
)
