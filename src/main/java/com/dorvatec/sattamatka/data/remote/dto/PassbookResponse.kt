/*
 * Holds one deserialized page of passbook entries along with its page number, page size and
 * overall totals.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PassbookResponse(
    val content: List<PassbookItem>,
    val number: Int,
    val size: Int,
    val totalElements: Long,
    val totalPages: Int
)
