/*
 * Holds a notification-enabled flag and a visibility flag, both false at first. Creation starts
 * loadEnabledState and observeSession side by side, and updateEnabled saves a new setting in its
 * own coroutine.
 */
package com.dorvatec.sattamatka.ui.screens.notify

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import solnovia.core.AppPreferences
import solnovia.core.FcmTokenManager
import solnovia.core.SessionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class NotificationViewModel(
    private val prefs: AppPreferences,
    private val fcmTokenManager: FcmTokenManager,
    private val sessionManager: SessionManager
) : ViewModel() {

    private val enabledState = MutableStateFlow(false)
    private val visibleState = MutableStateFlow(false)
    /**
     * This is the MutableStateFlow itself, so holders of visibleFlow can also set it.
     */
    val visibleFlow = visibleState

    init {
        viewModelScope.launch { loadEnabledState() }
        viewModelScope.launch { observeSession() }
    }

    fun updateEnabled(enabled: Boolean) {
        viewModelScope.launch { saveEnabled(enabled) }
    }
}
