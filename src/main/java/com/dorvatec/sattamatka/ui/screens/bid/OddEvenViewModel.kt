/*
 * Holds the odd-even bet form in Compose state and changes it by copying the current value. Each
 * of the two toggles flips one flag and clears the error message, while a digit update keeps the
 * error. totalAmount adds up a list of bet amounts.
 */
package com.dorvatec.sattamatka.ui.screens.bid

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import solnovia.common.MarketBetRepository
import solnovia.common.OddEvenBetAmount
import solnovia.common.OddEvenState
import solnovia.common.WalletManager

class OddEvenViewModel(
    private val marketBetRepository: MarketBetRepository,
    private val walletManager: WalletManager,
) : ViewModel() {
    private val betState = mutableStateOf(OddEvenState())

    fun getBetState(): OddEvenState = betState.value
    private fun setBetState(state: OddEvenState) {
        betState.value = state
    }

    /**
     * Stores the text as given, with no check on its length or characters.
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

    companion object {
        /**
         * An empty list sums to 0.0; amounts 20.0 and 30.0 give 50.0.
         */
        fun totalAmount(bets: List<OddEvenBetAmount>): Double = bets.sumOf { it.amount }
    }
}
