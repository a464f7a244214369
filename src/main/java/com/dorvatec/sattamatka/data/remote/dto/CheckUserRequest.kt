/*
 * Serializable body holding a single mobile number, kept as a string.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CheckUserRequest(
    val mobileNumber: String
)
