/*
 * Serves the jackpot screen through three independent flows: main result, jodi and jodi result,
 * each filled by its own coroutine. Creation launches the jodi fetch, the result fetch, the main
 * fetch and a wallet observer in that order. They run concurrently, so any of them may finish
 * first. loadMainData and loadJodiData can be called again to refresh, and each call starts a new
 * coroutine without cancelling one that is still running.
 */
package com.dorvatec.sattamatka.ui.screens.jackpot

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import solnovia.core.JackpotMainState
import solnovia.core.JackpotRepository
import solnovia.core.JodiState
import solnovia.core.ResultState
import solnovia.core.WalletManager
import solnovia.core.WalletRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// ══════════════════════════════════════════════════════════════════════════════
// VIEWMODEL
// Owns three separate StateFlows: main result, jodi and jodi result.
// ══════════════════════════════════════════════════════════════════════════════

class JackpotViewModel(
    private val jackpotRepository: JackpotRepository,
    private val walletRepository: WalletRepository,
    val walletManager: WalletManager
) : ViewModel() {

    // ── Main result ─────────────────────────────────────────────────────
    private val _main = MutableStateFlow(JackpotMainState(true, false, null, emptyList(), 0.0))
    val main: StateFlow<JackpotMainState> = _main.asStateFlow()

    // ── Jodi section ───────────────────────────────────────────────────
    private val _jodi = MutableStateFlow(
        JodiState(false, null, null, null, "JODI", emptyMap(), 0.0, emptySet())
    )
    val jodi: StateFlow<JodiState> = _jodi.asStateFlow()

    // ── Jodi-result section ────────────────────────────────────────────
    private val _result = MutableStateFlow(ResultState(null, emptyList(), true))
    val result: StateFlow<ResultState> = _result.asStateFlow()

    /**
     * Clears only the jodi result and error and keeps the other jodi fields, for example after the
     * screen has already shown them.
     */
    fun resetJodiState() { _jodi.update { it.copy(jodiResult = null, error = null) } }

    init {
        loadJodiData()
        viewModelScope.launch { fetchResults() }
        loadMainData()
        viewModelScope.launch { observeWallet() }
    }

    fun loadMainData() { viewModelScope.launch { fetchMain() } }
    fun loadJodiData()  { viewModelScope.launch { fetchJodi()  } }
}
