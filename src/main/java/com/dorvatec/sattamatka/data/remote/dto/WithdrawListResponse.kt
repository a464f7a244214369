/*
 * Carries one page of withdrawal request records together with paging totals.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class WithdrawListResponse(
    val content:       List<WithdrawRequestResponse>,
    val totalPages:    Int,
    val totalElements: Long
)
