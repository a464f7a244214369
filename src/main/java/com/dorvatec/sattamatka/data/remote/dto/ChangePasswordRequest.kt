/*
 * Serializable payload carrying oldPassword and newPassword, both required because neither has a
 * default.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ChangePasswordRequest(
    val oldPassword: String,
    val newPassword: String
)
