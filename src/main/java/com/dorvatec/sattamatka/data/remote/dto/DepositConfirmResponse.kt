/*
 * Serializable reply giving a deposit's final status, a message and a nullable updated balance.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class DepositConfirmResponse(
    val finalStatus: String,
    val message: String,
    val updatedBalance: Double?
)
