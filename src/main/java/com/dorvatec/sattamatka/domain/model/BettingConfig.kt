/*
 * Holds an enabled flag and amount bounds, defaulting to true, 10.0 and 10000.0.
 */
package com.dorvatec.sattamatka.domain.model

data class BettingConfig(
    val enabled: Boolean = true,
    val minAmount: Double = 10.0,
    val maxAmount: Double = 10000.0
)
