/*
 * Starts a session check as soon as the view model is created and publishes the splash outcome as
 * a read-only SplashState flow that begins at Idle.
 */
package com.dorvatec.sattamatka.ui.screens.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import solnovia.core.ConfigRepository
import solnovia.core.SplashState
import solnovia.core.TokenManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SplashViewModel(
    private val tokenManager: TokenManager,
    private val configRepository: ConfigRepository,
) : ViewModel() {

    /**
     * Only this class writes the state; asStateFlow lets the screen read it but not change it.
     */
    private val _state = MutableStateFlow<SplashState>(SplashState.Idle)
    val state: StateFlow<SplashState> = _state.asStateFlow()

    init {
        viewModelScope.launch { checkSession() }
    }

}
