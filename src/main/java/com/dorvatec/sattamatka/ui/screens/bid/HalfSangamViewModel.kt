/*
 * Holds the half sangam form in Compose state and turns a panel entry into a SangamBidEntry. The
 * bid format in state decides which side is sent as a three-digit number and which as a digit
 * string. resetState restores only the panel type to OPEN_PATTI, keeping format, amount, digits
 * and panels.
 */
package com.dorvatec.sattamatka.ui.screens.bid

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import solnovia.common.HalfSangamState
import solnovia.common.SangamBidFormat
import solnovia.common.SangamPanelType
import solnovia.common.SangamEntryInput
import com.dorvatec.sattamatka.data.api.ApiService
import com.dorvatec.sattamatka.data.remote.dto.SangamBidEntry

class HalfSangamViewModel(
    private val apiService: ApiService,
) : ViewModel() {
    private val state = mutableStateOf(
        HalfSangamState(
            betAmount = 0L,
            betDigits = "",
            bidFormat = SangamBidFormat.TYPE_A,
            panels = emptyList(),
            panelType = SangamPanelType.OPEN_PATTI,
            useFlatPanels = false,
        )
    )

    fun getState(): HalfSangamState = state.value
    private fun setState(state: HalfSangamState) {
        this.state.value = state
    }

    fun resetState() {
        setState(
            getState().copy(
                panelType = SangamPanelType.OPEN_PATTI,
            )
        )
    }

    companion object {
        fun isThreeDigits(value: String): Boolean {
            return value.length == 3 && value.all { it.isDigit() }
        }

        /**
         * The extension is declared inside the companion, so callers need the companion in scope
         * to use it. It reads bidFormat at call time, so the result follows the format current
         * when it is called.
         */
        fun HalfSangamViewModel.toSangamBidEntry(panel: SangamEntryInput): SangamBidEntry {
            return when (getState().bidFormat) {
                // TYPE_A sends the open value as openPanna and the close value as closeDigit;
                // TYPE_B swaps the roles, sending openDigit and closePatti.
                SangamBidFormat.TYPE_A -> SangamBidEntry(
                    openPanna = panel.openValue.toIntOrNull(),
                    closeDigit = panel.closeValue,
                    amount = panel.amount,
                )
                SangamBidFormat.TYPE_B -> SangamBidEntry(
                    openDigit = panel.openValue,
                    closePatti = panel.closeValue.toIntOrNull(),
                    amount = panel.amount,
                )
            }
        }
    }
}
