/*
 * Shows a two-column grid of starline games, each card with its open time, latest result and
 * whether betting is open, along with the user's wallet balance. onCreate wires the views and
 * starts three independent network loads: wallet, games and results. Games feed the adapter, while
 * results fill resultsByName, which the view holder reads when binding. Because a card's open or
 * closed state depends on the clock, a Handler re-binds every card every 30 seconds between
 * onResume and onPause. Tapping PLAY NOW on an open card starts GamePlayActivity with the game's
 * details; a closed card only shows a toast.
 */
package com.solnovia.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bidding.UserSessionPrefs
import com.solnovia.R
import com.solnovia.network.Game
import com.solnovia.network.ResultItem
import com.solnovia.network.RetrofitClient
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StarlineActivity : AppCompatActivity() {

    private lateinit var prefManager: UserSessionPrefs
    private lateinit var tvWalletBalance: TextView
    private lateinit var rvGames: RecyclerView
    private lateinit var tvEmpty: TextView
    private val adapter = StarlineGamesAdapter()
    /**
     * Keyed by normalizeName of the game name, so lookups in bind ignore case and whitespace;
     * written and read only on the main thread.
     */
    private val resultsByName = mutableMapOf<String, ResultItem>()
    private val statusRefreshHandler = Handler(Looper.getMainLooper())
    /**
     * Re-posts itself after each run, so once started it keeps re-binding every card every 30
     * seconds until removeCallbacks stops it; that re-bind is what flips cards to closed as their
     * close times pass.
     */
    private val statusRefreshRunnable = object : Runnable {
        override fun run() {
            adapter.notifyDataSetChanged()
            statusRefreshHandler.postDelayed(this, 30_000)
        }
    }

    /**
     * parseTime tries these three patterns in this order; Locale.ENGLISH keeps AM/PM matching
     * whatever the device language.
     */
    private val tf12 = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)
    private val tf24 = DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH)
    private val tf24sec = DateTimeFormatter.ofPattern("HH:mm:ss", Locale.ENGLISH)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_starline)
        prefManager = UserSessionPrefs(this)

        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }
        tvWalletBalance = findViewById(R.id.tvWalletBalance)
        tvEmpty = findViewById(R.id.tvEmpty)
        rvGames = findViewById(R.id.rvStarlineGames)
        rvGames.layoutManager = GridLayoutManager(this, 2)
        rvGames.adapter = adapter

        findViewById<View>(R.id.tabHistory).setOnClickListener {
            startActivity(Intent(this, WinningActivity::class.java))
        }
        findViewById<View>(R.id.tabNotifications).setOnClickListener {
            startActivity(Intent(this, NotificationsActivity::class.java))
        }

        // The three loads run on separate coroutines and can finish in any order; cards bound
        // before results arrive show placeholders until loadResults notifies the adapter.
        fetchWallet()
        loadGames()
        loadResults()
    }

    override fun onResume() {
        super.onResume()
        // Re-binds at once so status is current after returning from another screen.
        adapter.notifyDataSetChanged()
        // Removing first keeps a single pending runnable, so repeated resumes don't stack extra
        // refresh loops.
        statusRefreshHandler.removeCallbacks(statusRefreshRunnable)
        statusRefreshHandler.postDelayed(statusRefreshRunnable, 30_000)
    }

    override fun onPause() {
        statusRefreshHandler.removeCallbacks(statusRefreshRunnable)
        super.onPause()
    }

    private fun fetchWallet() {
        // With no stored mobile number the balance is never requested; network errors and
        // unsuccessful responses leave the current text as it is.
        val mobile = prefManager.getMobile() ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val resp = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                if (resp.isSuccessful) {
                    // A missing body, data or balance shows as ₹0.
                    val balance = resp.body()?.data?.balance ?: "0"
                    withContext(Dispatchers.Main) {
                        tvWalletBalance.text = "₹" + balance.trim()
                    }
                }
            } catch (_: Exception) { }
        }
    }

    /**
     * A response that is unsuccessful, has no body or has success false, or any exception,
     * triggers another attempt after 1.5 seconds; retry runs from 0 to 3, so there are at most
     * four attempts. A null data also throws at the next line and is handled as a failure.
     */
    private fun loadGames(retry: Int = 0) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getGames(mapOf("market_type" to "starline"))
                val body = response.body()
                if (response.isSuccessful && body != null && body.success) {
                    val games = body.data!!.games
                    withContext(Dispatchers.Main) {
                        adapter.setGames(games)
                        // An empty list swaps the grid for the empty-state text.
                        tvEmpty.visibility = if (games.isEmpty()) View.VISIBLE else View.GONE
                        rvGames.visibility = if (games.isEmpty()) View.GONE else View.VISIBLE
                    }
                } else if (retry < 3) {
                    delay(1500)
                    // Calls loadGames on Main, which launches a fresh coroutine; the current one
                    // then ends.
                    withContext(Dispatchers.Main) { loadGames(retry + 1) }
                }
            } catch (_: Exception) {
                if (retry < 3) {
                    delay(1500)
                    withContext(Dispatchers.Main) { loadGames(retry + 1) }
                }
            }
        }
    }

    /**
     * Uses the same retry scheme as loadGames and requests up to 200 results.
     */
    private fun loadResults(retry: Int = 0) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getResults(mapOf("limit" to "200"))
                val body = response.body()
                if (response.isSuccessful && body != null && body.success) {
                    withContext(Dispatchers.Main) {
                        // Cleared before refilling so entries from an earlier load don't linger;
                        // when two results normalize to the same key, the later one in the list
                        // wins.
                        resultsByName.clear()
                        body.data?.results?.forEach { r ->
                            val key = normalizeName(r.gameName)
                            // Null or blank names would all collapse to the empty key, so they are
                            // skipped.
                            if (key.isNotEmpty()) resultsByName[key] = r
                        }
                        adapter.notifyDataSetChanged()
                    }
                } else if (retry < 3) {
                    delay(1500)
                    withContext(Dispatchers.Main) { loadResults(retry + 1) }
                }
            } catch (_: Exception) {
                if (retry < 3) {
                    delay(1500)
                    withContext(Dispatchers.Main) { loadResults(retry + 1) }
                }
            }
        }
    }

    private fun normalizeName(s: String?): String {
        return s?.lowercase()?.trim()?.replace(Regex("\\s+"), "") ?: ""
    }

    /**
     * Uses closeTime whenever it parses, otherwise openTime, and if neither parses the game counts
     * as open. That time is placed on today's date, and betting is closed once now is not before
     * it. Example: closeTime "3:00 PM" gives 15:00, so at 14:59 the game is open and at 15:00 it
     * is closed.
     */
    private fun isStarlineBettingClosed(game: Game, now: LocalDateTime = LocalDateTime.now()): Boolean {
        val today = now.toLocalDate()
        val open = parseTime(game.openTime)
        val closeFromApi = parseTime(game.closeTime)
        val close = when {
            closeFromApi != null && open != null && closeFromApi.isAfter(open) -> closeFromApi
            closeFromApi != null -> closeFromApi
            open != null -> open
            else -> return false
        }
        val closeDateTime = LocalDateTime.of(today, close)
        return !now.isBefore(closeDateTime)
    }

    /**
     * Passes the game's id, name and times to GamePlayActivity, with is_starline set to true.
     */
    private fun openGamePlay(game: Game, closeSessionOnly: Boolean = false) {
        val intent = Intent(this, GamePlayActivity::class.java).apply {
            putExtra("game_id", game.id)
            putExtra("game_name", game.gameName)
            putExtra("open_time", game.openTime)
            putExtra("close_time", game.closeTime)
            putExtra("close_session_only", false)
            putExtra("is_starline", true)
        }
        startActivity(intent)
    }

    /**
     * Trims and uppercases so "3:05 pm" matches h:mm a, then falls back to "15:05" and "15:05:30"
     * forms; anything else yields null.
     */
    private fun parseTime(s: String?): LocalTime? {
        val t = s?.trim()?.uppercase(Locale.ENGLISH) ?: return null
        if (t.isEmpty()) return null
        return try {
            LocalTime.parse(t, tf12)
        } catch (_: Exception) {
            try {
                LocalTime.parse(t, tf24)
            } catch (_: Exception) {
                try {
                    LocalTime.parse(t, tf24sec)
                } catch (_: Exception) {
                    null
                }
            }
        }
    }

    inner class StarlineGamesAdapter : RecyclerView.Adapter<StarlineGamesAdapter.VH>() {
        private val games = mutableListOf<Game>()

        /**
         * Replaces the whole list and re-binds every card.
         */
        fun setGames(list: List<Game>) {
            games.clear(); games.addAll(list); notifyDataSetChanged()
        }

        override fun onCreateViewHolder(p: ViewGroup, vt: Int): VH {
            val v = LayoutInflater.from(p.context).inflate(R.layout.item_starline_card, p, false)
            return VH(v)
        }

        override fun getItemCount() = games.size
        override fun onBindViewHolder(h: VH, pos: Int) = h.bind(games[pos])

        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvTime: TextView = itemView.findViewById(R.id.tvStarlineTime)
            private val tvResult: TextView = itemView.findViewById(R.id.tvStarlineResult)
            private val tvStatus: TextView = itemView.findViewById(R.id.tvStarlineStatus)
            private val dotStatus: View = itemView.findViewById(R.id.dotStatus)
            private val btnPlay: TextView = itemView.findViewById(R.id.btnStarlinePlay)

            fun bind(game: Game) {
                tvTime.text = game.openTime

                // Result fields on the game take priority, and resultsByName fills only those that
                // are null.
                val item = resultsByName[normalizeName(game.gameName)]
                val panna = game.result?.openPanna ?: item?.openPanna
                val digit = game.result?.openDigit ?: item?.openDigit
                val closeDigit = game.result?.closeDigit ?: item?.closeDigit

                // Missing values and dash placeholders show as stars: no result gives "***-*",
                // while panna 128 with digit 1 gives "128-1".
                val displayPanna = if (!panna.isNullOrBlank() && panna != "---") panna else "***"
                val displayDigit = if (!digit.isNullOrBlank() && digit != "-") digit else "*"
                tvResult.text = "$displayPanna-$displayDigit"

                // Check game status: market closed if admin disabled or results revealed or betting closed
                val hasOpenDigit = !digit.isNullOrBlank() && digit != "-"
                val hasCloseDigit = !closeDigit.isNullOrBlank() && closeDigit != "-"
                // Admin disable, any declared open or close digit, or reaching the close time
                // marks the card closed; the time check runs only when the other three are false.
                val isClosed = game.isMarketDisabledByAdmin || hasCloseDigit || hasOpenDigit || isStarlineBettingClosed(game)

                if (isClosed) {
                    tvStatus.text = "Market Closed"
                    tvStatus.setTextColor(0xFFF44336.toInt())
                    dotStatus.setBackgroundResource(R.drawable.btn_play_closed_red)
                    btnPlay.text = "CLOSED"
                    btnPlay.setBackgroundResource(R.drawable.btn_play_closed_red)
                } else {
                    tvStatus.text = "Game Running"
                    tvStatus.setTextColor(0xFF22C55E.toInt())
                    dotStatus.setBackgroundResource(R.drawable.btn_play_now_green)
                    btnPlay.text = "⊙  PLAY NOW"
                    btnPlay.setBackgroundResource(R.drawable.btn_play_now_green)
                }
                btnPlay.setTextColor(Color.WHITE)
                // isClosed is captured at bind time, so the tap reflects the status from the last
                // bind, which the refresh runnable renews within 30 seconds.
                btnPlay.setOnClickListener {
                    if (isClosed) {
                        Toast.makeText(
                            this@StarlineActivity,
                            "Market is currently closed",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        openGamePlay(game, closeSessionOnly = false)
                    }
                }
            }
        }
    }
}
