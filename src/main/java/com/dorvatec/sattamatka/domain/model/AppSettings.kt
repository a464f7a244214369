/*
 * Holds app-wide settings as one immutable value; every field has a default, so AppSettings()
 * gives a usable configuration with no input.
 */
package com.dorvatec.sattamatka.domain.model

data class AppSettings(
    val name: String = "Example App",
    val version: String = "1.0.0",
    val maintenanceMode: Boolean = false,
    val maintenanceMessage: String? = null,
    val showStarlineJackpot: Boolean = true,
    val promoBanners: List<String> = emptyList(),
    val aviatorUrl: String = "http://10.0.2.2/Aviator",
    val showWithdrawalTicker: Boolean = true,
    val privacyPolicyUrl: String = "https://app.example/privacy-policy"
)
