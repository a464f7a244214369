/*
 * Serializable payload holding only a withdrawal amount and its method string.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class WithdrawRequest(
    val amount:        Double,
    val method:        String
)
