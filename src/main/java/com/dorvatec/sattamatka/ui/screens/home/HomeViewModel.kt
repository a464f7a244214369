/*
 * Drives the home screen from a single HomeUiState flow that is seeded with defaults and then
 * filled in by four coroutines started on creation. Configuration and markets load on the IO
 * dispatcher, while the user and wallet are observed on viewModelScope's default main dispatcher.
 * The four run concurrently, so nothing fixes which one finishes first.
 */
package com.dorvatec.sattamatka.ui.screens.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import solnovia.core.AppPreferences
import solnovia.core.ConfigRepository
import solnovia.core.HomeUiState
import solnovia.core.MarketRepository
import solnovia.core.TokenManager
import solnovia.core.UserRepository
import solnovia.core.WalletManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HomeViewModel(
    private val marketRepository: MarketRepository,
    private val userRepository: UserRepository,
    private val configRepository: ConfigRepository,
    val walletManager: WalletManager,
    private val appPreferences: AppPreferences,
    private val tokenManager: TokenManager
) : ViewModel() {

    /**
     * The arguments are positional, so reordering HomeUiState's parameters would silently reassign
     * these defaults; keep this list in step with its constructor.
     */
    private val _state = MutableStateFlow(
        HomeUiState(
            true,
            emptyList(),
            null,
            0.0,
            null,
            false,
            "",
            null,
            "",
            "",
            "",
            false,
            false,
            false,
            "",
            "INFO",
            false,
            true,
            emptyList(),
            true,
            "yes",
            false
        )
    )

    val state: StateFlow<HomeUiState> = _state.asStateFlow()

    init {
        // Config and market loads run on Dispatchers.IO so any blocking work in them stays off the
        // main thread.
        viewModelScope.launch(Dispatchers.IO) {
            loadConfig()
        }

        viewModelScope.launch(Dispatchers.IO) {
            loadMarkets()
        }

        viewModelScope.launch {
            observeUser()
        }

        viewModelScope.launch {
            observeWallet()
        }
    }
}
