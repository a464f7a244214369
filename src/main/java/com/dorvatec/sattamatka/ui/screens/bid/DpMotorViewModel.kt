/*
 * Holds the DP motor bet form as a single Compose state value that callers read through
 * getBetState. Writes go through the private setBetState, so only code inside this class can
 * replace the state.
 */
package com.dorvatec.sattamatka.ui.screens.bid

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import solnovia.common.DpMotorState
import solnovia.common.MarketBetRepository
import solnovia.common.WalletManager

class DpMotorViewModel(
    private val marketBetRepository: MarketBetRepository,
    private val walletManager: WalletManager,
) : ViewModel() {
    private val betState = mutableStateOf(DpMotorState())

    fun getBetState(): DpMotorState = betState.value
    private fun setBetState(state: DpMotorState) {
        betState.value = state
    }
}
