/*
 * Drives HomeActivity under Robolectric against TestBackend's stub and checks what a user sees on
 * it and where each control leads. Tests reach Home in one of two ways: through the login screen
 * with logIn, or directly from an intent with home. They then poll with TestBackend.awaitMain
 * until the backend's answers reach the views on the main thread. withMarkets swaps the stub's
 * market list for three markets timed around the current clock, and restores the list and results
 * afterwards, so card checks must run inside its block. The last test calls determineMarketState
 * directly with fixed clock values and starts no activity.
 */
package com.solnovia.ui

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bidding.UserSessionPrefs
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solnovia.R
import com.solnovia.TestBackend
import com.solnovia.network.Game
import com.solnovia.network.RetrofitClient
import com.solnovia.ui.BidScreenKit.awaitText
import com.solnovia.ui.BidScreenKit.awaitToast
import com.solnovia.ui.BidScreenKit.newUser
import com.solnovia.ui.BidScreenKit.tap
import com.solnovia.ui.BidScreenKit.textOf
import com.solnovia.ui.BidScreenKit.type
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Home as a user meets it after logging in: the markets in their states, the balance, and where it leads. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    /**
     * Formats the current clock shifted by [minutes] as a 12-hour English time with AM/PM, the
     * form the stub's market times take. For example, at 14:10, at(-30) gives 01:40 PM and at(60)
     * gives 03:10 PM.
     */
    private fun at(minutes: Long) = LocalTime.now().plusMinutes(minutes).format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH))

    /** Runs [block] with the stand-in's markets replaced by one before its open, one running and one closed with its result. */
    private fun withMarkets(block: () -> Unit) {
        // Copies the seeded markets before clearing them, so the finally block can put them back
        // even when block fails an assert.
        val seed = TestBackend.stub.markets.toList()
        TestBackend.stub.markets.clear()
        // Each triple holds an id, a name and the open and close offsets in minutes from now.
        // EARLY BIRD opens in an hour. MID DAY opened 30 minutes ago and closes in 90. DONE DEAL
        // closed an hour ago. These give the three card states the first test asserts.
        for ((id, name, times) in listOf(Triple(41, "EARLY BIRD", 60L to 180L), Triple(42, "MID DAY", -30L to 90L), Triple(43, "DONE DEAL", -180L to -60L))) {
            TestBackend.stub.markets += mutableMapOf<String, Any?>(
                "id" to id, "game_name" to name, "open_time" to at(times.first), "close_time" to at(times.second), "is_disabled" to false
            )
        }
        // Only DONE DEAL gets a result up front, and its card shows open_panna, a dash, then both
        // digits: 128-16. awaitCards waits for exactly this text.
        TestBackend.stub.setResult(mapOf("game_name" to "DONE DEAL", "open_panna" to "128", "open_digit" to "1", "close_digit" to "6"))
        try {
            block()
        } finally {
            TestBackend.stub.markets.clear(); TestBackend.stub.markets += seed
            // MID DAY is removed as well because the pull-to-refresh test sets a result for it
            // inside the block.
            TestBackend.stub.results.remove("DONE DEAL"); TestBackend.stub.results.remove("MID DAY")
        }
    }

    /** Logs [mobile] in on the login screen and starts the Home it opens. */
    private fun logIn(mobile: String): HomeActivity {
        TestBackend.installProviders()
        // Granting POST_NOTIFICATIONS first keeps LoginActivity from starting a permission
        // request, so the next activity it starts is Home. StartSteps.startLogin shows that
        // request is made on a fresh install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.etMobile, mobile)
        // The first tap checks the number. For a registered number the password section appears,
        // and the next line waits for it before the password is typed.
        login.tap(R.id.btnAction)
        TestBackend.awaitMain { login.findViewById<View>(R.id.passwordSection).visibility == View.VISIBLE }
        login.type(R.id.etPassword, "1234")
        login.tap(R.id.btnAction)
        // Peeks rather than takes, so the intent is still queued for the next line to consume.
        TestBackend.awaitMain { shadowOf(login).peekNextStartedActivity() != null }
        return home(shadowOf(login).nextStartedActivity)
    }

    /** Starts Home from [intent], as Splash does for a user already logged in. */
    private fun home(intent: Intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)): HomeActivity {
        // Fails at once if the intent leads anywhere but Home.
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
    }

    /** The card of market [name] once Home shows it. */
    private fun HomeActivity.card(name: String): View? {
        val rv = findViewById<RecyclerView>(R.id.rvGames)
        // Searches only the RecyclerView's attached children, so a card not yet bound returns
        // null, just as a missing market does.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tvGameName).text == name }
    }

    /** Result, state and play button of market [name]'s card. */
    private fun HomeActivity.cardTexts(name: String) =
        card(name)?.let { c -> listOf(R.id.tvGameResult, R.id.tvGameStatus, R.id.btnPlay).map { c.findViewById<TextView>(it).text.toString() } }

    /**
     * Uses DONE DEAL's 128-16 text as the sign that cards and results are both bound. This only
     * succeeds inside withMarkets, which seeds that result.
     */
    private fun HomeActivity.awaitCards() = TestBackend.awaitMain { cardTexts("DONE DEAL")?.first() == "128-16" }

    /**
     * performClick returns true only when a click listener ran, so the assert also checks that the
     * view is wired.
     */
    private fun HomeActivity.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

    /**
     * nextStartedActivity removes the intent from the shadow's queue, so each call sees a newer
     * start or null.
     */
    private fun HomeActivity.next(): Intent? = shadowOf(this).nextStartedActivity

    @Test
    fun homeShowsTheMarketsInTheirStatesWithResultsAndTheBalance() = withMarkets {
        val home = logIn(newUser(500))
        // The wallet shows ₹500.00, while the header shows the same amount with a space after the
        // sign.
        home.awaitText(R.id.tvWalletBalance, "₹500.00")
        home.awaitCards()
        // EARLY BIRD has not reached its open time, so the whole market is open. MID DAY is past
        // open but before close, so only the close session runs.
        assertEquals(listOf("***-**", "Market Open", "PLAY"), home.cardTexts("EARLY BIRD"))
        assertEquals(listOf("***-**", "Close Session Running", "PLAY"), home.cardTexts("MID DAY"))
        assertEquals(listOf("128-16", "Market Closed", "CLOSED"), home.cardTexts("DONE DEAL"))
        assertEquals("₹ 500.00", home.findViewById<TextView>(R.id.headerBalance).text.toString())
        TestBackend.awaitMain { home.textOf(R.id.tvNotificationBadge) == "1" }
    }

    @Test
    fun playHandsTheMarketToGamePlayAndAClosedMarketStaysShut() = withMarkets {
        // newUser leaves a logged-in session behind, which lets the next line start Home directly
        // without logging in.
        newUser(100)
        val home = home()
        home.awaitCards()
        for ((name, closeSessionOnly) in listOf("EARLY BIRD" to false, "MID DAY" to true)) {
            assertTrue(home.card(name)!!.findViewById<View>(R.id.btnPlay).performClick())
            val intent = home.next()!!
            val market = TestBackend.stub.markets.first { it["game_name"] == name }
            assertEquals(GamePlayActivity::class.java.name, intent.component!!.className)
            assertEquals(market["id"], intent.getIntExtra("game_id", 0))
            assertEquals(name, intent.getStringExtra("game_name"))
            assertEquals(market["open_time"], intent.getStringExtra("open_time"))
            assertEquals(market["close_time"], intent.getStringExtra("close_time"))
            // The default is the opposite of the expected value, so a missing extra fails the
            // assert instead of passing by default. The line below uses the same trick with
            // is_starline.
            assertEquals(closeSessionOnly, intent.getBooleanExtra("close_session_only", !closeSessionOnly))
            assertFalse(intent.getBooleanExtra("is_starline", true))
        }
        // A closed market must show a toast and start nothing; the next two lines check both.
        home.card("DONE DEAL")!!.findViewById<View>(R.id.btnPlay).performClick()
        awaitToast("Market is currently closed")
        assertNull(home.next())
    }

    @Test
    fun pullToRefreshShowsANewResultAndBalance() = withMarkets {
        val mobile = newUser(200)
        val home = home()
        home.awaitText(R.id.tvWalletBalance, "₹200.00")
        home.awaitCards()
        // MID DAY gets an open result only, with no close digit, so its card should change to
        // 390-2*.
        TestBackend.stub.setResult(mapOf("game_name" to "MID DAY", "open_panna" to "390", "open_digit" to "2"))
        // The reference is added to paidRefs before the deposit is created, so the deposit can
        // raise the balance from 200 to the 250 awaited below.
        TestBackend.stub.paidRefs += "HR$mobile"
        runBlocking { RetrofitClient.apiService.createDeposit(mapOf("mobile" to mobile, "amount" to 50, "utr" to "HR$mobile", "status" to "success")) }
        val swipe = home.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // Robolectric draws no frames, so the pull's spinner animation never ends to call the listener: call it as that end does
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // 200 plus the 50 deposit, read by the refresh the listener started.
        home.awaitText(R.id.tvWalletBalance, "₹250.00")
        TestBackend.awaitMain { home.cardTexts("MID DAY")?.first() == "390-2*" }
        // The spinner should clear only after the refresh work has finished.
        TestBackend.awaitMain { !swipe.isRefreshing }
    }

    @Test
    fun theDrawerBottomBarWithdrawAndBellLeadToThePagesAndBackAsksBeforeExit() {
        newUser(100)
        val home = home()
        // Back with the drawer open only closes the drawer
        home.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START, false)
        home.onBackPressed()
        // No dialog means back went no further than closing the drawer.
        assertNull(ShadowDialog.getLatestDialog())
        for ((row, page) in listOf(R.id.drawerRowGameRate to GameRatesActivity::class.java, R.id.drawerRowFunds to WalletActivity::class.java)) {
            home.click(row)
            val intent = home.next()!!
            assertEquals(page.name, intent.component!!.className)
            // Both pages receive from_home set to true. GameRatesActivity's back, checked below,
            // depends on this flag.
            assertTrue(intent.getBooleanExtra("from_home", false))
        }
        // The page's back returns to Home
        val rates = Robolectric.buildActivity(GameRatesActivity::class.java, Intent(home, GameRatesActivity::class.java).putExtra("from_home", true)).setup().get()
        rates.onBackPressed()
        // Back on a page opened from Home starts Home again.
        assertEquals(HomeActivity::class.java.name, shadowOf(rates).nextStartedActivity.component!!.className)

        // Setting selectedItemId runs the bottom bar's selection listener the way a tap would.
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.bottom_winning
        assertEquals(WinningActivity::class.java.name, home.next()!!.component!!.className)
        home.click(R.id.btnWithdraw)
        assertEquals(WithdrawFundsActivity::class.java.name, home.next()!!.component!!.className)
        home.click(R.id.notificationContainer)
        assertEquals(NotificationsActivity::class.java.name, home.next()!!.component!!.className)
        // The WhatsApp number and share link load after Home opens, so the test waits for both
        // before clicking the buttons that use them.
        TestBackend.awaitMain { home.whatsappNumber.isNotEmpty() && home.shareLink.isNotEmpty() }
        home.click(R.id.btnWhatsApp)
        assertEquals("https://wa.me/919000000002", home.next()!!.dataString)
        // Loading the settings also stored a minimum withdrawal of 500 in app_settings_prefs.
        assertEquals(500, home.getSharedPreferences("app_settings_prefs", 0).getInt("min_withdraw", 0))
        home.click(R.id.drawerRowShare)
        // The share row starts a chooser, and the chooser keeps the actual share intent under
        // EXTRA_INTENT.
        val share = home.next()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("Download now: http://127.0.0.1/app"))

        // Back on Home (as reopened) asks before leaving the app
        val again = home()
        // The fresh Home has no drawer open, so back goes straight to the exit prompt.
        again.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Exit App", dialog.findViewById<TextView>(R.id.alertTitle)!!.text.toString())
        // Showing the prompt does not finish the activity; only the positive button does, and that
        // finish is polled for below.
        assertFalse(again.isFinishing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestBackend.awaitMain { again.isFinishing }
    }

    @Test
    fun theBalanceArrivesOnARetryAfterAFailedAnswer() {
        // The session names a number the server does not know yet: the first answer fails
        val mobile = TestBackend.newMobile()
        // The session names a number the stub has no user for, so Home's first balance request
        // fails.
        UserSessionPrefs(RuntimeEnvironment.getApplication()).saveUser("Ravi", mobile, 99, "0")
        val home = home()
        Thread.sleep(700) // the first answer comes in meanwhile; the retry follows 1.5 s after it
        // The number is registered and funded only after the first answer has failed, so 75 can
        // appear only through the retry.
        runBlocking {
            RetrofitClient.apiService.register(mapOf("name" to "Ravi", "mobile" to mobile, "password" to "1234", "firebase_token" to ""))
            TestBackend.stub.paidRefs += "RT$mobile"
            RetrofitClient.apiService.createDeposit(mapOf("mobile" to mobile, "amount" to 75, "utr" to "RT$mobile", "status" to "success"))
        }
        home.awaitText(R.id.tvWalletBalance, "₹75.00")
    }

    @Test
    fun marketStateFollowsTheOpenAndCloseTimes() {
        val day = LocalDate.of(2026, 3, 2)
        // Evaluates a Game with the given times at [now] on one fixed day, with isClosed passed
        // through.
        fun state(open: String?, close: String?, now: String, closed: Boolean = false) = determineMarketState(
            Game(1, "M", open, close), LocalDateTime.of(day, LocalTime.parse(now)), isClosed = closed
        )
        // One second before open the market is Open. At open it is already CloseSessionOnly, so
        // the open time counts as started.
        assertEquals(MarketState.Open, state("10:00 AM", "12:00 PM", "09:59:59"))
        assertEquals(MarketState.CloseSessionOnly, state("10:00 AM", "12:00 PM", "10:00"))
        // A lowercase am and a 24-hour 12:00 parse the same as the AM/PM forms.
        assertEquals(MarketState.CloseSessionOnly, state("10:00 am", "12:00", "11:59:59"))
        // Reaching the close time exactly makes the market Closed.
        assertEquals(MarketState.Closed, state("10:00 AM", "12:00 PM", "12:00"))
        // isClosed wins even before the open time.
        assertEquals(MarketState.Closed, state("10:00 AM", "12:00 PM", "09:00", closed = true))
        // A market that closes after midnight is still running late in the evening
        assertEquals(MarketState.CloseSessionOnly, state("09:30 PM", "01:30 AM", "23:00"))
        // 24-hour and single-digit-hour forms also work across midnight.
        assertEquals(MarketState.CloseSessionOnly, state("21:30", "1:30", "23:59"))
        // Times that don't parse skip their check
        assertEquals(MarketState.Open, state("soon", null, "23:00"))
        // With no open time, only the passed close time decides, giving Closed.
        assertEquals(MarketState.Closed, state(null, "06:00 PM", "18:30"))
    }
}
