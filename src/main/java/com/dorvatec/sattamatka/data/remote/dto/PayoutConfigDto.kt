/*
 * Serializable holder of payout multipliers, each keyed by a string.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Multipliers has no default, so JSON without it fails to decode.
 */
@Serializable
data class PayoutConfigDto(
    val multipliers: Map<String, Double>,
)
