/*
 * Flat serializable settings where no field has a default, so each key must be present, and
 * feature flags arrive as one string.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AppConfigDto(
    val minDepositAmount: Double,
    val minWithdrawAmount: Double,
    val supportWhatsappNumber: String,
    val featureFlags: String
)
