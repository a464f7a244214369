/*
 * Registration settings, defaulting to enabled sign-up with zero welcome and first-deposit
 * bonuses.
 */
package com.dorvatec.sattamatka.domain.model

data class RegistrationConfig(
    val enabled: Boolean = true,
    val welcomeBonus: Double = 0.0,
    val firstDepositBonus: Double = 0.0
)
