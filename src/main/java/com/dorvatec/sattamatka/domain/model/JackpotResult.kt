/*
 * Serializable jackpot result; every field defaults to null, so input without those fields still
 * decodes.
 */
package com.dorvatec.sattamatka.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class JackpotResult(
    val openDigit: Int? = null,
    val closeDigit: Int? = null,
    val jodi: String? = null,
    val declaredAt: String? = null
)
