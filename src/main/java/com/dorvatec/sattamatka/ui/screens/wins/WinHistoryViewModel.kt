/*
 * Maps a raw WinHistoryUiState flow through buildWinHistoryScreenState into a screen StateFlow
 * that runs only while collected, and keeps running for 5 seconds after the last collector leaves.
 * Construction triggers the refresher and loads page 0 without appending.
 */
package com.dorvatec.sattamatka.ui.screens.wins

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import solnovia.app.WinHistoryRefresher
import solnovia.app.WinHistoryRepository
import solnovia.app.WinHistoryScreenState
import solnovia.app.WinHistoryUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class WinHistoryViewModel(
    private val repository: WinHistoryRepository,
) : ViewModel() {

    private val winHistoryMutableState = MutableStateFlow(WinHistoryUiState())

    /**
     * Receives this ViewModel before winHistoryStateFlow is assigned. Property initializers and
     * init run in declaration order, so the refresher exists by the time init calls refresh.
     */
    private val winHistoryRefresher = WinHistoryRefresher(
        refreshAction = createRefreshAction(this)
    )

    val winHistoryStateFlow: StateFlow<WinHistoryScreenState> = winHistoryMutableState
        .map { state -> buildWinHistoryScreenState(state) }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            WinHistoryScreenState(WinHistoryUiState(), emptyMap(), 0.0)
        )

    init {
        winHistoryRefresher.refresh()
        viewModelScope.launch {
            loadWinHistory(
                viewModelScope = this,
                repository = repository,
                page = 0,
                append = false,
                winHistoryMutableState = winHistoryMutableState
            )
        }
    }

}
