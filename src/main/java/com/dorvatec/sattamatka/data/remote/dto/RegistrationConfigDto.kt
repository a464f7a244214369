/*
 * Serializable registration settings; a field absent when decoding takes its default, so
 * registration is enabled and both bonuses are zero.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RegistrationConfigDto(
    val enabled: Boolean = true,
    val welcomeBonus: Double = 0.0,
    val firstDepositBonus: Double = 0.0
)
