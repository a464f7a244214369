/*
 * Holds support contact settings; the last four fields are nullable and default to null.
 */
package com.dorvatec.sattamatka.domain.model

/**
 * The first five fields have no defaults, so callers must supply them.
 */
data class CommunicationConfig(
    val whatsappNumber: String,
    val whatsappTemplate: String,
    val supportAvailable: Boolean,
    val telegram: String,
    val callNumber: String,
    val supportEmail: String? = null,
    val supportTimings: String? = null,
    val websiteUrl: String? = null,
    val howToPlayUrl: String? = null
)
