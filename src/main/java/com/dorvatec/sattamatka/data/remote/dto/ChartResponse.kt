/*
 * Serializable payload pairing one market's id and name with its chart entries and page info.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ChartResponse(
    val marketId: Long,
    val marketName: String,
    val results: List<ChartEntry>,
    val page: PageInfo
)
