/*
 * Serializable payload carrying a notice count with the server's time as text.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class NoticeCountResponse(
    val count: Long,
    val serverTime: String
)
