/*
 * Decodes a page of bets with its page number, size and totals.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every field lacks a default, so any missing JSON key fails decoding.
 */
@Serializable
data class BetListResponse(
    val content: List<BetResponse>,
    val number: Int,
    val size: Int,
    val totalElements: Long,
    val totalPages: Int
)
