/*
 * Backs the time-table screen with a state that starts with no description, an empty market list
 * and loading set. loadTimeTable runs once in viewModelScope on creation and stops when the
 * ViewModel is cleared.
 */
package com.dorvatec.sattamatka.ui.screens.info

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import solnovia.core.TimeTableState
import com.dorvatec.sattamatka.data.api.ApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TimeTableViewModel(
    private val apiService: ApiService
) : ViewModel() {

    private val _state = MutableStateFlow(TimeTableState(description = null, markets = emptyList(), loading = true))
    val state: StateFlow<TimeTableState> = _state.asStateFlow()

    init {
        viewModelScope.launch { loadTimeTable() }
    }
}
