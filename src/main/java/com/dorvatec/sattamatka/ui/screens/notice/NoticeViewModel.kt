/*
 * Keeps the notice state and an unread count, starting at Initial and 0. On creation it loads
 * notices with showPopup false, and loadNotices lets callers reload with showPopup passed through
 * to fetchNotices.
 */
package com.dorvatec.sattamatka.ui.screens.notice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import solnovia.core.NoticeRepository
import solnovia.core.NoticeState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class NoticeViewModel(
    private val noticeRepository: NoticeRepository
) : ViewModel() {

    private val _notice = MutableStateFlow<NoticeState>(NoticeState.Initial)
    val notice: StateFlow<NoticeState> = _notice.asStateFlow()

    private val _unreadCount = MutableStateFlow(0)
    val unreadCount: StateFlow<Int> = _unreadCount.asStateFlow()

    init { loadNotices(showPopup = false) }

    fun loadNotices(showPopup: Boolean) {
        viewModelScope.launch { fetchNotices(showPopup) }
    }
}
