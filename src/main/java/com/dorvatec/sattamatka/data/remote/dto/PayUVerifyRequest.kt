/*
 * Serializable verification payload: PayU transaction id and status, plus optional mihpayid and
 * raw response text.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PayUVerifyRequest(
    val txnId: String,
    val status: String,
    val mihpayid: String? = null,
    val payuResponse: String? = null
)
