/*
 * Holds the choice-pana bet form as one Compose state value and changes it only by copying the
 * current value with fields replaced. Each of the three toggles flips one amount flag and clears
 * any error message, while a digit update keeps the error as it was.
 */
package com.dorvatec.sattamatka.ui.screens.bid

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import solnovia.common.ChoicePanaState
import solnovia.common.MarketBetRepository
import solnovia.common.WalletManager
import solnovia.common.BetAmount

class ChoicePanaViewModel(
    private val marketBetRepository: MarketBetRepository,
    private val walletManager: WalletManager,
) : ViewModel() {
    /**
     * Backed by mutableStateOf, so any composable that reads getBetState recomposes when
     * setBetState assigns a new copy.
     */
    private val betState = mutableStateOf(ChoicePanaState())

    fun getBetState(): ChoicePanaState = betState.value
    private fun setBetState(state: ChoicePanaState) {
        betState.value = state
    }

    /**
     * Stores the text exactly as given, with no check on length or digits.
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
                optionAAllAmounts = !getBetState().optionAAllAmounts,
                errorMessage = null,
            )
        )
    }

    fun toggleOptionB() {
        setBetState(
            getBetState().copy(
                optionBAllAmounts = !getBetState().optionBAllAmounts,
                errorMessage = null,
            )
        )
    }

    fun toggleOptionC() {
        setBetState(
            getBetState().copy(
                optionCAllAmounts = !getBetState().optionCAllAmounts,
                errorMessage = null,
            )
        )
    }

    companion object {
        /**
         * Sums every amount, so an empty list gives 0.0; for example, amounts 10.0 and 25.5 give
         * 35.5.
         */
        fun totalAmount(bets: List<BetAmount>): Double = bets.sumOf { it.amount }
    }
}
