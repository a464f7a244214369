/*
 * One serializable page of referred users, with overall element and page totals and the current
 * page number.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ReferredUsersResponse(
    val referrals: List<ReferredUserDto>,
    val totalElements: Long,
    val totalPages: Int,
    val currentPage: Int
)
