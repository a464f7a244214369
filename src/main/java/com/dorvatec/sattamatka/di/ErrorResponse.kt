package com.dorvatec.sattamatka.di

import kotlinx.serialization.Serializable

/**
 * Internal, so NetworkModule's interceptor can decode it. Defaults let error bodies missing fields still decode.
 */
@Serializable
internal data class ErrorResponse(
    val success: Boolean = false,
    val errorCode: String? = null,
    val message: String? = null
)
