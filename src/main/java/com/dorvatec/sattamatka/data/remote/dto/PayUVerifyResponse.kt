/*
 * Serializable verification result; any omitted field falls back to false or null, so partial JSON
 * still decodes.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PayUVerifyResponse(
    val success: Boolean = false,
    val message: String? = null,
    val status: String? = null,
    val newBalance: Double? = null
)
