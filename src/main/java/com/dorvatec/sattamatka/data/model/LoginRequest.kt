/*
 * Serializable pair of mobile number and password; both are required, non-null strings.
 */
package com.dorvatec.sattamatka.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val mobileNumber: String,
    val password: String
)
