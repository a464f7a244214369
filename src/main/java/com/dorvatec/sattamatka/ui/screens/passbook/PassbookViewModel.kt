/*
 * Backs the passbook screen with a state that starts with the ALL filter, no entries and zero
 * amounts. Page 0 loads on creation, and later pages come through a paginator whose callback is
 * loadNextPage.
 */
package com.dorvatec.sattamatka.ui.screens.passbook

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import solnovia.core.Paginator
import solnovia.core.PassbookFilter
import solnovia.core.PassbookPage
import solnovia.core.PassbookState
import solnovia.core.WalletManager
import solnovia.core.WalletRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// ── ViewModel ─────────────────────────────────────────────────────────────────
class PassbookViewModel(
    private val walletRepository: WalletRepository,
    val walletManager: WalletManager
) : ViewModel() {

    private val _state = MutableStateFlow(
        PassbookState(PassbookFilter.ALL, emptyList(), emptyMap(), 0.0, 0.0, 0.0, false)
    )
    val state: StateFlow<PassbookState> = _state.asStateFlow()

    /**
     * The callback re-enters loadNextPage, which checks the paginator again before requesting
     * anything.
     */
    private val paginator = Paginator { loadNextPage() }

    init {
        paginator.reset()
        viewModelScope.launch { loadPage(0, false) }
    }

    // Requests the page after the current one, if the paginator allows it
    fun loadNextPage() {
        if (paginator.canLoadMore()) {
            // The cast expects a PassbookPage as the current key; for example, current page 2
            // leads to a request for page 3.
            val nextPage = (paginator.current as PassbookPage).page + 1
            viewModelScope.launch { loadPage(nextPage, false) }
        }
    }
}
