/*
 * Carries a referral check result for kotlinx.serialization; referrerName and message may be null.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ValidateReferralResponse(
    val valid:        Boolean,
    val referrerName: String?,
    val message:      String?
)
