/*
 * Serializable request body that carries only the mobile number for a one-time code.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SendOtpRequest(
    val mobileNumber: String
)
