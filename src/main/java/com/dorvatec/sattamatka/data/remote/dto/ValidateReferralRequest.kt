/*
 * Serializable body carrying a single referral code to validate.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ValidateReferralRequest(
    val referralCode: String
)
