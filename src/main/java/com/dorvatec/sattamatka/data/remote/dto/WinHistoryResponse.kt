/*
 * Holds one page of win history items with its page number, size and totals.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class WinHistoryResponse(
    val content: List<WinHistoryItemDto>,
    val number: Int,
    val size: Int,
    val totalElements: Long,
    val totalPages: Int
)
