/*
 * Shows the signed-in user's bids for one chosen day inside the base page shell, with a date
 * picker, Game and Type dropdowns and a growing list. Each fetch first collects game names from
 * the games endpoint for two market types, then requests that day's bids. Back on the main thread
 * it turns each bid into a BidView, rebuilds both dropdowns and reapplies ordering and paging. The
 * dropdowns never remove rows: sortBidsForDisplay moves matching rows to the top, and applyFilter
 * shows the first currentPage × PAGE_SIZE of them. A date pick, pull-to-refresh, the search button
 * and any dropdown change all go back to page one.
 */
package com.solnovia.ui

import android.app.DatePickerDialog
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bidding.UserSessionPrefs
import com.solnovia.R
import com.solnovia.network.BidHistoryResponse
import retrofit2.Response
import com.solnovia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Uses the base page's rvTransactions, tvEmptyTransactions, contentContainer, swipeRefresh,
 * toolbar and showToast, and adds its own bid view into contentContainer.
 */
class WinningActivity : BasePageActivity() {

    override val pageTitle = "BID HISTORY"
    override val pageSubtitle = ""
    override val drawerMenuId = R.id.nav_winning
    override val bottomMenuId = R.id.bottom_winning

    private lateinit var prefManager: UserSessionPrefs
    private lateinit var spinnerGame: Spinner
    private lateinit var spinnerType: Spinner
    private lateinit var tvBidHistoryDate: TextView
    private lateinit var btnBidSearch: Button
    private lateinit var tvEmptyBids: TextView
    private lateinit var rvBidHistory: RecyclerView
    private lateinit var btnLoadMore: Button
    private lateinit var tvPageInfo: TextView
    private lateinit var paginationLayout: LinearLayout
    private lateinit var bidAdapter: BidHistoryAdapter

    /**
     * Every bid of the fetched day as display rows. It is replaced only when a response is
     * HTTP-successful and its success flag is true, so after an error the previously loaded rows
     * stay on screen.
     */
    private var allTransactions: List<BidView> = emptyList()
    /**
     * Rows added per Load More press: page n shows the first n × 20 rows.
     */
    private val PAGE_SIZE = 20
    /**
     * One-based count of pages shown. Search, a dropdown change, a date pick and pull-to-refresh
     * all reset it to 1.
     */
    private var currentPage = 1
    /**
     * Holds every row of allTransactions in display order, because sortBidsForDisplay only
     * reorders and never drops rows.
     */
    private var filteredData: List<BidView> = emptyList()
    /**
     * Set only by onPullToRefresh, so finishRefreshIfNeeded stops the swipe spinner only for a
     * pull-started fetch.
     */
    private var isRefreshing = false
    /** Game names from the games API, used to build the Game filter. */
    private var gameNamesFromApi: List<String> = emptyList()

    /**
     * The selected day. It starts at the current date, is changed only by the date picker, and is
     * read both for the label and for the request date.
     */
    private val calendar = Calendar.getInstance()
    /**
     * A fixed locale keeps the request date's digits and format the same whatever the device
     * language is.
     */
    private val apiDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    /** The fetch in flight; a newer one replaces it, so an older day's answer can't land last. */
    private var fetchJob: Job? = null
    /**
     * Label format: two-digit day, full English month name and four-digit year, joined by hyphens.
     */
    private val displayDateFormat = SimpleDateFormat("dd-MMMM-yyyy", Locale.ENGLISH)

