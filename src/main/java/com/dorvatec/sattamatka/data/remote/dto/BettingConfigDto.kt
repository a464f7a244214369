/*
 * Serializable betting settings; absent fields default to enabled, minAmount 10 and maxAmount
 * 10000.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class BettingConfigDto(
    val enabled: Boolean = true,
    val minAmount: Double = 10.0,
    val maxAmount: Double = 10000.0
)
