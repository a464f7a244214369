/*
 * Holds one app-wide flag in Compose state, starting false, so composables reading isPlaystoreMode
 * recompose after setPlaystoreMode changes it.
 */
package com.dorvatec.sattamatka.domain.model

import androidx.compose.runtime.mutableStateOf

/**
 * Global observable state for Play Store mode.
 */
object PlaystoreMode {
    private val isPlaystoreModeState = mutableStateOf(false)
    
    fun isPlaystoreMode(): Boolean = isPlaystoreModeState.value
    
    fun setPlaystoreMode(value: Boolean) {
        isPlaystoreModeState.value = value
    }
}