    /**
     * The prefs must exist before fetchWinLoss reads the mobile number. setupBidUI must run before
     * it too, because the response handlers touch the spinners and the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefresh)
            .setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        prefManager = UserSessionPrefs(this)
        setupBidUI()
        fetchWinLoss()
    }

    /**
     * Inflates the bid history layout into the base page's content container, binds its views,
     * sets placeholder dropdowns and today's label, then wires the buttons, list and dropdown
     * listeners.
     */
    private fun setupBidUI() {
        // Hides the base page's own transaction list and empty text so only the bid history view
        // shows.
        rvTransactions.visibility = View.GONE
        tvEmptyTransactions.visibility = View.GONE
        val container = contentContainer ?: return
        // attachToRoot is false because the view is added explicitly on the next line.
        val view = LayoutInflater.from(this).inflate(R.layout.view_bid_history, container, false)
        container.addView(view)

        spinnerGame = view.findViewById(R.id.spinnerBidGame)
        spinnerType = view.findViewById(R.id.spinnerBidType)
        tvBidHistoryDate = view.findViewById(R.id.tvBidHistoryDate)
        btnBidSearch = view.findViewById(R.id.btnBidHistorySearch)
        tvEmptyBids = view.findViewById(R.id.tvEmptyBids)
        rvBidHistory = view.findViewById(R.id.rvBidHistory)
        btnLoadMore = view.findViewById(R.id.btnLoadMore)
        tvPageInfo = view.findViewById(R.id.tvPageInfo)
        paginationLayout = view.findViewById(R.id.paginationLayout)

        // Gives each spinner a one-item placeholder list, so selectedItem has a value before any
        // data arrives.
        setupSpinnersPlaceholder()
        tvBidHistoryDate.setOnClickListener { showDatePicker() }
        updateDateLabel()

        // Search does not refetch. It only reapplies ordering and paging, from page one, to the
        // rows already held.
        btnBidSearch.setOnClickListener {
            currentPage = 1
            applyFilter()
        }
        // applyFilter recomputes the visible prefix from the start. With 45 rows, page 2 shows
        // rows 1 to 40.
        btnLoadMore.setOnClickListener {
            currentPage++
            applyFilter()
        }

        rvBidHistory.layoutManager = LinearLayoutManager(this)
        bidAdapter = BidHistoryAdapter()
        rvBidHistory.adapter = bidAdapter

        // Attached last, after bidAdapter exists, because any selection event calls applyFilter,
        // which updates that adapter.
        attachSpinnerListeners()
    }

    companion object {
        /**
         * These strings are compared by value elsewhere to mean "nothing selected", so a real game
         * or type with the same text would count as no selection.
         */
        private const val PLACEHOLDER_GAME = "Select Game"
        private const val PLACEHOLDER_SESSION = "Select Session"
    }

    // index 0 = placeholder (unfiltered)
    private fun setupSpinnersPlaceholder() {
        // Replaced by populateSpinnersFromData once the first response or error arrives.
        spinnerGame.adapter = bidFilterAdapter(listOf(PLACEHOLDER_GAME))
        spinnerType.adapter = bidFilterAdapter(listOf(PLACEHOLDER_SESSION))
    }

    private fun bidFilterAdapter(items: List<String>): ArrayAdapter<String> =
        ArrayAdapter(this, R.layout.spinner_bid_filter_item, items).apply {
            setDropDownViewResource(R.layout.spinner_bid_filter_dropdown)
        }

    /**
     * Trims names, drops blank ones, keeps the first spelling of each name that repeats when case
     * is ignored, and sorts ignoring case. For example, [" Alpha ", "ALPHA", "", "beta"] becomes
     * ["Alpha", "beta"].
     */
    private fun distinctSortedLabels(names: List<String>): List<String> {
        val seen = LinkedHashSet<String>()
        return names
            .asSequence()
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .filter { seen.add(it.lowercase(Locale.getDefault())) }
            .sortedWith(String.CASE_INSENSITIVE_ORDER)
            .toList()
    }

