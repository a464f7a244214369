package com.dorvatec.sattamatka.di

import kotlinx.serialization.Serializable

/**
 * Private, so only this file can use it. Defaults let error bodies missing fields still decode.
 */
@Serializable
private data class ErrorResponse(
    val success: Boolean = false,
    val errorCode: String? = null,
    val message: String? = null
)
