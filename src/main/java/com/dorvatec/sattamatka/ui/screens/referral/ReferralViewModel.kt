/*
 * Keeps referral screen state in a private MutableStateFlow, exposes it read-only, and hands the
 * mutable flow to referralLoad in a viewModelScope coroutine on construction and on every
 * loadReferralData call.
 */
package com.dorvatec.sattamatka.ui.screens.referral

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import solnovia.app.ReferralRepository
import solnovia.app.ReferralUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ReferralViewModel(
    private val referralRepository: ReferralRepository,
) : ViewModel() {

    private val referralMutableState = MutableStateFlow(ReferralUiState())
    val referralStateFlow: StateFlow<ReferralUiState> = referralMutableState.asStateFlow()

    init {
        loadReferralData()
    }

    fun loadReferralData() {
        viewModelScope.launch {
            // Inside launch, this is the launched coroutine's own scope, so referralLoad gets that
            // child scope rather than the ViewModel's.
            referralLoad(
                viewModelScope = this,
                referralRepository = referralRepository,
                referralMutableState = referralMutableState,
            )
        }
    }
}
