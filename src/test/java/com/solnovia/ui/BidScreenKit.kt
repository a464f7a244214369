package com.solnovia.ui

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import app.bidding.UserSessionPrefs
import com.solnovia.TestBackend
import com.solnovia.network.LoginRequest
import com.solnovia.network.RetrofitClient
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Shared steps of the bid-screen tests: a stand-in user and market, and a user's taps. */
object BidScreenKit {
    const val MARKET = "MILAN DAY"

    /** Registers a user on the stand-in, gives it [balance] by deposit and logs it in on this device. */
    fun newUser(balance: Int): String = runBlocking {
        // Reading stub first starts the backend and sets the base URL before apiService is read.
        val api = TestBackend.stub.let { RetrofitClient.apiService }
        val mobile = TestBackend.newMobile()
        api.register(mapOf("name" to "Asha", "mobile" to mobile, "password" to "1234", "firebase_token" to ""))
        val user = api.login(LoginRequest(mobile, "1234", null)).body()!!.data!!
        TestBackend.stub.paidRefs += "BS$mobile"
        api.createDeposit(mapOf("mobile" to mobile, "amount" to balance, "utr" to "BS$mobile", "status" to "success"))
        // The screens read the logged-in user from these prefs. The balance stored is the amount
        // deposited.
        UserSessionPrefs(RuntimeEnvironment.getApplication()).saveUser("Asha", mobile, user.userId, "$balance")
        mobile
    }

    private fun at(minutes: Long): String = TestBackend.stub.let {
        // Reading stub first moves the clock near midday, so a shift of a few hours stays on the
        // same day. The English locale keeps AM/PM the same whatever the default locale is.
        LocalTime.now().plusMinutes(minutes).format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH))
    }

    /** GamePlayActivity's extras for the stand-in market, its sessions closing [openIn] and [closeIn] minutes from now. */
    fun market(openIn: Long = 60, closeIn: Long = 120, starline: Boolean = false): Intent =
        Intent(RuntimeEnvironment.getApplication(), GamePlayActivity::class.java)
            .putExtra("game_id", 2).putExtra("game_name", MARKET)
            .putExtra("open_time", at(openIn)).putExtra("close_time", at(closeIn))
            .putExtra("close_session_only", false).putExtra("is_starline", starline)

    /** Clicks [tile] on the game-type screen of [market] and returns the intent it starts. */
    fun tileIntent(tile: Int, market: Intent = market()): Intent {
        val gamePlay = Robolectric.buildActivity(GamePlayActivity::class.java, market).setup().get()
        gamePlay.findViewById<TextView>(tile).performClick()
        // nextStartedActivity returns the intent the tile's click started.
        return shadowOf(gamePlay).nextStartedActivity
    }

    /** Opens the bid screen behind [tile], as a user would from the market's game types. */
    fun <T : Activity> open(screen: Class<T>, tile: Int, market: Intent = market()): T {
        val intent = tileIntent(tile, market)
        // This fails early if the tile leads to a different screen.
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** Opens the screen behind [tile] afresh and waits until it shows [balance]. */
    fun <T : Activity> reopenShowing(screen: Class<T>, tile: Int, balance: String): T =
        open(screen, tile).also { it.awaitText(com.solnovia.R.id.tvBalance, balance) }

    fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    /**
     * performClick returns false when no click listener is set, so this catches a tap on a dead
     * view.
     */
    fun Activity.tap(id: Int) = assertTrue(findViewById<TextView>(id).performClick())

    fun Activity.textOf(id: Int): String = findViewById<TextView>(id).text.toString()

    /** Waits on the main looper until the screen shows [text] in view [id]. */
    fun Activity.awaitText(id: Int, text: String) {
        // runCatching swallows the timeout so the assertEquals below reports the text actually
        // shown.
        runCatching { TestBackend.awaitMain { textOf(id) == text } }
        assertEquals(text, textOf(id))
    }

    /** Waits on the main looper until the latest toast reads [text]. */
    fun awaitToast(text: String) {
        runCatching { TestBackend.awaitMain { ShadowToast.getTextOfLatestToast() == text } }
        assertEquals(text, ShadowToast.getTextOfLatestToast())
    }

    /** The bids the stand-in recorded for [mobile] on the market: "type session {digits} amount". */
    fun recorded(mobile: String): List<String> = TestBackend.stub.bids
        .filter { it["mobile"] == mobile && it["game"] == MARKET }
        .map { "${it["type_code"]} ${it["session"]} ${it["digits"]} ${it["amount"]}" }
}
