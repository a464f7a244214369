package com.dorvatec.sattamatka.domain.model

/**
 * WalletState holds the wallet information including balance and locked balance.
 */
data class WalletState(
    val balance: Double = 0.0,
    val lockedBalance: Double? = null,
    val lastUpdatedTime: Long = 0L
)
