/*
 * Prepares the dashboard: it checks the session, refreshes the FCM token, then fills the carousel,
 * the murli news and the game-rate text with three loaders that run side by side. Wallet setup
 * follows after a fixed 3-second wait, and only then is isLoading cleared. Each loader's failure
 * is swallowed, so its fields keep their initial values while the rest of the dashboard loads.
 */
package com.dorvatec.sattamatka.ui.screens.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import solnovia.app.ConfigRepository
import solnovia.app.DashboardUiState
import solnovia.app.FcmTokenManager
import solnovia.app.TokenManager
import solnovia.app.WalletManager
import com.dorvatec.sattamatka.data.api.ApiService
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DashboardViewModel(
    private val tokenManager: TokenManager,
    private val fcmTokenManager: FcmTokenManager,
    private val apiService: ApiService,
    private val walletManager: WalletManager,
    val configRepository: ConfigRepository,
) : ViewModel() {

    /**
     * Initial values are shown until the loaders overwrite their fields.
     */
    private val _uiState = MutableStateFlow(
        DashboardUiState(
            null, true, "http://10.0.2.2/Aviator", true, null, null, null, null, null, null,
            "yes", "https://games-portal.example/privacy-policy"
        )
    )
    val uiState: StateFlow<DashboardUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch { loadDashboard() }
    }

    private suspend fun loadDashboard() {
        _uiState.update { it.copy(isLoading = true) }

        // Token validation
        if (!tokenManager.hasValidSession()) {
            _uiState.update { it.copy(isLoading = false, error = "Session expired") }
            return
        }

        // FCM sync
        try {
            fcmTokenManager.refreshToken()
        } catch (_: Exception) {
        }

        // Load dashboard content in parallel
        viewModelScope.launch {
            try {
                loadCarousel()
            } catch (_: Exception) { /* non-fatal */ }
        }
        viewModelScope.launch {
            try {
                loadMurliNews()
            } catch (_: Exception) { /* non-fatal */ }
        }
        viewModelScope.launch {
            try {
                loadGameRates()
            } catch (_: Exception) { /* non-fatal */ }
        }

        // The 3-second wait does not depend on the loaders; walletManager.init runs after it,
        // whatever their progress.
        delay(3_000)
        walletManager.init()

        _uiState.update {
            it.copy(isLoading = false)
        }
    }

    private suspend fun loadCarousel() {
        val response = apiService.getCarousel()
        if (response.isSuccessful) {
            // A null body becomes an empty list; an unsuccessful response leaves the previous
            // items.
            _uiState.update { it.copy(carouselItems = response.body() ?: emptyList()) }
        }
    }

    private suspend fun loadMurliNews() {
        val response = apiService.getMurliLatest()
        // The text is set only when the response succeeds, reports status true and carries a
        // murli.
        if (response.isSuccessful && response.body()?.status == true) {
            val murli = response.body()?.murli
            if (murli != null) {
                _uiState.update { it.copy(hasMurliNew = true, murliText = murli.message) }
            }
        }
    }

    /** Fetches game rates and builds the marquee text. */
    private suspend fun loadGameRates() {
        // The config is fetched and cached before any rate is read; an exception here reaches the
        // catch in loadDashboard and leaves gameRateText unchanged.
        configRepository.fetchAndCacheConfig()
        val gameTypes = listOf("starline", "jackpot")
        val rates = mutableListOf<String>()
        for (gameType in gameTypes) {
            val rate = configRepository.getGameRate(gameType)
            // "try again" results are dropped: rates "A" and "B" give "A | B", while "A" and "try
            // again" give just "A". With none left, the text is not touched.
            if (rate != "try again") {
                rates.add(rate)
            }
        }
        if (rates.isNotEmpty()) {
            _uiState.update { it.copy(gameRateText = rates.joinToString(" | ")) }
        }
    }
}