    private fun populateSpinnersFromData() {
        // The shared listener returns early while this is true, so swapping adapters here does not
        // reset the page. The finally block clears it even if building the lists throws.
        suppressSpinnerCallback = true
        try {
            // The current selections are read before the adapters are replaced, so they can be
            // restored by text in the new lists.
            val prevGame = spinnerGame.selectedItem?.toString()
            val prevType = spinnerType.selectedItem?.toString()

            // Game names from bid rows plus the live API list.
            val gameItems = buildList {
                // Index 0 is always the placeholder. Names from the bid rows and from the games
                // API are merged, with case-insensitive duplicates removed.
                add(PLACEHOLDER_GAME)
                addAll(
                    distinctSortedLabels(
                        allTransactions.map { it.game } + gameNamesFromApi,
                    ),
                )
            }
            // Types come from session and gameType — excluded from the Game list.
            val typeItems = buildList {
                add(PLACEHOLDER_SESSION)
                addAll(
                    distinctSortedLabels(
                        allTransactions.flatMap { listOf(it.session, it.gameType) },
                    ),
                )
            }

            spinnerGame.adapter = bidFilterAdapter(gameItems)
            // indexInSpinnerList already returns either a found index or 0, so the cap only bounds
            // the value against the list just built.
            val gameIdx = indexInSpinnerList(gameItems, prevGame).coerceAtMost(gameItems.lastIndex)
            spinnerGame.setSelection(gameIdx)

            spinnerType.adapter = bidFilterAdapter(typeItems)
            val typeIdx = indexInSpinnerList(typeItems, prevType).coerceAtMost(typeItems.lastIndex)
            spinnerType.setSelection(typeIdx)
        } finally {
            suppressSpinnerCallback = false
        }
    }

    /**
     * Looks up the previous text, trimmed and ignoring case. It falls back to 0 (the placeholder)
     * when there was no selection or the new day's list no longer contains it.
     */
    private fun indexInSpinnerList(items: List<String>, prev: String?): Int {
        if (prev == null) return 0
        val trimmed = prev.trim()
        return items.indexOfFirst { it.equals(trimmed, ignoreCase = true) }.takeIf { it >= 0 } ?: 0
    }

    /**
     * Set only inside populateSpinnersFromData.
     */
    private var suppressSpinnerCallback = false

