/*
 * Shows the game rates page inside the shared page shell from BasePageActivity, and restyles the
 * toolbar and wallet pill for this page. onCreate inflates the rates layout into the content
 * container and then starts a fetch; pull-to-refresh starts the same fetch again. A fetch runs the
 * API call on the IO dispatcher and returns to the main thread for every view change. It then
 * hands either the server's rates or a fixed fallback list to displayRates, which rebuilds the
 * rows and animates them in one after another.
 */
package com.solnovia.ui

import android.animation.ObjectAnimator
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solnovia.R
import com.solnovia.network.GameRateItem
import com.solnovia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GameRatesActivity : BasePageActivity() {

    override val pageTitle = "GAME RATES"
    override val pageSubtitle = ""
    override val drawerMenuId = R.id.nav_game_rate
    override val bottomMenuId = R.id.bottom_game_rate

    private lateinit var progressBar: ProgressBar
    private lateinit var ratesContainer: LinearLayout
    private val rateRows = mutableListOf<View>()

    override fun configureToolbarForPage() {
        val primary = ContextCompat.getColor(this, R.color.primary)
        val white = ContextCompat.getColor(this, R.color.white)
        (toolbar.parent as? View)?.setBackgroundColor(white)
        toolbar.setTitleTextColor(primary)
        (toolbar.navigationIcon as? DrawerArrowDrawable)?.color = primary
        findViewById<View?>(R.id.notificationContainer)?.visibility = View.GONE

        // If any of these three views is missing, the method returns and leaves the wallet bar as
        // it was, though the colours above are already applied. The icon must be read through
        // getChildAt(0) before removeAllViews, or it would be lost.
        val walletBar = findViewById<LinearLayout?>(R.id.walletBar) ?: return
        val walletText = findViewById<TextView?>(R.id.tvWalletBalance) ?: return
        val walletIcon = walletBar.getChildAt(0) as? ImageView ?: return
        walletBar.removeAllViews()
        walletBar.orientation = LinearLayout.HORIZONTAL
        walletBar.gravity = Gravity.CENTER_VERTICAL
        walletBar.setBackgroundResource(R.drawable.bg_toolbar_wallet_pill_filled)
        walletBar.setPadding(dp(10), dp(5), dp(10), dp(5))

        walletText.setTextColor(white)
        val textParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { marginEnd = dp(10) }
        // The text is added before the icon, so the balance now sits to the left of the icon.
        walletBar.addView(walletText, textParams)

        walletIcon.setBackgroundResource(R.drawable.circle_white_filled)
        walletIcon.setImageResource(R.drawable.ic_wallet)
        walletIcon.setColorFilter(primary, PorterDuff.Mode.SRC_IN)
        walletIcon.setPadding(dp(7), dp(7), dp(7), dp(7))
        walletIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        walletBar.addView(walletIcon, LinearLayout.LayoutParams(dp(32), dp(32)))
    }

    override fun formatToolbarBalance(value: String): String {
        // Surrounding whitespace is trimmed, so " 250 " becomes "₹250".
        return "₹${value.trim()}"
    }

    // Maps a rate name from the API to its display label
    private fun displayNameForRate(name: String): String {
        val k = name.lowercase().trim()
        // Order matters: "single digit" matches the first branch before the Single Pana check can
        // see it. Any name containing "jodi" becomes Jodi even if it also mentions pana.
        return when {
            k.contains("single") && k.contains("digit") -> "Single"
            k.contains("jodi") -> "Jodi"
            k.contains("single") && (k.contains("pana") || k.contains("panna")) -> "Single Pana"
            k.contains("double") && (k.contains("pana") || k.contains("panna")) -> "Double Pana"
            k.contains("triple") && (k.contains("pana") || k.contains("panna")) -> "Triple Pana"
            k.contains("half") && k.contains("sangam") -> "Half Sangam"
            k.contains("full") && k.contains("sangam") -> "Full Sangam"
            else -> name.replaceFirstChar { c -> c.uppercaseChar() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            .setBackgroundColor(ContextCompat.getColor(this, R.color.home_screen_bg))
        // setupUI must run before fetchGameRates, because the fetch touches progressBar, which is
        // lateinit and set only there.
        setupUI()
        fetchGameRates()
    }

    override fun onPullToRefresh() {
        super.onPullToRefresh()
        fetchGameRates()
    }

    private fun setupUI() {
        val content = contentContainer ?: return
        content.removeAllViews()
        val view = LayoutInflater.from(this).inflate(
            R.layout.activity_game_rates, content, false
        )
        content.addView(view)

        ratesContainer = view.findViewById(R.id.ratesContainer)
        progressBar = view.findViewById(R.id.progressBar)
    }

    private fun fetchGameRates() {
        progressBar.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getGameRates(emptyMap())
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    if (response.isSuccessful() && response.body()?.success == true) {
                        // A successful response with no rates list produces an empty page, not the
                        // fallback list.
                        displayRates(response.body()?.data?.rates ?: emptyList())
                    } else {
                        showToast("Failed to load game rates")
                        displayDefaultRates()
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    showToast("Network error")
                    displayDefaultRates()
                }
            }
        }
    }

    private fun displayRates(rates: List<GameRateItem>) {
        // Both the container and rateRows are cleared first, so a refresh replaces the rows
        // instead of appending to them.
        ratesContainer.removeAllViews()
        rateRows.clear()
        rates.forEach { rate ->
            val row = LayoutInflater.from(this).inflate(
                R.layout.item_game_rate_card,
                ratesContainer,
                false
            )
            row.findViewById<TextView>(R.id.tvGameName).text =
                displayNameForRate(rate.name)
            row.findViewById<TextView>(R.id.tvRateRange).text = "${rate.bet} - ${rate.win}"
            // These starting values match the animators' start values, so rows stay hidden until
            // their delayed animation begins.
            row.alpha = 0f
            row.translationY = 16f
            ratesContainer.addView(row)
            rateRows.add(row)
        }
        animateRateRows()
    }

    private fun animateRateRows() {
        rateRows.forEachIndexed { index, row ->
            Handler(Looper.getMainLooper()).postDelayed({
                ObjectAnimator.ofFloat(row, "alpha", 0f, 1f).apply {
                    duration = 280L
                    start()
                }
                ObjectAnimator.ofFloat(row, "translationY", 16f, 0f).apply {
                    duration = 280L
                    interpolator = OvershootInterpolator(1.05f)
                    start()
                }
            }, index * 50L)
        }
    }

    private fun displayDefaultRates() {
        // These names pass through displayNameForRate unchanged. For example, "Single" has no
        // "digit" or "pana", so it reaches the else branch and stays "Single".
        val defaultRates = listOf(
            GameRateItem("Single", "10", "95", ""),
            GameRateItem("Jodi", "10", "950", ""),
            GameRateItem("Single Pana", "10", "1500", ""),
            GameRateItem("Double Pana", "10", "3000", ""),
            GameRateItem("Triple Pana", "10", "9000", ""),
            GameRateItem("Half Sangam", "10", "12000", ""),
            GameRateItem("Full Sangam", "10", "100000", "")
        )
        displayRates(defaultRates)
    }

    private fun dp(value: Int): Int {
        // The result is truncated, not rounded. For example, 10 dp at density 2.75 gives 27.5,
        // which becomes 27 px.
        return (value * resources.displayMetrics.density).toInt()
    }
}
