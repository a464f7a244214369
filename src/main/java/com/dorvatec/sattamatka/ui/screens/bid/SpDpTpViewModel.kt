/*
 * Holds the SP/DP/TP bet form as one Compose state value and updates it by copying the current
 * state with fields replaced. Each of the three toggles flips its own option flag and clears any
 * error, while updateDigits keeps the error. totalAmount adds up a list of bet amounts.
 */
package com.dorvatec.sattamatka.ui.screens.bid

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import solnovia.common.MarketBetRepository
import solnovia.common.SpDpTpBetAmount
import solnovia.common.SpDpTpState
import solnovia.common.WalletManager

class SpDpTpViewModel(
    private val marketBetRepository: MarketBetRepository,
    private val walletManager: WalletManager,
) : ViewModel() {
    /**
     * Backed by mutableStateOf, so readers of getBetState recompose whenever setBetState stores a
     * new copy.
     */
    private val betState = mutableStateOf(SpDpTpState())

    fun getBetState(): SpDpTpState = betState.value
    private fun setBetState(state: SpDpTpState) {
        betState.value = state
    }

    /**
     * The digits are stored unchecked, so validation is left to whatever reads the state.
     */
    fun updateDigits(digits: String) {
        setBetState(
            getBetState().copy(
                digitString = digits,
            )
        )
    }

    fun toggleOptionA() {
        setBetState(
            getBetState().copy(
                optionA = !getBetState().optionA,
                errorMessage = null,
            )
        )
    }

    fun toggleOptionB() {
        setBetState(
            getBetState().copy(
                optionB = !getBetState().optionB,
                errorMessage = null,
            )
        )
    }

    fun toggleOptionC() {
        setBetState(
            getBetState().copy(
                optionC = !getBetState().optionC,
                errorMessage = null,
            )
        )
    }

    companion object {
        /**
         * An empty list gives 0.0; amounts 5.0, 10.0 and 15.0 give 30.0.
         */
        fun totalAmount(bets: List<SpDpTpBetAmount>): Double = bets.sumOf { it.amount }
    }
}
