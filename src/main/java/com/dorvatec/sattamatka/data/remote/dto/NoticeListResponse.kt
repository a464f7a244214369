package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

/** Wire shape of the notice list response. */
@Serializable
data class NoticeListResponse(
    val notices: List<NoticeDto>,
    val count: Int,
    val serverTime: String,
)
