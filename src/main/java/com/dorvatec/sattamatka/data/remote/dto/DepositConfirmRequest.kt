/*
 * Serializable payload reporting a deposit's status by transaction reference, with a nullable utr.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class DepositConfirmRequest(
    val transactionRef: String,
    val utr: String?,
    val status: String
)
