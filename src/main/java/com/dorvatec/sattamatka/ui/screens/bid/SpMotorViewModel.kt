/*
 * Holds the SP motor bet form as one Compose state value that callers read through getBetState.
 * Only code inside this class can replace the value, since setBetState is private.
 */
package com.dorvatec.sattamatka.ui.screens.bid

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import solnovia.common.MarketBetRepository
import solnovia.common.SpMotorState
import solnovia.common.WalletManager

class SpMotorViewModel(
    private val marketBetRepository: MarketBetRepository,
    private val walletManager: WalletManager,
) : ViewModel() {
    private val betState = mutableStateOf(SpMotorState())

    fun getBetState(): SpMotorState = betState.value
    private fun setBetState(state: SpMotorState) {
        betState.value = state
    }
}
