package com.solnovia.ui

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solnovia.R
import com.solnovia.network.Game
import com.solnovia.network.ResultItem
import com.solnovia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

// Formatters taiyaar karein
private val twelveHourFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)
/**
 * Tried only after the 12-hour pattern fails. One H accepts one or two hour digits, so "9:30" and
 * "21:30" both parse.
 */
private val twentyFourHourFormatter = DateTimeFormatter.ofPattern("H:mm", Locale.ENGLISH)

/**
 * isClosed overrides all times. In the open session the market is Open before openTime,
 * CloseSessionOnly until closeTime, then Closed. In the close session it is CloseSessionOnly until
 * closeTime.
 */
internal fun determineMarketState(
    game: Game,
    now: LocalDateTime = LocalDateTime.now(),
    isCloseSession: Boolean = false, // Open aur Close dono ko handle karne ke liye
    isClosed: Boolean = false // Jab satta aaj ke liye poori tarah se band ho
): MarketState {
    // Checked before any time is parsed, so an admin-disabled market reads Closed whatever its
    // times.
    if (isClosed) return MarketState.Closed
    
    if (isCloseSession) {
        // --- CLOSE SESSION BID LOGIC ---
        var closeTime = parseDate(game.closeTime, now.toLocalDate())
        val openTime = parseDate(game.openTime, now.toLocalDate())

        // Fix for overnight markets
        if (openTime != null && closeTime != null && !closeTime.isAfter(openTime)) {
            // Example: open 22:00 and close 02:00 on today's date put close before open, so close
            // moves to 02:00 tomorrow. Equal times also move close a full day.
            closeTime = closeTime.plusDays(1)
        }

        // An unparseable close time leaves close bids allowed.
        return if (closeTime == null || now.isBefore(closeTime)) {
            MarketState.CloseSessionOnly
        } else {
            MarketState.Closed
        }
    } else {
        // --- OPEN SESSION BID LOGIC (Default) ---
        val openTime = parseDate(game.openTime, now.toLocalDate())
        var closeTime = parseDate(game.closeTime, now.toLocalDate())

        // Fix for overnight markets
        if (openTime != null && closeTime != null && (closeTime.isBefore(openTime) || closeTime == openTime)) {
            // Example: open 9:00 PM and close 12:00 AM parse to close at 00:00 today, so close
            // moves to 00:00 tomorrow.
            closeTime = closeTime.plusDays(1)
        }

        // A missing time skips its check, so with neither parsed the result is Open.
        return when {
            // Closed is tested first. After the rollover close never precedes open, so a time past
            // close is also past open.
            closeTime != null && !now.isBefore(closeTime) -> MarketState.Closed
            openTime != null && !now.isBefore(openTime) -> MarketState.CloseSessionOnly
            else -> MarketState.Open
        }
    }
}

private fun parseDate(dateStr: String?, date: java.time.LocalDate): LocalDateTime? {
    // Null, blank or unparseable input gives null, which the market state code treats as no limit
    // for that side.
    val time = parseLocalTime(dateStr) ?: return null
    return LocalDateTime.of(date, time)
}

private fun parseLocalTime(timeStr: String?): java.time.LocalTime? {
    // Uppercasing lets "9:30 pm" match the AM/PM pattern. "21:30" fails that and falls to the
    // 24-hour one.
    val trimmedStr = timeStr?.trim()?.uppercase(Locale.ENGLISH)
    // trim ran first, so this also catches whitespace-only input.
    if (trimmedStr.isNullOrEmpty()) return null

    return try {
        // A failed 12-hour parse is the normal path for 24-hour strings, so the exception only
        // selects the fallback.
        LocalTime.parse(trimmedStr, twelveHourFormatter)
    } catch (e: Exception) {
        try {
            LocalTime.parse(trimmedStr, twentyFourHourFormatter)
        } catch (e: Exception) {
            // Neither pattern matched. Callers read null as an absent time.
            null
        }
    }
}

/**
 * The markets of the day with their results and state, the wallet, the drawer and the bottom bar.
 * Pages it opens get from_home, so their back returns here.
 */
class HomeActivity : AppCompatActivity() {
    lateinit var tvWalletBalance: TextView
    lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var navigationView: NestedScrollView
    private lateinit var bottomNavigation: BottomNavigationView
    private lateinit var tvNotificationBadge: TextView

    /**
     * Created once with the activity. Refreshes replace its contents, not the adapter.
     */
    val gamesAdapter = GamesAdapter()
    /**
     * Keyed by normalizeName, so lookups ignore case and whitespace.
     */
    val resultsByName = mutableMapOf<String, ResultItem>()
    /**
     * Empty until loaded. While blank, shareApp and openLink show a toast instead of opening
     * anything.
     */
    var shareLink = ""
    var whatsappNumber = ""
    var telegramLink = ""

