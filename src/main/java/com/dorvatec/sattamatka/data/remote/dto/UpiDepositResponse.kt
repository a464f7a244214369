/*
 * Serializable reply to a UPI deposit request.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only success and message are required; the other fields fall back to null when absent.
 */
@Serializable
data class UpiDepositResponse(
    val success: Boolean,
    val message: String,
    val newBalance: Double? = null,
    val depositId: Long? = null,
    val status: String? = null
)
