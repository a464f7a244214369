/*
 * Holds one Starline result record decoded by kotlinx.serialization; every field has a default, so
 * missing JSON keys still decode.
 */
package com.dorvatec.sattamatka.data.starline.dto

import kotlinx.serialization.Serializable

/**
 * A missing id decodes as 0, and any other missing field decodes as null.
 */
@Serializable
data class StarlineResultResponse(
    val id: Long = 0,
    val slotId: Long? = null,
    val slotTime: String? = null,
    val slotName: String? = null,
    val panna: String? = null,
    val resultNumber: String? = null,
    val singleDigit: Int? = null,
    val declaredAt: String? = null,
)
