/*
 * Immutable record of one fund request, with the amount as a Double and the status and createdAt
 * kept as raw strings.
 */
package com.dorvatec.sattamatka.domain.model

data class FundRequestItem(
    val id: Long,
    val type: String,
    val amount: Double,
    val status: String,
    val createdAt: String
)
