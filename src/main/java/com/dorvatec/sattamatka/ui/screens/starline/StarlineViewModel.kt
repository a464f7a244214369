/*
 * Drives the starline screen through three separate state flows: main state (payouts and whatever
 * observeStarline writes), bet state (selections and multiplier) and paged history. Construction
 * starts the payout load on the IO dispatcher and a long-running observeStarline coroutine, and
 * both write the same main state. updateActualMultiplier copies a payout from main state into bet
 * state, so it yields a nonzero value only after payouts have arrived.
 */
package com.dorvatec.sattamatka.ui.screens.starline

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import solnovia.app.StarlineBetState
import solnovia.app.StarlineHistoryState
import solnovia.app.StarlineMainState
import solnovia.app.StarlineRepository
import solnovia.app.WalletManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StarlineViewModel(
    private val starlineRepository: StarlineRepository,
    private val walletManager: WalletManager
) : ViewModel() {

    private val starlineMainState = MutableStateFlow(StarlineMainState())
    val starlineMainStateFlow: StateFlow<StarlineMainState> = starlineMainState.asStateFlow()

    private val starlineBetState = MutableStateFlow(StarlineBetState())
    val starlineBetStateFlow: StateFlow<StarlineBetState> = starlineBetState.asStateFlow()

    private val starlineHistoryState = MutableStateFlow(StarlineHistoryState())
    val starlineHistoryStateFlow: StateFlow<StarlineHistoryState> = starlineHistoryState.asStateFlow()

    init {
        loadPayouts()
        viewModelScope.launch {
            observeStarline(viewModelScope, starlineRepository, starlineMainState)
        }
    }

    /**
     * Clears only the selected number and panna; bet type and multiplier keep their values.
     */
    fun resetBetState() {
        starlineBetState.update { it.copy(selectedNumber = null, selectedPanna = null) }
    }

    fun loadHistory(reset: Boolean) {
        if (reset) {
            starlineHistoryState.update { it.copy(transactions = emptyList(), hasMore = true) }
        }
        // The snapshot is taken after any reset, so a reset call always passes the hasMore check
        // below, and the page load sees the cleared list.
        val state = starlineHistoryState.value
        if (!state.hasMore && reset.not()) return
        viewModelScope.launch(Dispatchers.IO) {
            loadHistoryPage(viewModelScope, state, reset, starlineRepository, starlineHistoryState)
        }
    }

    fun loadPayouts() {
        viewModelScope.launch(Dispatchers.IO) {
            loadStarlinePayouts(viewModelScope, starlineRepository, starlineMainState)
        }
    }

    // Takes the multiplier of the payout matching the selected bet type, or 0.0 if none matches
    fun updateActualMultiplier() {
        val bet = starlineBetState.value
        val betType = bet.betType
        // find takes the first payout with an equal betType, so any later duplicates are ignored.
        val payout = starlineMainState.value.payouts.find { it.betType == betType }
        val actualMultiplier = payout?.actualMultiplier ?: 0.0
        starlineBetState.update { it.copy(actualMultiplier = actualMultiplier) }
    }

}
