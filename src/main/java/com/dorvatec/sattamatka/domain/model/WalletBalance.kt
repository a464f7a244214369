/*
 * Wraps a single wallet amount as a Double, with no locked portion or timestamp.
 */
package com.dorvatec.sattamatka.domain.model

data class WalletBalance(
    val amount: Double
)
