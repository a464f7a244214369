/*
 * Serializable bid entry that requires an amount, while open and close digits and pannas default
 * to null when omitted.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SangamBidEntry(
    val openDigit: Int? = null,
    val openPanna: String? = null,
    val closeDigit: Int? = null,
    val closePanna: String? = null,
    val amount: Double
)
