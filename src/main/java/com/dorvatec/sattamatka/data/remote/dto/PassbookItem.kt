/*
 * Serializable passbook entry: amount, direction, balance after, optional timestamp, market and
 * note.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Omitted JSON fields take these defaults when decoding.
 */
@Serializable
data class PassbookItem(
    val id: String,
    val transactionType: String = "ADJUSTMENT",
    val direction: String = "DEBIT",
    val amount: Double,
    val balanceAfter: Double,
    val createdAtIst: String = "",
    val createdAt: String? = null,
    val marketName: String? = null,
    val note: String? = null,
)
