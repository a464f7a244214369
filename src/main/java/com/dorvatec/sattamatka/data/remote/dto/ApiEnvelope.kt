/*
 * Generic serializable response wrapper whose nullable fields default to null, so responses
 * omitting them still decode.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ApiEnvelope<T>(
    val success: Boolean,
    val message: String,
    val errorCode: String? = null,
    val data: T? = null,
    val serverTimeIST: String? = null
)
