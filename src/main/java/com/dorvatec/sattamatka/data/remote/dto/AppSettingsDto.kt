/*
 * Holds app-wide settings decoded with kotlinx.serialization, where any property absent from the
 * input keeps its default value.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * By default, maintenance mode is off and the starline jackpot and withdrawal ticker are shown.
 */
@Serializable
data class AppSettingsDto(
    val name: String? = null,
    val version: String? = null,
    val maintenanceMode: Boolean = false,
    val maintenanceMessage: String? = null,
    val showStarlineJackpot: Boolean = true,
    val promoBanners: List<String> = emptyList(),
    val aviatorUrl: String = "http://10.0.2.2",
    val showWithdrawalTicker: Boolean = true,
    val privacyPolicyUrl: String? = null
)
