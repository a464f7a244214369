package com.dorvatec.sattamatka.ui.screens.bid

import androidx.compose.runtime.mutableStateOf
import solnovia.common.BaseViewModel
import solnovia.common.JodiBulkState
import solnovia.common.MarketBetRepository
import solnovia.common.WalletManager
import solnovia.common.BetConfigManager

/**
 * Constructor arguments are not stored as properties, so only initializers can read them.
 */
class JodiBulkViewModel(
    marketBetRepository: MarketBetRepository,
    walletManager: WalletManager,
    betConfigManager: BetConfigManager,
) : BaseViewModel() {
    private val betState = mutableStateOf(JodiBulkState())
}
