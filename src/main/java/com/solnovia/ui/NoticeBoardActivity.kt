/*
 * Loads the notice board as HTML from the backend and renders it as styled text inside the page
 * shell supplied by BasePageActivity. setupUI inflates the layout into the base container and
 * binds four views. fetchNoticeBoard then switches between the progress bar, the notice card and
 * the empty view. The request runs on the IO dispatcher and every view update switches back to
 * Main. Pull-to-refresh repeats the same fetch.
 */
package com.solnovia.ui

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.solnovia.R
import com.solnovia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Notice Board Activity - renders the notice board's HTML content
 */
class NoticeBoardActivity : BasePageActivity() {
    
    override val pageTitle = "Notice Board"
    override val pageSubtitle = "Important announcements"
    override val drawerMenuId = R.id.nav_notice
    override val bottomMenuId = R.id.bottom_home
    
    private lateinit var tvNoticeContent: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var emptyView: LinearLayout
    private lateinit var noticeCard: View
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views must be bound first, because fetchNoticeBoard touches them immediately.
        setupUI()
        fetchNoticeBoard()
    }
    
    private fun setupUI() {
        // Without a base container nothing is inflated and the lateinit views stay unbound.
        val container = contentContainer ?: return
        container.removeAllViews()
        
        val view = LayoutInflater.from(this)
            .inflate(R.layout.activity_notice_board, container, false)
        container.addView(view)
        
        tvNoticeContent = view.findViewById(R.id.tvNoticeContent)
        progressBar = view.findViewById(R.id.progressBar)
        emptyView = view.findViewById(R.id.emptyView)
        noticeCard = view.findViewById(R.id.noticeCard)
    }
    
    private fun fetchNoticeBoard() {
        // Resets to the loading state so a refresh hides any card or empty view shown before.
        progressBar.visibility = View.VISIBLE
        noticeCard.visibility = View.GONE
        emptyView.visibility = View.GONE
        
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The notice text is taken from the noticeBoard field of this call's response
                // body, requested with an empty query map.
                val response = RetrofitClient.apiService.getContact(emptyMap())
                
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    
                    // Both the HTTP status and the body's success flag must pass before any
                    // content is shown.
                    if (response.isSuccessful && response.body()?.success == true) {
                        val htmlContent = response.body()?.data?.noticeBoard ?: ""
                        
                        // Whitespace-only content such as "  " counts as empty and leads to the
                        // empty view.
                        if (htmlContent.isNotBlank()) {
                            // Render HTML Content
                            val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // Compact mode separates block elements with single line breaks.
                                Html.fromHtml(htmlContent, Html.FROM_HTML_MODE_COMPACT)
                            } else {
                                @Suppress("DEPRECATION")
                                Html.fromHtml(htmlContent)
                            }
                            tvNoticeContent.text = spanned
                            tvNoticeContent.visibility = View.VISIBLE
                            noticeCard.visibility = View.VISIBLE
                            emptyView.visibility = View.GONE
                        } else {
                            noticeCard.visibility = View.GONE
                            emptyView.visibility = View.VISIBLE
                        }
                    } else {
                        // The card is still hidden from the reset at the start of the fetch, so
                        // only the empty view appears.
                        emptyView.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                // Any exception, such as a network failure, ends in the empty view plus a toast.
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    emptyView.visibility = View.VISIBLE
                    showToast("Failed to load notice board")
                }
            }
        }
    }
    
    override fun onPullToRefresh() {
        super.onPullToRefresh()
        // The base refresh handling runs first, then the notice board reloads through the same
        // loading states.
        fetchNoticeBoard()
    }
}
