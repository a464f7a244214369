/*
 * Decodes the referral program's settings, reward amounts, trigger rules and terms, from JSON.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * No field has a default, so every one must appear in the JSON or decoding throws.
 */
@Serializable
data class ReferralProgramDetailsResponse(
    val enabled: Boolean,
    val referrerRewardAmount: Double,
    val refereeRewardAmount: Double,
    val rewardTriggerType: String,
    val rewardTriggerDescription: String,
    val minDepositForReward: Double,
    val minBetForReward: Double,
    val termsAndConditions: List<String>,
    val downloadUrl: String
)
