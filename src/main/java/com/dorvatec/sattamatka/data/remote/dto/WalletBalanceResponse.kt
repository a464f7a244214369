/*
 * Carries one wallet balance as a Double, decoded by kotlinx.serialization.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class WalletBalanceResponse(
    val walletBalance: Double
)
