/*
 * Keeps the jodi bulk form in a private Compose state value. The repository, wallet and config
 * arguments are plain constructor parameters, not properties, so no method can reach them after
 * construction.
 */
package com.dorvatec.sattamatka.ui.screens.bid

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import solnovia.common.JodiBulkState
import solnovia.common.MarketBetRepository
import solnovia.common.WalletManager
import solnovia.common.BetConfigManager

class JodiBulkViewModel(
    marketBetRepository: MarketBetRepository,
    walletManager: WalletManager,
    betConfigManager: BetConfigManager,
) : ViewModel() {
    private val betState = mutableStateOf(JodiBulkState())
}
