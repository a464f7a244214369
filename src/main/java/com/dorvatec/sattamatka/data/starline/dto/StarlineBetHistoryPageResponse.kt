/*
 * Decodes one page of starline bet history. Only content is required; absent paging fields default
 * to a single last page.
 */
package com.dorvatec.sattamatka.data.starline.dto

import kotlinx.serialization.Serializable

@Serializable
data class StarlineBetHistoryPageResponse(
    val content: List<StarlineBetHistoryItem>,
    val totalElements: Int = 0,
    val totalPages: Int = 0,
    val number: Int = 0,
    val size: Int = 20,
    val last: Boolean = true
)
