/*
 * Holds the full sangam form in Compose state, starting with a zero amount, empty digits, no
 * panels and the CLOSE_OPEN type. resetState puts only the sangam type back to CLOSE_OPEN and
 * keeps the amount, digits and panels. isThreeDigits accepts a value only if it is exactly three
 * characters, all digits.
 */
package com.dorvatec.sattamatka.ui.screens.bid

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import solnovia.common.FullSangamState
import solnovia.common.SangamType
import com.dorvatec.sattamatka.data.api.ApiService

class FullSangamViewModel(
    private val apiService: ApiService,
) : ViewModel() {
    private val state = mutableStateOf(
        FullSangamState(
            betAmount = 0L,
            betDigits = "",
            panels = emptyList(),
            sangamType = SangamType.CLOSE_OPEN,
            useFlatPanels = false,
        )
    )

    fun getState(): FullSangamState = state.value
    private fun setState(state: FullSangamState) {
        this.state.value = state
    }

    fun resetState() {
        setState(
            getState().copy(
                sangamType = SangamType.CLOSE_OPEN,
            )
        )
    }

    companion object {
        fun isThreeDigits(value: String): Boolean {
            // isDigit accepts any Unicode decimal digit, not only ASCII 0 to 9.
            return value.length == 3 && value.all { it.isDigit() }
        }
    }
}
