package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Serialized notice.
 *
 * `startDate`, `endDate` and `createdAt` are optional strings and default to null.
 */
@Serializable
data class NoticeDto(
    val id: Long,
    val title: String,
    val message: String,
    val type: String,
    val priority: Int,
    val startDate: String? = null,
    val endDate: String? = null,
    val createdAt: String? = null,
)