    /**
     * Both spinners share one listener. Any change resets to page one and reorders the rows
     * already held, without fetching.
     */
    private fun attachSpinnerListeners() {
        val listener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: android.widget.AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long,
            ) {
                if (suppressSpinnerCallback) return
                currentPage = 1
                applyFilter()
            }

            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }
        spinnerGame.onItemSelectedListener = listener
        spinnerType.onItemSelectedListener = listener
    }

    /**
     * The dialog opens on the current selected day. Its month is zero-based, as Calendar expects,
     * and is passed straight back to calendar.set. Picking a day refetches from page one.
     */
    private fun showDatePicker() {
        DatePickerDialog(
            this,
            { _, year, month, day ->
                calendar.set(year, month, day)
                updateDateLabel()
                currentPage = 1
                fetchWinLoss()
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
        ).show()
    }

    private fun updateDateLabel() {
        tvBidHistoryDate.text = displayDateFormat.format(calendar.time)
    }

    /**
     * Loads game names and then the selected day's bids on a background coroutine, and hands both
     * results to the main-thread handlers.
     */
    private fun fetchWinLoss() {
        // With no stored mobile nothing is fetched, and the current list is left as it is; a pull
        // to refresh still ends.
        val mobile = prefManager.getMobile() ?: return finishRefreshIfNeeded()
        // The date is fixed here, before the coroutine starts, so the request uses the day
        // selected at call time.
        val date = apiDateFormat.format(calendar.time)

        // lifecycleScope also cancels this job when the activity is destroyed.
        fetchJob?.cancel()
        fetchJob = lifecycleScope.launch(Dispatchers.IO) {
            // Runs before the bid request, one call after the other. Failures for each market type
            // are swallowed, so it returns whatever names succeeded, possibly none.
            val games = loadGameNamesForFilter() // sorted
            try {
                // The request body sends the stored mobile number and the day as text in the API
                // date format.
                val body = mapOf(
                    "mobile" to mobile,
                    "date" to date,
                )
                val response = RetrofitClient.apiService.getBidHistory(body)
                // View and field updates happen on the main thread.
                withContext(Dispatchers.Main) {
                    applyBidHistory(games, response)
                }
            } catch (e: Exception) {
                // Any exception from the bid request or its parsing goes here, and the current
                // rows are kept.
                withContext(Dispatchers.Main) {
                    onBidHistoryNetworkError(games)
                }
            }
        }
    }

    /** Game names for the Game dropdown. */
    private suspend fun loadGameNamesForFilter(): List<String> = withContext(Dispatchers.IO) {
        // The set removes exact duplicates across both market types. Names that differ only by
        // case are both kept here and merged later by distinctSortedLabels.
        val names = LinkedHashSet<String>()
        // One request for each of the two market_type values, in this order.
        for (marketType in listOf("Market", "starline")) {
            // A failure for one market type does not stop the other.
            try {
                val res = RetrofitClient.apiService.getGames(mapOf("market_type" to marketType))
                if (res.isSuccessful) {
                    res.body()?.data?.games?.forEach { game ->
                        val name = game.gameName.trim()
                        if (name.isNotEmpty()) names.add(name)
                    }
                }
            } catch (e: Exception) {
                // ignore
            }
        }
        // The result is sorted ignoring case.
        names.sortedWith(String.CASE_INSENSITIVE_ORDER)
    }

    /**
     * Always stores the fetched game names. Rows are replaced only on HTTP success with a true
     * success flag, and a missing data or bids field yields an empty list, which clears the rows.
     * Otherwise it shows a toast and keeps the old rows. Then it rebuilds the dropdowns, reapplies
     * paging and ends any pull-to-refresh.
     */
    private fun applyBidHistory(games: List<String>, response: Response<BidHistoryResponse>) {
        gameNamesFromApi = games

        if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.success) {
                val bids = body.data?.bids ?: emptyList()
                allTransactions = bids.map(::toView)
            } else {
                showToast(body?.message ?: "Could not fetch bid history")
            }
        } else {
            showToast("Bid history failed: ${response.code()}")
        }

        populateSpinnersFromData()
        applyFilter()
        finishRefreshIfNeeded()
    }

    /**
     * Same tail as applyBidHistory, but allTransactions is left unchanged, so the previously shown
     * day's rows remain.
     */
    private fun onBidHistoryNetworkError(games: List<String>) {
        gameNamesFromApi = games
        populateSpinnersFromData()
        applyFilter()
        showToast("Network error while fetching bid history")
        finishRefreshIfNeeded()
    }

    /**
     * Does nothing unless a pull-to-refresh started this fetch.
     */
    private fun finishRefreshIfNeeded() {
        if (isRefreshing) {
            swipeRefresh.isRefreshing = false
            isRefreshing = false
        }
    }

    /**
     * Turns an API bid into a display row. The status text is lower-cased, and the winning amount
     * has its commas removed before parsing, so "1,250.50" becomes 1250.5. A missing or unparsable
     * amount becomes 0.0.
     */
    private fun toView(item: com.solnovia.network.BidItem): BidView {
        val status = item.status.orEmpty().lowercase()
        val winAmount = item.winningAmount
            ?.replace(",", "")
            ?.toDoubleOrNull()
            ?: 0.0

        // Win is checked first, so a status containing "lost" still shows Won when the parsed
        // amount is above zero. Substring checks mean "winning" also counts as a win.
        val isWin = status.contains("win") || winAmount > 0.0
        val isLoss = status.contains("loss") || status.contains("lost") || status.contains("lose")

        val statusLabel = when {
            isWin -> "Won"
            isLoss -> "Lost"
            else -> "Bid Placed"
        }
        // The colour and pill follow the same win, loss, else order as the label. The adapter
        // reuses these three colour values for the amounts.
        val statusColor = when {
            isWin -> 0xFF16A34A.toInt()
            isLoss -> 0xFFDC2626.toInt()
            else -> 0xFF6B7280.toInt()
        }
        val statusBg = when {
            isWin -> R.drawable.pill_green
            isLoss -> R.drawable.pill_red
            else -> R.drawable.pill_grey
        }

        // Builds the digits text. For example, panna "123", open "6" and blank close give "Panna:
        // 123 • Digits: 6". Open and close digits are joined with " / ". With nothing present, or
        // no digits object, the text is "Digits: -".
        val digitsText = item.digits?.let { d ->
            // Show both panna + digits if present.
            val open = d.openDigit.orEmpty()
            val close = d.closeDigit.orEmpty()
            // Only one panna is shown: the open panna, or the close panna when the open one is
            // blank.
            val openPanna = d.openPanna.orEmpty().ifBlank { d.closePanna.orEmpty() }
            buildString {
                if (openPanna.isNotBlank()) append("Panna: $openPanna")
                if (open.isNotBlank() || close.isNotBlank()) {
                    if (isNotEmpty()) append(" • ")
                    append("Digits: ")
                    if (open.isNotBlank()) append(open)
                    if (close.isNotBlank()) {
                        if (open.isNotBlank()) append(" / ")
                        append(close)
                    }
                }
            }.ifBlank { "Digits: -" }
        } ?: "Digits: -"

        // Missing fields get defaults. A missing timestamp becomes 0, which puts that row last in
        // newest-first ordering.
        return BidView(
            game = item.game ?: "Unknown Game",
            gameType = item.gameType ?: "Game",
            session = item.session.orEmpty(),
            digitsLabel = digitsText,
            amount = item.amount ?: "0",
            winAmount = winAmount,
            statusLabel = statusLabel,
            statusColor = statusColor,
            statusBg = statusBg,
            date = item.date.orEmpty(),
            time = item.time.orEmpty(),
            timestamp = item.timestamp ?: 0L,
        )
    }

    /**
     * A display-ready bid. statusColor is an ARGB colour int and statusBg is a drawable resource
     * id.
     */
    data class BidView(
        val game: String,
        val gameType: String,
        val session: String,
        val digitsLabel: String,
        val amount: String,
        val winAmount: Double,
        val statusLabel: String,
        val statusColor: Int,
        val statusBg: Int,
        val date: String,
        val time: String,
        val timestamp: Long,
    )

    /**
     * Reorders all rows for the current selections and shows a prefix of them. With 45 rows, page
     * 1 shows 20 with "Load More (25 remaining)" and "Showing 20 of 45 bids". Page 3 shows all 45
     * with no button and "Showing all 45 bids". With 15 rows the pagination bar is hidden.
     */
    private fun applyFilter() {
        val selGame = spinnerGame.selectedItem?.toString() ?: PLACEHOLDER_GAME
        val selType = spinnerType.selectedItem?.toString() ?: PLACEHOLDER_SESSION

        filteredData = sortBidsForDisplay(selGame, selType)

        val total = filteredData.size
        val endIndex = minOf(currentPage * PAGE_SIZE, total)
        /**
         * subList is a view into filteredData, and update copies it into the adapter's own list.
         */
        val pageItems = if (total == 0) emptyList() else filteredData.subList(0, endIndex)

        bidAdapter.update(pageItems)
        tvEmptyBids.visibility = if (total == 0) View.VISIBLE else View.GONE
        /**
         * INVISIBLE rather than GONE keeps the list's space in the layout while the empty text
         * shows.
         */
        rvBidHistory.visibility = if (total == 0) View.INVISIBLE else View.VISIBLE

        if (total > endIndex) {
            paginationLayout.visibility = View.VISIBLE
            btnLoadMore.text = "Load More (${total - endIndex} remaining)"
            btnLoadMore.visibility = View.VISIBLE
            tvPageInfo.text = "Showing $endIndex of $total bids"
        } else if (total > PAGE_SIZE) {
            paginationLayout.visibility = View.VISIBLE
            btnLoadMore.visibility = View.GONE
            tvPageInfo.text = "Showing all $total bids"
        } else {
            paginationLayout.visibility = View.GONE
        }
    }

    /**
     * Lower-cases the name and removes all whitespace, so "Game  One " gives "gameone".
     */
    private fun normalizeGameKey(value: String): String =
        value.lowercase(Locale.getDefault()).trim().replace(Regex("\\s+"), "")

    /**
     * Names match when they are equal after ignoring case and whitespace. The trimmed,
     * case-insensitive check covers the case where either normalised key is empty.
     */
    private fun isSameGame(selectedGame: String, bidGame: String): Boolean {
        val n1 = normalizeGameKey(selectedGame)
        val n2 = normalizeGameKey(bidGame)
        if (n1.isNotEmpty() && n2.isNotEmpty() && n1 == n2) return true
        return selectedGame.trim().equals(bidGame.trim(), ignoreCase = true)
    }

    /**
     * Matches if the selection equals either the bid's session or its game type, the same two
     * fields the Type dropdown is built from.
     */
    private fun matchesSessionSelection(selectedType: String, bid: BidView): Boolean {
        val selected = selectedType.trim()
        return selected.equals(bid.session.trim(), ignoreCase = true) ||
            selected.equals(bid.gameType.trim(), ignoreCase = true)
    }

    private fun matchesSpinnerFilter(selected: String, placeholder: String, value: String): Boolean {
        if (selected == placeholder) return true
        return selected.trim().equals(value.trim(), ignoreCase = true)
    }

    /**
     * Game + Type dropdowns reorder the list rather than filter it:
     * - Selected game rows come first (others after).
     * - Selected session/type rows come first.
     * - Both selected => selected game + selected type first, rest after.
     */
    private fun sortBidsForDisplay(selGame: String, selType: String): List<BidView> {
        val list = allTransactions
        // Every branch returns all of allTransactions. The selections only decide which rows sort
        // first.
        return when {
            // With no selection, rows are shown newest first by timestamp.
            selGame == PLACEHOLDER_GAME && selType == PLACEHOLDER_SESSION ->
                list.sortedByDescending { it.timestamp }
            // Rows for the selected game come first. All rows are then ordered by game, session
            // and type, ignoring case, and by newest first within ties.
            selGame != PLACEHOLDER_GAME && selType == PLACEHOLDER_SESSION ->
                list.sortedWith(
                    compareBy<BidView>(
                        { if (isSameGame(selGame, it.game)) 0 else 1 },
                        { it.game.lowercase(Locale.getDefault()) },
                        { it.session.lowercase(Locale.getDefault()) },
                        { it.gameType.lowercase(Locale.getDefault()) },
                    ).thenByDescending { it.timestamp },
                )
            // Rows whose session or type matches come first, then all rows are ordered by session,
            // type and game, and by newest first within ties.
            selGame == PLACEHOLDER_GAME && selType != PLACEHOLDER_SESSION ->
                list.sortedWith(
                    compareBy<BidView>(
                        { if (matchesSessionSelection(selType, it)) 0 else 1 },
                        { it.session.lowercase(Locale.getDefault()) },
                        { it.gameType.lowercase(Locale.getDefault()) },
                        { it.game.lowercase(Locale.getDefault()) },
                    ).thenByDescending { it.timestamp },
                )
            else ->
                list.sortedWith(
                    compareBy<BidView>(
                        { if (isSameGame(selGame, it.game)) 0 else 1 },
                        { if (matchesSessionSelection(selType, it)) 0 else 1 },
                        { it.game.lowercase(Locale.getDefault()) },
                        { it.session.lowercase(Locale.getDefault()) },
                        { it.gameType.lowercase(Locale.getDefault()) },
                    ).thenByDescending { it.timestamp },
                )
        }
    }

    /**
     * Keeps its own copy of the rows.
     */
    inner class BidHistoryAdapter : RecyclerView.Adapter<BidHistoryAdapter.BidViewHolder>() {
        private val items = mutableListOf<BidView>()

        /**
         * Replaces the whole list and redraws every row.
         */
        fun update(data: List<BidView>) {
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BidViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_bid_history, parent, false)
            return BidViewHolder(v)
        }

        override fun onBindViewHolder(holder: BidViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount() = items.size

        /**
         * Looks up its child views once, when the holder is created.
         */
        inner class BidViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvGame: TextView = itemView.findViewById(R.id.tvGame)
            private val tvSession: TextView = itemView.findViewById(R.id.tvSession)
            private val tvStatus: TextView = itemView.findViewById(R.id.tvStatusPill)
            private val tvBidAmount: TextView = itemView.findViewById(R.id.tvBidAmount)
            private val tvWinAmount: TextView = itemView.findViewById(R.id.tvWinAmount)
            private val tvDigits: TextView = itemView.findViewById(R.id.tvDigits)
            private val tvDate: TextView = itemView.findViewById(R.id.tvDate)
            private val tvType: TextView = itemView.findViewById(R.id.tvType)

            fun bind(bid: BidView) {
                tvGame.text = bid.game
                tvSession.text = bid.session
                tvType.text = bid.gameType
                tvDigits.text = bid.digitsLabel
                tvDate.text = "${bid.date} ${bid.time}"

                tvBidAmount.text = "Stake: ₹${bid.amount}"
                // Two decimals, so 1250.5 shows as "1250.50". The decimal separator follows the
                // device's default locale.
                tvWinAmount.text = "Win: ₹${"%.2f".format(bid.winAmount)}"

                tvStatus.text = bid.statusLabel
                tvStatus.setBackgroundResource(bid.statusBg)
                tvStatus.setTextColor(bid.statusColor)

                // The colour is chosen from the label text, so it depends on toView producing
                // exactly "Won" or "Lost".
                val amountColor = when (bid.statusLabel.lowercase()) {
                    "won" -> 0xFF16A34A.toInt()
                    "lost" -> 0xFFDC2626.toInt()
                    else -> 0xFF6B7280.toInt()
                }
                tvBidAmount.setTextColor(amountColor)
                // A positive win amount always uses the same colour value as Won, even when the
                // label is not Won.
                tvWinAmount.setTextColor(if (bid.winAmount > 0.0) 0xFF16A34A.toInt() else amountColor)
            }
        }
    }

    /**
     * Marks the fetch as pull-started so the spinner is stopped when it ends, including right away
     * when no mobile number is stored. It refetches the same day.
     */
    override fun onPullToRefresh() {
        isRefreshing = true
        currentPage = 1
        fetchWinLoss()
    }

    /**
     * Gives the toolbar a white background and accent title, hides the notification area, and
     * rebuilds the wallet bar as the balance followed by a round icon. If the wallet bar, balance
     * view or icon is missing, it returns and leaves the bar as it was.
     */
    override fun configureToolbarForPage() {
        val accent = ContextCompat.getColor(this, R.color.primary)
        val white = ContextCompat.getColor(this, R.color.white)

        (toolbar.parent as? View)?.setBackgroundColor(white)
        toolbar.setTitleTextColor(accent)
        (toolbar.navigationIcon as? DrawerArrowDrawable)?.color = accent

        findViewById<View>(R.id.notificationContainer)?.visibility = View.GONE

        val walletBar = findViewById<LinearLayout>(R.id.walletBar) ?: return
        val tvBalance = findViewById<TextView>(R.id.tvWalletBalance) ?: return
        // The icon is taken as the wallet bar's first child before removeAllViews clears the bar.
        // Both views are then added back in the new order.
        val walletIcon = walletBar.getChildAt(0) as? ImageView ?: return

        // Removing the children first lets tvBalance and walletIcon be re-added without an
        // "already has a parent" error.
        walletBar.removeAllViews()
        walletBar.orientation = LinearLayout.HORIZONTAL
        walletBar.gravity = Gravity.CENTER_VERTICAL
        walletBar.setBackgroundResource(R.drawable.bg_toolbar_wallet_pill_filled)
        val padH = dp(10)
        val padV = dp(5)
        walletBar.setPadding(padH, padV, padH, padV)

        tvBalance.setTextColor(white)
        walletBar.addView(
            tvBalance,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).apply { marginEnd = dp(10) },
        )

        walletIcon.setBackgroundResource(R.drawable.circle_white_filled)
        walletIcon.setImageResource(R.drawable.ic_wallet)
        walletIcon.setColorFilter(accent, PorterDuff.Mode.SRC_IN)
        val iconPad = dp(7)
        walletIcon.setPadding(iconPad, iconPad, iconPad, iconPad)
        walletIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        walletBar.addView(walletIcon, LinearLayout.LayoutParams(dp(32), dp(32)))
    }

    /**
     * Converts dp to pixels and truncates the result: at density 2.625, dp(7) is 18.375, which
     * becomes 18.
     */
    private fun dp(value: Int): Int =
        (value * resources.displayMetrics.density).toInt()

    /**
     * Trims the balance and adds a rupee sign, so " 500 " becomes "₹500".
     */
    override fun formatToolbarBalance(value: String): String = "₹${value.trim()}"
}
