/*
 * Backs the game-rates screen with a state that starts with no description, no rates and loading
 * set. loadGameRates starts once in viewModelScope on creation, so it is cancelled if the
 * ViewModel is cleared.
 */
package com.dorvatec.sattamatka.ui.screens.info

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import solnovia.core.GameRateState
import com.dorvatec.sattamatka.data.api.ApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class GameRateViewModel(
    private val apiService: ApiService
) : ViewModel() {

    private val _state = MutableStateFlow(GameRateState(description = null, rates = emptyList(), loading = true))
    val state: StateFlow<GameRateState> = _state.asStateFlow()

    init {
        viewModelScope.launch { loadGameRates() }
    }
}
