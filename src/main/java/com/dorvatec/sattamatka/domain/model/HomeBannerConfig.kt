/*
 * Holds the home banner settings; built with no arguments, it is disabled, with empty text and
 * type "INFO".
 */
package com.dorvatec.sattamatka.domain.model

data class HomeBannerConfig(
    val enabled: Boolean = false,
    val text: String = "",
    val type: String = "INFO"
)
