/*
 * Carries support contact settings, such as messaging handles, phone numbers and links, decoded
 * with kotlinx.serialization.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Decoding fails if any field without a default is missing, while the nullable fields fall back to
 * null when absent.
 */
@Serializable
data class CommunicationConfigDto(
    val whatsappNumber: String,
    val whatsappTemplate: String,

    val supportAvailable: Boolean,

    val telegram: String,

    val callNumber: String,

    val supportEmail: String? = null,   // optional

    val supportTimings: String? = null,   // optional
    val websiteUrl: String? = null ,      // optional
    val howToPlayUrl: String? = null,

    )