    /**
     * With the check retryCount < maxRetries, a chain makes at most four attempts, counts 0
     * through 3.
     */
    private val maxRetries = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        drawerLayout = findViewById(R.id.drawerLayout)
        navigationView = findViewById(R.id.navigationView)
        bottomNavigation = findViewById(R.id.bottomNavigation)
        tvWalletBalance = findViewById(R.id.tvWalletBalance)
        tvNotificationBadge = findViewById(R.id.tvNotificationBadge)
        swipeRefresh = findViewById(R.id.swipeRefresh)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The two string ids are the accessibility descriptions for opening and closing the
        // drawer. Both reuse the app name.
        val toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name)
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        toggle.drawerArrowDrawable.color = Color.WHITE

        NavDrawerSetup.bindStaticUi(navigationView)
        NavDrawerSetup.applyHighlight(navigationView, R.id.nav_home)
        NavDrawerSetup.wireClicks(navigationView, drawerLayout) { handleNavigation(it) }
        bottomNavigation.setOnItemSelectedListener { item ->
            animateNavItem(item.itemId)
            handleNavigation(item.itemId)
            // Returning true only for home keeps home selected. Other items open a page without
            // becoming the selected item.
            item.itemId == R.id.bottom_home
        }

        findViewById<RecyclerView>(R.id.rvGames).apply {
            layoutManager = LinearLayoutManager(this@HomeActivity)
            adapter = gamesAdapter
        }
        findViewById<View>(R.id.notificationContainer).setOnClickListener {
            startActivity(Intent(this, NotificationsActivity::class.java))
        }
        findViewById<View>(R.id.btnWithdraw).setOnClickListener {
            startActivity(Intent(this, WithdrawFundsActivity::class.java).putExtra("from_home", true))
        }
        findViewById<View>(R.id.btnWhatsApp).setOnClickListener {
            // Non-digits such as "+" and spaces are stripped because wa.me takes only digits. A
            // blank number leads to the not-available toast.
            openLink(if (whatsappNumber.isBlank()) "" else "https://wa.me/" + whatsappNumber.replace("[^0-9]".toRegex(), ""))
        }
        findViewById<View>(R.id.btnTelegram).setOnClickListener { openLink(telegramLink) }
        swipeRefresh.setOnRefreshListener {
            // Settings and contact info are not refetched on pull. Only the wallet fetch carries
            // StopRefreshAction, so the spinner is tied to that request, not to games or results.
            fetchGamesFromApi(0)
            fetchResults(0)
            fetchWallet(StopRefreshAction(this), 0)
        }

        // Every chain starts at attempt 0. The wallet and the notification count are loaded from
        // onResume, which also runs after this first onCreate.
        fetchSettings(0)
        fetchContactInfo(0)
        fetchGamesFromApi(0)
        fetchResults(0)
    }

    override fun onResume() {
        super.onResume()
        fetchWallet(null, 0)
        fetchNotificationCount(0)
    }

    override fun onBackPressed() {
        // An open drawer takes the first back press. Only with the drawer closed does the exit
        // dialog appear.
        if (drawerLayout.isOpen) {
            drawerLayout.closeDrawers()
            return
        }
        // Yes calls finishAffinity, which finishes every activity of this task below this one, not
        // just this screen.
        AlertDialog.Builder(this)
            .setTitle("Exit App")
            .setMessage("Are you sure you want to exit?")
            .setPositiveButton("Yes") { _, _ -> finishAffinity() }
            .setNegativeButton("No", null)
            .show()
    }

    private fun handleNavigation(itemId: Int) {
        val target: Class<*>? = when (itemId) {
            // These branches return from handleNavigation directly, so they never reach the
            // startActivity below.
            R.id.nav_youtube -> return openLink(getString(R.string.drawer_youtube_default_url))
            R.id.nav_share -> return shareApp()
            R.id.nav_charts -> return openLink(
                getSharedPreferences("app_settings_prefs", MODE_PRIVATE).getString("website", "")?.trim() ?: ""
            )
            R.id.nav_logout -> return performLogout()
            R.id.bottom_help -> return GetSupportBottomSheet.show(this)
            else -> navPageFor(itemId)
        }
        // A null target from navPageFor does nothing.
        target?.let { startActivity(Intent(this, it).putExtra("from_home", true)) }
    }

    /** Press effect on the tapped bottom-bar item, as on the pages: scale to 0.92, then back. */
    private fun animateNavItem(itemId: Int) {
        // The item views are looked up inside the first child of BottomNavigationView. If that
        // child is not a ViewGroup or lacks the id, no animation runs.
        val item = (bottomNavigation.getChildAt(0) as? ViewGroup)?.findViewById<View>(itemId) ?: return
        // Shrinks in 80 ms, then the end action restores full size over 120 ms.
        item.animate().scaleX(0.92f).scaleY(0.92f).setDuration(80).withEndAction { resetNavItemScale(item) }.start()
    }

    private fun resetNavItemScale(item: View) {
        item.animate().scaleX(1f).scaleY(1f).setDuration(120).start()
    }

    private fun openLink(url: String) {
        if (url.isBlank()) {
            Toast.makeText(this, "Link not available", Toast.LENGTH_SHORT).show()
            return
        }
        try {
            // Caught so a URL that no installed app can handle shows a toast instead of crashing.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            Toast.makeText(this, "Could not open link", Toast.LENGTH_SHORT).show()
        }
    }

    private fun shareApp() {
        if (shareLink.isBlank()) {
            Toast.makeText(this, "Share link not available", Toast.LENGTH_SHORT).show()
            return
        }
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, "Hey! Join Star Games and start winning today! Download now: $shareLink")
        }
        startActivity(Intent.createChooser(shareIntent, "Share via"))
    }

    fun updateDrawerBalance(balance: String) {
        navigationView.findViewById<TextView>(R.id.headerBalance)?.text = "₹ $balance"
    }

    fun fetchWallet(onDone: (() -> Unit)?, retryCount: Int) {
        val mobile = getSharedPreferences("dream_matka_prefs", MODE_PRIVATE).getString("user_mobile", null)
        // With no stored mobile no request is made, but onDone is still handed to
        // finishWalletFetch rather than dropped.
        if (mobile == null) {
            finishWalletFetch(onDone)
            return
        }
        // The network call runs on IO. A null onDone becomes a no-op inside the wrapping lambda.
        lifecycleScope.launch(Dispatchers.IO) { fetchWalletRetry(mobile, retryCount, maxRetries, this@HomeActivity) { onDone?.invoke() } }
    }

    fun fetchSettings(retryCount: Int) {
        lifecycleScope.launch(Dispatchers.IO) { fetchSettingsAttempt(retryCount, maxRetries) }
    }

    fun fetchContactInfo(retryCount: Int) {
        lifecycleScope.launch(Dispatchers.IO) { fetchContactInfoRetry(retryCount, maxRetries) }
    }

    fun fetchResults(retryCount: Int) {
        lifecycleScope.launch(Dispatchers.IO) { fetchResultsAttempt(retryCount, maxRetries) }
    }

    fun fetchGamesFromApi(retryCount: Int) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Only games with market_type "Market" are listed on this screen.
                val response = RetrofitClient.apiService.getGames(mapOf("market_type" to "Market"))
                val body = response.body()
                // A 2xx response with success false counts as a failure and is retried like an
                // exception.
                if (response.isSuccessful && body != null && body.success) {
                    withContext(Dispatchers.Main) { updateGamesAdapter(body) }
                    return@launch
                }
            } catch (e: Exception) {
                // retried below
            }
            if (retryCount < maxRetries) {
                // A fixed 1.5 s wait between attempts. The retry is started from Main as a fresh
                // coroutine.
                delay(1500)
                withContext(Dispatchers.Main) { retryFetchGames(retryCount) }
            }
        }
    }

    fun fetchNotificationCount(retryCount: Int) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val sp = getSharedPreferences("dream_matka_prefs", MODE_PRIVATE)
                // Ids missing from prefs are sent as "0".
                val response = RetrofitClient.apiService.getNotifications(
                    mapOf(
                        "user_id" to sp.getInt("user_id", 0).toString(),
                        "last_seen_id" to sp.getInt("last_seen_notification_id", 0).toString()
                    )
                )
                val body = response.body()
                if (response.isSuccessful && body != null && body.success) {
                    // A null data block is passed on as 0.
                    withContext(Dispatchers.Main) { showUnreadBadge(body.data?.unreadCount ?: 0) }
                    return@launch
                }
            } catch (e: Exception) {
                // retried below
            }
            if (retryCount < maxRetries) {
                delay(1500)
                withContext(Dispatchers.Main) { retryFetchNotificationCount(retryCount) }
            }
        }
    }

    fun updateNotificationBadge(count: Int) {
        // Zero or a negative count hides the badge.
        tvNotificationBadge.visibility = if (count > 0) View.VISIBLE else View.GONE
        // Example: 150 shows "99+", and 42 shows "42".
        tvNotificationBadge.text = if (count > 99) "99+" else count.toString()
    }

    /** Same key as StarlineActivity: lowercased, without whitespace. */
    fun normalizeName(s: String?): String {
        // Example: " Star  Day " becomes "starday". Null becomes "".
        return s?.lowercase()?.trim()?.replace(Regex("\\s+"), "") ?: ""
    }

    inner class GamesAdapter : RecyclerView.Adapter<GamesAdapter.GameViewHolder>() {
        private val games = mutableListOf<Game>()
        private var results: Map<String, ResultItem> = emptyMap()

        fun updateGames(list: List<Game>) {
            // Replaces the whole list. notifyDataSetChanged rebinds every row.
            games.clear(); games.addAll(list); notifyDataSetChanged()
        }

        fun updateResults(map: Map<String, ResultItem>) {
            // toMap copies the map, so later changes to resultsByName only show after the next
            // updateResults.
            results = map.toMap(); notifyDataSetChanged()
        }

        override fun onCreateViewHolder(p: ViewGroup, vt: Int): GameViewHolder =
            GameViewHolder(LayoutInflater.from(p.context).inflate(R.layout.item_game_card, p, false))

        override fun getItemCount() = games.size
        override fun onBindViewHolder(h: GameViewHolder, pos: Int) = h.bind(games[pos])

        inner class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvName: TextView = itemView.findViewById(R.id.tvGameName)
            private val tvTimes: TextView = itemView.findViewById(R.id.tvGameTimes)
            private val tvResult: TextView = itemView.findViewById(R.id.tvGameResult)
            private val tvStatus: TextView = itemView.findViewById(R.id.tvGameStatus)
            private val btnPlay: TextView = itemView.findViewById(R.id.btnPlay)
            private val btnChart: View = itemView.findViewById(R.id.btnChart)

            fun bind(game: Game) {
                tvName.text = game.gameName
                tvTimes.text = "Open ${game.openTime ?: "--"}  |  Close ${game.closeTime ?: "--"}"
                // A result on the game itself takes precedence over the fetched results list.
                val item = results[normalizeName(game.gameName)]
                // The game's value wins whenever it is non-null, even if blank. A blank then shows
                // the placeholder and does not fall back to the list value.
                val panna = (game.result?.openPanna ?: item?.openPanna).takeUnless { it.isNullOrBlank() } ?: "***"
                val open = (game.result?.openDigit ?: item?.openDigit).takeUnless { it.isNullOrBlank() } ?: "*"
                val close = (game.result?.closeDigit ?: item?.closeDigit).takeUnless { it.isNullOrBlank() } ?: "*"
                // Example: panna 123, open 6 and no close give "123-6*". With no values at all the
                // text is "***-**".
                tvResult.text = "$panna-$open$close"

                // now defaults to the bind time, so the state and the PLAY button stay as computed
                // until the row is rebound.
                val state = determineMarketState(game, isClosed = game.isMarketDisabledByAdmin)
                tvStatus.text = when (state) {
                    MarketState.Open -> "Market Open"
                    MarketState.CloseSessionOnly -> "Close Session Running"
                    MarketState.Closed -> "Market Closed"
                }
                // Red for Closed, and green for both Open and CloseSessionOnly.
                tvStatus.setTextColor(if (state == MarketState.Closed) 0xFFF44336.toInt() else 0xFF22C55E.toInt())
                btnPlay.text = if (state == MarketState.Closed) "CLOSED" else "PLAY"
                btnPlay.setBackgroundResource(
                    if (state == MarketState.Closed) R.drawable.btn_play_closed_red else R.drawable.btn_play_now_green
                )
                btnPlay.setOnClickListener {
                    if (state == MarketState.Closed) {
                        Toast.makeText(this@HomeActivity, "Market is currently closed", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    startActivity(Intent(this@HomeActivity, GamePlayActivity::class.java).apply {
                        putExtra("game_id", game.id)
                        putExtra("game_name", game.gameName)
                        putExtra("open_time", game.openTime)
                        putExtra("close_time", game.closeTime)
                        // True only when the open time has passed and close has not.
                        putExtra("close_session_only", state == MarketState.CloseSessionOnly)
                        putExtra("is_starline", false)
                    })
                }
                btnChart.setOnClickListener {
                    startActivity(Intent(this@HomeActivity, ChartActivity::class.java).apply {
                        putExtra(ChartActivity.EXTRA_GAME_NAME, game.gameName)
                        putExtra(ChartActivity.EXTRA_CHART_URL, game.chartUrl)
                    })
                }
            }
        }
    }
}
