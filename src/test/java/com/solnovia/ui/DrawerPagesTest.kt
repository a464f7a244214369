/*
 * Tests the pages reached from Home's drawer and bottom bar against the stub backend. It covers
 * the shared page shell's navigation, the support sheet, notifications, profile, password change,
 * notice board, game rates, bid history and passbook. It also checks how these pages behave on bad
 * input and when the server can't be reached. Pages are opened by clicking a view and then
 * building the activity named in the started intent, as Android would. Lists are read by forcing a
 * RecyclerView layout, and refresh and date picking go through the listeners those gestures would
 * call. Changes to the stub's notifications, its down switch and the default locale are undone in
 * finally blocks.
 */
package com.solnovia.ui

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.View.MeasureSpec
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonParser
import com.solnovia.R
import com.solnovia.TestBackend
import com.solnovia.network.RetrofitClient
import com.solnovia.ui.BidScreenKit.awaitText
import com.solnovia.ui.BidScreenKit.awaitToast
import com.solnovia.ui.BidScreenKit.newUser
import com.solnovia.ui.BidScreenKit.textOf
import com.solnovia.ui.BidScreenKit.type
import java.time.LocalDate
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The drawer pages as a user meets them: from Home's drawer or bottom bar, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class DrawerPagesTest {
    /**
     * A getter rather than a stored field, so every use reads TestBackend's lazily started
     * instance.
     */
    private val stub get() = TestBackend.stub

    /**
     * A new Home with no extras, taken through create, start and resume.
     */
    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * performClick returns true only when a click listener ran, so clicking a view that has no
     * listener fails here.
     */
    private fun Activity.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

    /**
     * Takes the oldest intent still queued from this activity and removes it. It is null once none
     * is left, which the settings-row check relies on.
     */
    private fun Activity.started(): Intent = shadowOf(this).nextStartedActivity

    /** Clicks [id] here and starts the page it opens, as Android would. */
    private fun <T : Activity> Activity.open(id: Int, page: Class<T>): T {
        click(id)
        val intent = started()
        assertEquals(page.name, intent.component!!.className)
        // The target is built from the very intent the click produced, so it receives that
        // intent's extras.
        return Robolectric.buildActivity(page, intent).setup().get()
    }

    private fun <T : Activity> start(page: Class<T>): T = Robolectric.buildActivity(page).setup().get()

    /** The texts of view [id] in each row the list shows. */
    private fun Activity.rows(list: Int, id: Int): List<String> {
        val rv = findViewById<RecyclerView>(list)
        // The list is measured 1080 pixels wide with unbounded height and then laid out, so it
        // creates a child view for every item instead of only one screenful.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        rv.layout(0, 0, rv.measuredWidth, rv.measuredHeight)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    /** The pull-down gesture's outcome: the layout's refresh listener runs. */
    private fun Activity.pullToRefresh() {
        val layout = findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // SwipeRefreshLayout offers no public way to fire its listener, so the private field is
        // read by reflection and onRefresh is called directly.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
     */
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** Picks [date] in the date picker that [id] opens. */
    private fun Activity.pickDate(id: Int, date: LocalDate) {
        click(id)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from zero, hence the minus one.
        picker.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        // OK fires the date-set listener, and idling then runs whatever that listener posted to
        // the looper.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Uses the full month name in English, so the expected label does not change with the default
     * locale.
     */
    private fun label(date: LocalDate) = date.format(DateTimeFormatter.ofPattern("dd-MMMM-yyyy", Locale.ENGLISH))

    /** The user's single-digit bids on [game] in [session], one per digit of [digits], 10 points each. */
    private fun placeBids(mobile: String, game: String, session: String, digits: List<Int>) = runBlocking {
        // Digits wrap through % 10, so the values 1 to 43 give 1 to 9, then 0 to 9 again, ending
        // at 3. Each map is one single-digit bid, keyed open_digit or close_digit by session.
        val bids = digits.map { mapOf("game_type" to "1", "session" to session, "${session}_digit" to "${it % 10}", "amount" to "10") }
        // Goes straight to the API, outside any screen, as one batch call, so the pages under test
        // only read these bids.
        RetrofitClient.apiService.placeBidBatch(mapOf("mobile" to mobile, "game_name" to game, "bids" to bids))
    }

    @Test
    fun pageShellShowsBalanceAndBadgeAndLeadsEverywhere() {
        newUser(1000)
        val page = home().open(R.id.drawerRowSettings, ProfileActivity::class.java)
        // The page body and its header format the same 1000 differently: the header puts a space
        // after the rupee sign.
        page.awaitText(R.id.tvWalletBalance, "₹1,000.00")
        assertEquals("₹ 1,000.00", page.textOf(R.id.headerBalance))
        // A new user has one notification waiting, shown as a badge of 1.
        page.awaitText(R.id.tvNotificationBadge, "1")
        assertTrue(page.shown(R.id.tvNotificationBadge))
        val routes = listOf(
            R.id.drawerRowHome to HomeActivity::class.java, R.id.drawerRowBids to WinningActivity::class.java,
            R.id.drawerRowFunds to WalletActivity::class.java, R.id.drawerRowBank to BankDetailsActivity::class.java,
            R.id.drawerRowGameRate to GameRatesActivity::class.java, R.id.drawerRowPassword to ChangePasswordActivity::class.java,
            R.id.bottom_wallet to WalletActivity::class.java, R.id.bottom_winning to WinningActivity::class.java,
            R.id.bottom_game_rate to GameRatesActivity::class.java, R.id.bottom_home to HomeActivity::class.java,
            R.id.notificationContainer to NotificationsActivity::class.java
        )
        // Each click must start its target. started() reads the queued intents in order, so one
        // extra start would throw off every later check.
        for ((view, target) in routes) {
            page.click(view)
            assertEquals(target.name, page.started().component!!.className)
        }
        // At least one of these routes finishes the page.
        assertTrue(page.isFinishing)
        page.click(R.id.drawerRowSettings)
        // The settings row on the settings page itself starts nothing.
        assertNull(shadowOf(page).nextStartedActivity)
        page.click(R.id.drawerRowYoutube)
        assertEquals("https://www.youtube.com/", page.started().dataString)
        var share: Intent? = null
        // The share intent may appear only after looper work has run, so the row is clicked on
        // each turn until one is started. What it starts is a chooser that wraps the send intent.
        TestBackend.awaitMain { page.click(R.id.drawerRowShare); share = shadowOf(page).nextStartedActivity; share != null }
        val sent = share!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The link inside the message points at the stub's loopback address.
        assertEquals("Hey! Join Star Games and start winning today! Download now: http://127.0.0.1/app", sent.getStringExtra(Intent.EXTRA_TEXT))
        page.click(R.id.drawerRowCharts)
        assertEquals(Intent.ACTION_VIEW to "http://127.0.0.1/charts", page.started().let { it.action to it.dataString })
        // Back from this page starts Home rather than only closing the page.
        page.onBackPressed()
        assertEquals(HomeActivity::class.java.name, page.started().component!!.className)
        page.click(R.id.drawerRowLogout)
        val login = page.started()
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // Logout starts login in a cleared task and removes the saved mobile.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, login.flags)
        assertNull(app.bidding.UserSessionPrefs(page).getMobile())
    }

    @Test
    fun supportSheetCallsAndWhatsAppsTheServersNumbers() {
        newUser(1000)
        val page = home().open(R.id.bottom_game_rate, GameRatesActivity::class.java)
        // The help item opens a bottom sheet, and its phone text fills in once the server answers.
        page.click(R.id.bottom_help)
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val display = sheet.findViewById<TextView>(R.id.tvSupportPhoneDisplay)!!
        TestBackend.awaitMain { display.text.toString() == "+919000000001" }
        sheet.findViewById<View>(R.id.rowSupportCall)!!.performClick()
        // The dial number drops the plus sign and the country code that the display shows. The
        // chat link below keeps the country code without the plus and carries a URL-encoded
        // greeting.
        assertEquals(Intent.ACTION_DIAL to "tel:9000000001", page.started().let { it.action to it.dataString })
        sheet.findViewById<View>(R.id.rowSupportWhatsapp)!!.performClick()
        assertEquals("https://wa.me/919000000002?text=Hi%2C%20I%20need%20help%20with%20Star%20Play%20app", page.started().dataString)
    }

    @Test
    fun notificationsListShowsUnreadDotsAndRemembersTheLastSeen() {
        newUser(1000)
        val list = home().open(R.id.notificationContainer, NotificationsActivity::class.java)
        // Opening the list records id 1, the newest one shown, as last seen.
        TestBackend.awaitMain { list.shown(R.id.rvNotifications) }
        assertEquals(listOf("Welcome"), list.rows(R.id.rvNotifications, R.id.tvTitle))
        assertEquals(1, app.bidding.UserSessionPrefs(list).prefs.getInt("last_seen_notification_id", 0))
        val added = JsonParser.parseString("""{"id": 2, "title": "Holiday", "message": "Closed on Friday.", "created_at": "2026-01-02 09:00:00"}""").asJsonObject
        // Added to the shared stub and removed in finally, so later tests see the single
        // notification again.
        stub.notifications += added
        try {
            list.pullToRefresh()
            TestBackend.awaitMain { list.rows(R.id.rvNotifications, R.id.tvTitle).size == 2 }
            // After the refresh, the newest comes first.
            assertEquals(listOf("Holiday", "Welcome"), list.rows(R.id.rvNotifications, R.id.tvTitle))
            val rv = list.findViewById<RecyclerView>(R.id.rvNotifications)
            // Only the notification newer than the last seen id gets the dot, and last seen then
            // moves up to 2.
            assertEquals(listOf(View.VISIBLE, View.GONE), (0..1).map { rv.getChildAt(it).findViewById<View>(R.id.unreadIndicator).visibility })
            assertEquals(2, app.bidding.UserSessionPrefs(list).prefs.getInt("last_seen_notification_id", 0))
        } finally {
            stub.notifications -= added
        }
    }

    @Test
    fun profileShowsAndUpdatesNameAndEmail() {
        val mobile = newUser(1000)
        val profile = home().open(R.id.drawerRowSettings, ProfileActivity::class.java)
        profile.awaitText(R.id.tvAccountStatus, "Active")
        // The joined date is today, since newUser registered the user in this test. The mobile is
        // shown with a +91 prefix.
        assertEquals(LocalDate.now().toString(), profile.textOf(R.id.tvJoinedDate))
        assertEquals("+91 $mobile", profile.textOf(R.id.tvProfileMobile))
        // A name made only of spaces is refused.
        profile.type(R.id.etProfileName, " ")
        profile.click(R.id.btnSaveProfile)
        awaitToast("Enter a valid name")
        profile.type(R.id.etProfileName, "Ravi Kumar")
        profile.type(R.id.etProfileEmail, "ravi@example.com")
        profile.click(R.id.btnSaveProfile)
        awaitToast("Profile updated successfully")
        val user = stub.users.getValue(mobile)
        // The save reaches the stub, the page's initial and name, and the name kept in the saved
        // session.
        assertEquals("Ravi Kumar" to "ravi@example.com", user.name to user.email)
        assertEquals("R" to "Ravi Kumar", profile.textOf(R.id.tvProfileInitial) to profile.textOf(R.id.tvProfileName))
        assertEquals("Ravi Kumar", app.bidding.UserSessionPrefs(profile).getName())
    }

    @Test
    fun changePasswordChecksThenChangesIt() {
        val mobile = newUser(1000)
        val page = home().open(R.id.drawerRowPassword, ChangePasswordActivity::class.java)
        page.type(R.id.etCurrentPassword, "1234")
        page.type(R.id.etNewPassword, "5678")
        page.type(R.id.etConfirmPassword, "5679")
        page.click(R.id.btnChangePassword)
        // New and confirm differ in their last digit, so the change is refused.
        awaitToast("Passwords do not match")
        page.type(R.id.etConfirmPassword, "5678")
        page.click(R.id.btnChangePassword)
        awaitToast("Password changed successfully!")
        assertEquals("5678", stub.users.getValue(mobile).password)
        // The fields are cleared after success.
        assertEquals("", page.textOf(R.id.etNewPassword))
        // The page finishes only once its looper clock moves on, so each turn advances it by 500
        // ms. With the default step of 0, only work already due would run.
        TestBackend.awaitMain(stepMs = 500) { page.isFinishing }
    }

    @Test
    fun noticeBoardRendersTheServersHtml() {
        newUser(1000)
        val page = start(NoticeBoardActivity::class.java)
        // The server's HTML is shown as plain text.
        page.awaitText(R.id.tvNoticeContent, "Welcome! Results are declared on time.")
        assertTrue(page.shown(R.id.noticeCard))
        assertFalse(page.shown(R.id.emptyView))
    }

    @Test
    fun gameRatesListTheServersRates() {
        newUser(1000)
        val page = home().open(R.id.bottom_game_rate, GameRatesActivity::class.java)
        // One row is built for each rate the stub serves, and the stub serves seven.
        TestBackend.awaitMain { page.findViewById<ViewGroup>(R.id.ratesContainer).childCount == 7 }
        val container = page.findViewById<ViewGroup>(R.id.ratesContainer)
        val rows = (0 until container.childCount).map { container.getChildAt(it) }
            .map { it.findViewById<TextView>(R.id.tvGameName).text.toString() + " " + it.findViewById<TextView>(R.id.tvRateRange).text }
        // Each row joins the name and the bet - win range, in the stub's order.
        assertEquals(stub.rates.map { "${it["name"]} ${it["bet"]} - ${it["win"]}" }, rows)
    }

    @Test
    fun bidHistoryShowsTheDaysBidsAndAnotherDayByThePicker() {
        val mobile = newUser(1000)
        placeBids(mobile, "MILAN DAY", "open", listOf(4, 7))
        val page = home().open(R.id.drawerRowBids, WinningActivity::class.java)
        // The page opens on today's date label.
        assertEquals(label(LocalDate.now()), page.textOf(R.id.tvBidHistoryDate))
        TestBackend.awaitMain { page.rows(R.id.rvBidHistory, R.id.tvGame).size == 2 }
        // Row order isn't fixed here, so the digits are compared after sorting.
        assertEquals(listOf("Digits: 4", "Digits: 7"), page.rows(R.id.rvBidHistory, R.id.tvDigits).sorted())
        assertEquals(listOf("Stake: ₹10.00", "Stake: ₹10.00"), page.rows(R.id.rvBidHistory, R.id.tvBidAmount))
        assertEquals(listOf("Bid Placed", "Bid Placed"), page.rows(R.id.rvBidHistory, R.id.tvStatusPill))
        val yesterday = LocalDate.now().minusDays(1)
        page.pickDate(R.id.tvBidHistoryDate, yesterday)
        assertEquals(label(yesterday), page.textOf(R.id.tvBidHistoryDate))
        // Yesterday has no bids, so the empty view shows and the adapter holds nothing.
        TestBackend.awaitMain { page.shown(R.id.tvEmptyBids) }
        assertEquals(0, page.findViewById<RecyclerView>(R.id.rvBidHistory).adapter!!.itemCount)

        // a device that writes other digits still asks for the day in plain ones
        val before = Locale.getDefault()
        Locale.setDefault(Locale("ar", "EG"))
        try {
            val arabic = start(WinningActivity::class.java)
            // Finding today's two bids again, under the Arabic locale, is the whole check.
            TestBackend.awaitMain { arabic.rows(R.id.rvBidHistory, R.id.tvGame).size == 2 }
        } finally {
            // Restored so that later tests format numbers and dates as before.
            Locale.setDefault(before)
        }
    }

    @Test
    fun passbookShowsTheChosenDaysWalletMoves() {
        val mobile = newUser(1000)
        placeBids(mobile, "MILAN DAY", "open", listOf(4, 7))
        val page = start(PassbookActivity::class.java)
        assertEquals(label(LocalDate.now()), page.textOf(R.id.btnDatePicker))
        TestBackend.awaitMain { page.rows(R.id.rvTransactions, R.id.tvTxnTitle).size == 2 }
        // The batch of two 10-point bids shows as a single Paid row of 20, listed above the
        // deposit.
        assertEquals(listOf("Paid", "Deposit"), page.rows(R.id.rvTransactions, R.id.tvTxnTitle))
        assertEquals(listOf("-₹20.00", "+₹1,000.00"), page.rows(R.id.rvTransactions, R.id.tvTxnAmount))
        // The previous and next buttons move the day by one; the previous day has no moves.
        page.click(R.id.btnPrevDay)
        assertEquals(label(LocalDate.now().minusDays(1)), page.textOf(R.id.btnDatePicker))
        TestBackend.awaitMain { page.shown(R.id.tvEmptyTransactions) }
        page.click(R.id.btnNextDay)
        TestBackend.awaitMain { page.shown(R.id.rvTransactions) }
        assertEquals(2, page.rows(R.id.rvTransactions, R.id.tvTxnTitle).size)
        // A date picked three days back also has no moves.
        page.pickDate(R.id.btnDatePicker, LocalDate.now().minusDays(3))
        assertEquals(label(LocalDate.now().minusDays(3)), page.textOf(R.id.btnDatePicker))
        TestBackend.awaitMain { page.shown(R.id.tvEmptyTransactions) }
    }

    // The rules the jobs rest on

    @Test
    fun changePasswordRefusesBadInputAndAWrongCurrentPassword() {
        val mobile = newUser(1000)
        val page = home().open(R.id.drawerRowPassword, ChangePasswordActivity::class.java)
        // Each case fills current, new and confirm in that order and expects one toast. All three
        // fields are retyped every time, so an earlier case leaves nothing behind. A
        // three-character password is too short, and reusing the current one is refused.
        val cases = listOf(
            listOf("", "5678", "5678") to "Please enter current password",
            listOf("1234", "", "") to "Please enter new password",
            listOf("1234", "567", "567") to "New password must be at least 4 characters",
            listOf("1234", "5678", "") to "Please confirm new password",
            listOf("1234", "1234", "1234") to "New password must be different from current password",
            listOf("9999", "5678", "5678") to "Current password is incorrect"
        )
        for ((fields, toast) in cases) {
            listOf(R.id.etCurrentPassword, R.id.etNewPassword, R.id.etConfirmPassword).zip(fields).forEach { (id, text) -> page.type(id, text) }
            page.click(R.id.btnChangePassword)
            awaitToast(toast)
        }
        // No case changed the stored password, and the page stays open.
        assertEquals("1234", stub.users.getValue(mobile).password)
        assertFalse(page.isFinishing)
    }

    @Test
    fun gameRatesFallBackToTheBuiltInRatesWhenTheServerFails() {
        newUser(1000)
        val home = home()
        home.click(R.id.bottom_game_rate)
        // The intent is taken while the server is up, so Home's own loading is unaffected and only
        // the rates page meets the failure.
        val intent = home.started()
        stub.down = true
        try {
            val page = Robolectric.buildActivity(GameRatesActivity::class.java, intent).setup().get()
            val container = page.findViewById<ViewGroup>(R.id.ratesContainer)
            // A longer wait than the 15 s default, as the built-in rates appear only after the
            // failed call returns.
            TestBackend.awaitMain(30_000) { container.childCount > 0 }
            assertEquals("Network error", ShadowToast.getTextOfLatestToast())
            val rows = (0 until container.childCount).map { container.getChildAt(it).findViewById<TextView>(R.id.tvRateRange).text.toString() }
            // Seven built-in rows with fixed bet-win ranges take the place of the server's list,
            // after a Network error toast.
            assertEquals(listOf("10 - 95", "10 - 950", "10 - 1500", "10 - 3000", "10 - 9000", "10 - 12000", "10 - 100000"), rows)
        } finally {
            stub.down = false
        }
    }

    @Test
    fun bidHistoryPagesTwentyAtATimeAndItsFiltersOnlyReorder() {
        val mobile = newUser(1000)
        // 43 open bids and one close bid on one game, plus one bid on another game: 45 in all.
        placeBids(mobile, "KALYAN MORNING", "open", (1..43).toList())
        placeBids(mobile, "KALYAN MORNING", "close", listOf(8))
        placeBids(mobile, "MILAN DAY", "open", listOf(5))
        val page = home().open(R.id.bottom_winning, WinningActivity::class.java)
        page.awaitText(R.id.tvPageInfo, "Showing 20 of 45 bids")
        // Pages hold 20: 45 - 20 leaves 25, the second page leaves 5, and the third shows all.
        assertEquals("Load More (25 remaining)", page.textOf(R.id.btnLoadMore))
        assertEquals(20, page.rows(R.id.rvBidHistory, R.id.tvGame).size)
        page.click(R.id.btnLoadMore)
        assertEquals("Showing 40 of 45 bids" to "Load More (5 remaining)", page.textOf(R.id.tvPageInfo) to page.textOf(R.id.btnLoadMore))
        page.click(R.id.btnLoadMore)
        assertEquals("Showing all 45 bids", page.textOf(R.id.tvPageInfo))
        assertFalse(page.shown(R.id.btnLoadMore))
        assertEquals(45, page.rows(R.id.rvBidHistory, R.id.tvGame).size)
        val game = page.findViewById<Spinner>(R.id.spinnerBidGame)
        val type = page.findViewById<Spinner>(R.id.spinnerBidType)
        fun Spinner.items() = (0 until count).map { getItemAtPosition(it).toString() }
        assertEquals(listOf("Select Game", "KALYAN MORNING", "MILAN DAY", "SRIDEVI NIGHT", "STARLINE 1", "STARLINE 2"), game.items())
        assertEquals(listOf("Select Session", "close", "open", "Single Digit"), type.items())
        // Picking a spinner item, even going back to the prompt, only returns the list to its
        // first page of 20 of 45. The total never shrinks.
        for ((spinner, choice) in listOf(game to "MILAN DAY", game to "Select Game", type to "close")) {
            spinner.setSelection(spinner.items().indexOf(choice))
            // The spinner's selection listener runs from the looper, so the looper is idled before
            // reading.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("Showing 20 of 45 bids", page.textOf(R.id.tvPageInfo))
        }
        // With the close session chosen, the one close bid moves to the top instead of the list
        // being filtered.
        assertEquals(listOf("KALYAN MORNING", "close"), listOf(R.id.tvGame, R.id.tvSession).map { page.rows(R.id.rvBidHistory, it).first() })
        game.setSelection(game.items().indexOf("MILAN DAY"))
        page.click(R.id.btnBidHistorySearch)
        // Searching with MILAN DAY puts its one bid first, still followed by the close bid. The
        // chosen filters rank matching bids ahead of the rest and drop nothing.
        assertEquals(listOf("MILAN DAY", "KALYAN MORNING"), page.rows(R.id.rvBidHistory, R.id.tvGame).take(2))
        assertEquals("close", page.rows(R.id.rvBidHistory, R.id.tvSession)[1])
    }

    @Test
    fun passbookEmptiesTheDayWhenTheServerCannotBeReached() {
        newUser(1000)
        val page = start(PassbookActivity::class.java)
        // While the server is up, today loads its one deposit.
        TestBackend.awaitMain { page.rows(R.id.rvTransactions, R.id.tvTxnTitle) == listOf("Deposit") }
        stub.down = true
        try {
            page.click(R.id.btnPrevDay)
            // The failed call gets a longer wait. After it, the toast is shown, the empty view
            // appears and the list is hidden.
            TestBackend.awaitMain(30_000) { page.shown(R.id.tvEmptyTransactions) }
            assertEquals("Network error", ShadowToast.getTextOfLatestToast())
            assertFalse(page.shown(R.id.rvTransactions))
        } finally {
            stub.down = false
        }
    }
}
