/*
 * Holds a password-change reply; a missing newToken key decodes as null.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ChangePasswordResponse(
    val success: Boolean,
    val message: String,
    val newToken: String? = null
)
