/*
 * Serializable model with one required boolean, exists; decoding input that lacks it fails.
 */
package com.dorvatec.sattamatka.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ExistsResponse(
    val exists: Boolean
)
