/*
 * Serializable reply whose only field is a flag saying whether something exists.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CheckUserResponse(
    val exists: Boolean
)
