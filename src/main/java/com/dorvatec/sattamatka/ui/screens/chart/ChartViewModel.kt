/*
 * Loads the price of one market for a chart screen, repeats the load every 30 seconds and writes a
 * seconds countdown to the next load into the same state. reload cancels the three jobs, then
 * priceJob does one load and only afterwards starts the refresh loop and the countdown as separate
 * viewModelScope jobs. All results go into one MutableStateFlow that the screen reads through
 * chartState, and onCleared cancels the jobs.
 */
package com.dorvatec.sattamatka.ui.screens.chart

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import solnovia.app.ChartState
import com.dorvatec.sattamatka.data.api.ApiService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChartViewModel(
    private val apiService: ApiService,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * A missing marketId falls back to 0 and a missing name to "Chart".
     */
    private val marketId = savedStateHandle.get<Long>("marketId") ?: 0L
    private val marketName = savedStateHandle.get<String>("marketName") ?: "Chart"

    private val state: MutableStateFlow<ChartState>
    val chartState: StateFlow<ChartState>

    private var refreshJob: Job? = null
    private var timerJob: Job? = null
    private var priceJob: Job? = null

    /**
     * In seconds: the refresh loop multiplies it by 1000 for delay, and the countdown starts from
     * it.
     */
    private val refreshInterval = 30

    init {
        val initial = ChartState(marketId = marketId, marketName = marketName, isLoading = true)
        state = MutableStateFlow(initial)
        chartState = state.asStateFlow()
        reload()
    }

    override fun onCleared() {
        priceJob?.cancel()
        refreshJob?.cancel()
        timerJob?.cancel()
    }

    /**
     * Cancelling all three first keeps a second refresh loop or countdown from running beside the
     * old one. A reload during the first load cancels priceJob before it has started the other
     * two.
     */
    fun reload() {
        priceJob?.cancel()
        refreshJob?.cancel()
        timerJob?.cancel()

        priceJob = viewModelScope.launch {
            loadChart()
            // The load coroutine starts the periodic refresh and the countdown
            refreshJob = viewModelScope.launch { startAutoRefresh() }
            timerJob = viewModelScope.launch { startCountdown() }
        }
    }

    private suspend fun loadChart() {
        state.update { it.copy(isLoading = true, error = null) }

        // runCatching also catches CancellationException, so the next step rethrows it to let
        // cancellation end the coroutine.
        val result = kotlin.runCatching {
            apiService.getMarketPrice(marketId)
        }
        // A reload cancels this load: the cancellation ends it instead of counting as a failed load
        (result.exceptionOrNull() as? CancellationException)?.let { throw it }

        when {
            result.isSuccess -> {
                val price = result.getOrThrow()
                state.update {
                    // A null price from the API marks the chart empty; points are left as they
                    // were.
                    it.copy(isLoading = false, error = null, isEmpty = price == null)
                }
            }
            result.isFailure -> {
                state.update {
                    it.copy(
                        isLoading = false,
                        error = result.exceptionOrNull()?.message ?: "Failed to load chart",
                        isEmpty = it.points.isEmpty()
                    )
                }
            }
        }
    }

    /**
     * The first pass waits 30 s, because reload has already loaded once.
     */
    private suspend fun startAutoRefresh() {
        while (true) {
            delay(refreshInterval * 1000L)
            loadChart()
        }
    }

    /**
     * Publishes 30, 29, … 0, then resets to 30 on the next tick, one value per second.
     */
    private suspend fun startCountdown() {
        var seconds = refreshInterval
        while (true) {
            state.update { it.copy(nextRefreshSeconds = seconds) }
            delay(1000)
            seconds--
            if (seconds < 0) { seconds = refreshInterval; }
        }
    }
}
