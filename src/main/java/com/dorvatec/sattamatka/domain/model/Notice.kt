/*
 * Holds one notice with its text, type, priority and optional date strings.
 */
package com.dorvatec.sattamatka.domain.model

data class Notice(
    val id: Long,
    val title: String,
    val message: String,
    val type: NoticeType,
    val priority: Int,
    val startDate: String?,
    val endDate: String?,
    val createdAt: String?
)
