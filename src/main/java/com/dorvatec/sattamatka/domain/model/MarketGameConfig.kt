/*
 * Holds a market's session rule string and per-user betting limits on bet count and total amount.
 */
package com.dorvatec.sattamatka.domain.model

data class MarketGameConfig(
    val sessionRule: String,
    val maxBetsPerUser: Int,
    val maxTotalBetAmount: Int
)
