/*
 * Serializable result: three digits and declaredAt are required, while panna, singleDigit and jodi
 * fall back to null when absent.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ResultResponse(
    val digit1: Int,
    val digit2: Int,
    val digit3: Int,
    val panna: String? = null,
    val singleDigit: Int? = null,
    val jodi: String? = null,
    val declaredAt: String
)
