/*
 * Checks StarlineActivity's market cards and play hand-off against the stub's starline list, then
 * opens a Home market's chart page. The first test replaces the starline list with four markets
 * timed around the current clock, one with a result and one disabled, and restores the list in
 * finally. The second uses the stub's default markets, where MILAN DAY's chart URL carries game_id
 * 2.
 */
package com.solnovia.ui

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solnovia.R
import com.solnovia.TestBackend
import com.solnovia.ui.BidScreenKit.awaitText
import com.solnovia.ui.BidScreenKit.awaitToast
import com.solnovia.ui.BidScreenKit.newUser
import com.solnovia.ui.BidScreenKit.tap
import com.solnovia.ui.BidScreenKit.textOf
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Starline markets started directly (no screen leads there), and a market's panel chart opened from Home. */
@RunWith(RobolectricTestRunner::class)
class StarlineChartTest {

    /**
     * Current clock plus [minutes] as a 12-hour English time with AM/PM. At 14:10, at(60) gives
     * 03:10 PM.
     */
    private fun at(minutes: Long) = LocalTime.now().plusMinutes(minutes).format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH))

    /** Time, result, state and play button of the Starline card at [position]. */
    private fun StarlineActivity.card(position: Int): List<String>? =
        findViewById<RecyclerView>(R.id.rvStarlineGames).layoutManager!!.findViewByPosition(position)?.let { c ->
            listOf(R.id.tvStarlineTime, R.id.tvStarlineResult, R.id.tvStarlineStatus, R.id.btnStarlinePlay).map { c.findViewById<TextView>(it).text.toString() }
        }

    @Test
    fun starlineShowsOpenAndClosedMarketsAndPlayHandsOverTheStarlineExtras() {
        val seed = TestBackend.stub.starline.toList()
        // One market is an hour past; three are 60, 90 and 120 minutes ahead.
        val times = listOf(-60L, 60L, 90L, 120L).map { at(it) }
        TestBackend.stub.starline.clear()
        // Ids run 201 to 204 with names STAR 201 to STAR 204. Each market opens and closes at the
        // same time, and only index 3 is disabled.
        times.forEachIndexed { i, t ->
            TestBackend.stub.starline += mutableMapOf<String, Any?>("id" to 201 + i, "game_name" to "STAR ${201 + i}", "open_time" to t, "close_time" to t, "is_disabled" to (i == 3))
        }
        // STAR 203 gets a result, so its card shows 145-0 and is closed even though its time is
        // still ahead.
        TestBackend.stub.setResult(mapOf("game_name" to "STAR 203", "open_panna" to "145", "open_digit" to "0"))
        try {
            newUser(300)
            val starline = Robolectric.buildActivity(StarlineActivity::class.java).setup().get()
            starline.awaitText(R.id.tvWalletBalance, "₹300.00")
            // Waits on the result text, which appears later than the list itself.
            TestBackend.awaitMain { starline.card(2)?.get(1) == "145-0" }
            // Past its time, still to come, a result already out, disabled by the admin
            assertEquals(listOf(times[0], "***-*", "Market Closed", "CLOSED"), starline.card(0))
            // Only the upcoming, enabled market without a result can be played.
            assertEquals(listOf(times[1], "***-*", "Game Running", "⊙  PLAY NOW"), starline.card(1))
            assertEquals(listOf(times[2], "145-0", "Market Closed", "CLOSED"), starline.card(2))
            // The disabled market reads as closed even though its time is ahead.
            assertEquals(listOf(times[3], "***-*", "Market Closed", "CLOSED"), starline.card(3))

            val rv = starline.findViewById<RecyclerView>(R.id.rvStarlineGames)
            rv.layoutManager!!.findViewByPosition(1)!!.findViewById<View>(R.id.btnStarlinePlay).performClick()
            val intent = shadowOf(starline).nextStartedActivity
            assertEquals(GamePlayActivity::class.java.name, intent.component!!.className)
            assertEquals(202, intent.getIntExtra("game_id", 0))
            assertEquals("STAR 202", intent.getStringExtra("game_name"))
            assertEquals(times[1], intent.getStringExtra("open_time"))
            assertEquals(times[1], intent.getStringExtra("close_time"))
            assertTrue(intent.getBooleanExtra("is_starline", false))
            // Opposite defaults make a missing extra fail the assert.
            assertFalse(intent.getBooleanExtra("close_session_only", true))
            rv.layoutManager!!.findViewByPosition(0)!!.findViewById<View>(R.id.btnStarlinePlay).performClick()
            // The past market's play button toasts and starts nothing.
            awaitToast("Market is currently closed")
            assertNull(shadowOf(starline).nextStartedActivity)

            starline.tap(R.id.tabHistory)
            assertEquals(WinningActivity::class.java.name, shadowOf(starline).nextStartedActivity.component!!.className)
            starline.tap(R.id.tabNotifications)
            assertEquals(NotificationsActivity::class.java.name, shadowOf(starline).nextStartedActivity.component!!.className)
        } finally {
            TestBackend.stub.starline.clear(); TestBackend.stub.starline += seed
            TestBackend.stub.results.remove("STAR 203")
        }
    }

    @Test
    fun aMarketsChartButtonOpensItsPanelChart() {
        newUser(100)
        // Started with no intent; the session newUser saved supplies the user.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val rv = home.findViewById<RecyclerView>(R.id.rvGames)
        // Waits for the market list to bind before searching its children.
        TestBackend.awaitMain { rv.childCount > 0 }
        val card = (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvGameName).text == "MILAN DAY" }
        assertTrue(card.findViewById<View>(R.id.btnChart).performClick())
        val intent: Intent = shadowOf(home).nextStartedActivity
        assertEquals(ChartActivity::class.java.name, intent.component!!.className)

        val chart = Robolectric.buildActivity(ChartActivity::class.java, intent).setup().get()
        assertEquals("MILAN DAY Panel Chart", chart.textOf(R.id.tvTitle))
        // The chart page loads the base URL plus chart.php with the market's id.
        assertEquals(TestBackend.stub.baseUrl + "chart.php?game_id=2", shadowOf(chart.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertTrue(chart.findViewById<View>(R.id.btnBack).performClick())
        assertTrue(chart.isFinishing)
    }
}
