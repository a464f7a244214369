/*
 * Holds one dated chart row; only date is required, and missing result keys decode as null.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ChartEntry(
    val date: String,
    val openPatti: String? = null,
    val openDigit: Int? = null,
    val closePatti: String? = null,
    val closeDigit: Int? = null,
    val jodi: String? = null
)
