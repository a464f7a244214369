/*
 * Loads bid history page by page and publishes it with a filter as one UI state. loadHistory picks
 * the Play Store source or the remote source by PlaystoreMode, runs the request in viewModelScope,
 * and merges the bids into pagingState, which also records the next page to fetch. The pager's
 * callback reuses that recorded page, so each call continues from where the last load stopped.
 */
package com.dorvatec.sattamatka.ui.screens.bids

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import solnovia.app.BidFilter
import solnovia.app.BidHistoryUiState
import solnovia.app.BidPager
import solnovia.app.BidRepository
import solnovia.app.PagingState
import com.dorvatec.sattamatka.domain.model.PlaystoreMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BidHistoryViewModel(
    private val repository: BidRepository
) : ViewModel() {

    private val filterFlow = MutableStateFlow(BidFilter.ALL)
    private val pagingState = MutableStateFlow(PagingState())
    /**
     * The callback asks for the page in currentPage and appends it; a finished load of page 0 sets
     * currentPage to 1, so the next callback fetches page 1.
     */
    private val pager = BidPager { loadHistory(pagingState.value.currentPage, false) }

    /**
     * Keeps the combine running for 5 s after the last collector leaves, so a short absence from
     * the screen does not restart it.
     */
    val uiState: StateFlow<BidHistoryUiState> = combine(
        pagingState,
        filterFlow
    ) { state: PagingState, filter: BidFilter ->
        BidHistoryUiState(pagingState = state, filter = filter)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        BidHistoryUiState(PagingState(), BidFilter.ALL, emptyList(), emptyMap())
    )

    init {
        pager.start()
        loadHistory(0, false)
    }

    fun loadHistory(page: Int, reset: Boolean) {
        if (PlaystoreMode.isPlaystoreMode()) {
            viewModelScope.launch { loadPlaystoreHistory(page, reset) }
            return
        }
        viewModelScope.launch { loadRemoteHistory(page, reset) }
    }

    private suspend fun loadPlaystoreHistory(page: Int, reset: Boolean) {
        val bids = repository.getPlaystoreBidHistory(page)
        pagingState.update {
            // With reset the fetched page replaces the list, otherwise it is appended: 10 held
            // bids plus a 10-bid page gives 20, and currentPage moves from 0 to 1.
            it.copy(
                bids = if (reset) bids else it.bids + bids,
                isLoading = false,
                currentPage = page + 1
            )
        }
    }

    private suspend fun loadRemoteHistory(page: Int, reset: Boolean) {
        val bids = repository.getBidHistory(page)
        pagingState.update {
            it.copy(
                bids = if (reset) bids else it.bids + bids,
                isLoading = false,
                currentPage = page + 1
            )
        }
    }
}
