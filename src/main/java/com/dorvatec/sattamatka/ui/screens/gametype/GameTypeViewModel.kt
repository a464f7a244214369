/*
 * Backs the game-type screen of one market: it reads the market id from saved arguments and shares
 * the wallet balance flow. It starts loadGameTypes once on creation and publishes results through
 * a read-only state that begins at GameTypeState.Initial.
 */
package com.dorvatec.sattamatka.ui.screens.gametype

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import solnovia.core.GameTypeState
import solnovia.core.WalletManager
import com.dorvatec.sattamatka.data.api.ApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class GameTypeViewModel(
    private val apiService: ApiService,
    walletManager: WalletManager,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * When no "marketId" argument was saved, this is 0L instead of an error.
     */
    val marketId: Long = savedStateHandle.get<Long>("marketId") ?: 0L
    val walletBalance: StateFlow<Double> = walletManager.balance

    private val _state = MutableStateFlow<GameTypeState>(GameTypeState.Initial)
    val state: StateFlow<GameTypeState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            loadGameTypes()
        }
    }
}
