/*
 * Serializable login outcome: account exists, credentials valid, signup allowed flags.
 */
package com.dorvatec.sattamatka.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(
    val exists: Boolean,
    val valid: Boolean,
    val canSignup: Boolean
)
