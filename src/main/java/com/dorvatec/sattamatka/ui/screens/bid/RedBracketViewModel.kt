/*
 * Holds the red bracket form in Compose state. resetBet restores only isGameId and the error
 * message and keeps every other field. The companion keeps a private list of pairs and sums bet
 * amounts.
 */
package com.dorvatec.sattamatka.ui.screens.bid

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import solnovia.common.MarketBetRepository
import solnovia.common.RedBracketBetAmount
import solnovia.common.RedBracketState
import solnovia.common.WalletManager

class RedBracketViewModel(
    private val marketBetRepository: MarketBetRepository,
    private val walletManager: WalletManager,
) : ViewModel() {
    private val betState = mutableStateOf(RedBracketState())

    fun getBetState(): RedBracketState = betState.value
    private fun setBetState(state: RedBracketState) {
        betState.value = state
    }

    fun resetBet() {
        // Sets isGameId back to its default and clears the error.
        setBetState(getBetState().copy(isGameId = RedBracketState().isGameId, errorMessage = null))
    }

    companion object {
        /**
         * Twenty pairs after sorting: "00", "05", "11", "16" … "94", "99". Each digit appears with
         * itself and with the digit five away, in both orders.
         */
        private val validPairs: List<String> = listOf(
            "00", "11", "22", "33", "44", "55", "66", "77", "88", "99",
            "05", "50", "16", "61", "27", "72", "38", "83", "49", "94",
        ).sorted()

        fun totalAmount(bets: List<RedBracketBetAmount>): Double = bets.sumOf { it.amount }
    }
}
