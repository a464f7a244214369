/*
 * Walks each bid screen from its tile on the game-type screen to a submitted batch. It checks what
 * the stub backend recorded and what balance a freshly opened screen then shows. Every test starts
 * a new user with 1000, adds bids by typing and tapping, and submits. It reads the records through
 * recorded, whose type code follows the game: 1 single digit, 2 jodi, 3 single pana, 4 double, 5
 * triple, 6 half sangam, 7 full sangam. Most tests first try an input the screen must refuse. The
 * balance on reopening shows that the server deducted the stakes.
 */
package com.solnovia.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.solnovia.R
import com.solnovia.TestBackend
import com.solnovia.ui.BidScreenKit.awaitText
import com.solnovia.ui.BidScreenKit.awaitToast
import com.solnovia.ui.BidScreenKit.market
import com.solnovia.ui.BidScreenKit.newUser
import com.solnovia.ui.BidScreenKit.open
import com.solnovia.ui.BidScreenKit.recorded
import com.solnovia.ui.BidScreenKit.reopenShowing
import com.solnovia.ui.BidScreenKit.tap
import com.solnovia.ui.BidScreenKit.textOf
import com.solnovia.ui.BidScreenKit.tileIntent
import com.solnovia.ui.BidScreenKit.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each bid screen as a user meets it: from its tile, bids in, submit, and what the stand-in and the screen show. */
@RunWith(RobolectricTestRunner::class)
class BidScreensTest {

    @Test
    fun everyTileOpensItsScreenWithTheMarketAndItsGame() {
        // Starline is turned on, so the is_starline check below passes only if each tile carries
        // the extra through.
        val market = market(starline = true)
        // Several tiles share PannaActivity or MotorActivity, and only the game_type and gtype
        // extras tell those screens apart.
        val tiles = listOf(
            Triple(R.id.cardSingleDigit, SingleDigitActivity::class.java, "Single Digit" to 1),
            Triple(R.id.cardSingleDigitBulk, SingleDigitBulkActivity::class.java, "Single Digit Bulk" to 1),
            Triple(R.id.cardJodi, JodiActivity::class.java, "Jodi" to 2),
            Triple(R.id.cardJodiBulk, JodiBulkActivity::class.java, "Jodi Bulk" to 2),
            Triple(R.id.cardSinglePanna, PannaActivity::class.java, "Single Pana" to 3),
            Triple(R.id.cardDoublePanna, PannaActivity::class.java, "Double Pana" to 4),
            Triple(R.id.cardTriplePanna, PannaActivity::class.java, "Triple Pana" to 5),
            Triple(R.id.cardSpDpTp, SPDPTPActivity::class.java, "SP DP TP" to 3),
            Triple(R.id.cardSpMotor, MotorActivity::class.java, "SP Motor" to 3),
            Triple(R.id.cardDpMotor, MotorActivity::class.java, "DP Motor" to 4),
            Triple(R.id.cardSinglePanaBulk, SinglePanaBulkActivity::class.java, "Single Pana Bulk" to 3),
            Triple(R.id.cardDoublePannaBulk, DoublePanaBulkActivity::class.java, "Double Pana Bulk" to 4),
            Triple(R.id.cardHalfSangam, HalfSangamActivity::class.java, "Half Sangam" to 6),
            Triple(R.id.cardFullSangam, FullSangamActivity::class.java, "Full Sangam" to 7)
        )
        for ((tile, screen, game) in tiles) {
            val intent = tileIntent(tile, market)
            assertEquals(screen.name, intent.component!!.className)
            assertEquals(game, intent.getStringExtra("game_type") to intent.getIntExtra("gtype", 0))
            for (key in listOf("game_name", "open_time", "close_time")) assertEquals(market.getStringExtra(key), intent.getStringExtra(key))
            assertEquals(2, intent.getIntExtra("game_id", 0))
            assertTrue(intent.getBooleanExtra("is_starline", false))
            // The default of true makes this fail when the extra is missing, not only when it is
            // true.
            assertFalse(intent.getBooleanExtra("close_session_only", true))
        }
    }

    @Test
    fun singleDigitBidsLandAndTheBalanceFalls() {
        val mobile = newUser(1000)
        val screen = open(SingleDigitActivity::class.java, R.id.cardSingleDigit)
        screen.awaitText(R.id.tvBalance, "₹1000")
        screen.type(R.id.etDigit, "4")
        screen.tap(R.id.btnAdd)
        // A digit without points is refused before anything is added.
        awaitToast("Please enter valid points")
        for ((digit, points) in listOf("4" to "50", "7" to "20")) {
            screen.type(R.id.etDigit, digit); screen.type(R.id.etPoints, points); screen.tap(R.id.btnAdd)
            // The count is read back after each add: first 1, then 2.
            screen.awaitText(R.id.tvTotalBids, if (digit == "4") "1" else "2")
        }
        screen.tap(R.id.btnSubmit)
        awaitToast("Bids placed successfully!")
        assertTrue(screen.isFinishing)
        // Recorded amounts carry two decimals.
        assertEquals(listOf("1 open {open_digit=4} 50.00", "1 open {open_digit=7} 20.00"), recorded(mobile))
        // A fresh screen shows 1000 - 70 = 930 and an empty list, since added bids live only in
        // the screen that took them.
        assertEquals("0", reopenShowing(SingleDigitActivity::class.java, R.id.cardSingleDigit, "₹930").textOf(R.id.tvTotalBids))
    }

    @Test
    fun singleDigitBulkPutsOneBidOnEachPickedDigit() {
        val mobile = newUser(1000)
        val screen = open(SingleDigitBulkActivity::class.java, R.id.cardSingleDigitBulk)
        screen.awaitText(R.id.tvBalance, "₹1000")
        for (digit in listOf(R.id.btnDigit1, R.id.btnDigit2, R.id.btnDigit3)) screen.tap(digit)
        // The picked digits are shown joined by a comma and a space.
        assertEquals("1, 2, 3", screen.textOf(R.id.tvSelectedDigits))
        screen.tap(R.id.btnAdd)
        awaitToast("Please enter valid points")
        screen.type(R.id.etPoints, "10")
        screen.tap(R.id.btnAdd)
        // One add with 10 points makes a bid for each picked digit: 3 bids, 30 in all, which
        // leaves 970 on the reopened screen.
        awaitToast("3 bids added!")
        screen.tap(R.id.btnSubmit)
        awaitToast("Bids placed successfully!")
        assertEquals((1..3).map { "1 open {open_digit=$it} 10.00" }, recorded(mobile))
        reopenShowing(SingleDigitBulkActivity::class.java, R.id.cardSingleDigitBulk, "₹970")
    }

    @Test
    fun jodiBidsArePaddedAndPlaced() {
        val mobile = newUser(1000)
        val screen = open(JodiActivity::class.java, R.id.cardJodi)
        screen.awaitText(R.id.tvBalance, "₹1000")
        screen.type(R.id.etJodi, "7")
        screen.tap(R.id.btnAdd)
        awaitToast("Please enter valid points")
        for ((jodi, points) in listOf("7" to "25", "42" to "15")) {
            screen.type(R.id.etJodi, jodi); screen.type(R.id.etPoints, points); screen.tap(R.id.btnAdd)
            screen.awaitText(R.id.tvTotalBids, if (jodi == "7") "1" else "2")
        }
        screen.tap(R.id.btnSubmit)
        awaitToast("Bids placed successfully!")
        // Jodi 7 is sent zero-padded as 07. Here 25 + 15 = 40 leaves 960.
        assertEquals(listOf("2 open {open_digit=07} 25.00", "2 open {open_digit=42} 15.00"), recorded(mobile))
        reopenShowing(JodiActivity::class.java, R.id.cardJodi, "₹960")
    }

    @Test
    fun jodiBulkPlacesEveryTypedJodiAtOneStake() {
        val mobile = newUser(1000)
        val screen = open(JodiBulkActivity::class.java, R.id.cardJodiBulk)
        screen.awaitText(R.id.tvBalance, "₹1000")
        // Typing a two-digit jodi adds it with no tap. Typing 07 again is refused as a duplicate,
        // so two jodis remain.
        screen.type(R.id.etJodi, "07"); awaitToast("Jodi 07 added")
        screen.type(R.id.etJodi, "42"); awaitToast("Jodi 42 added")
        screen.type(R.id.etJodi, "07"); awaitToast("Jodi 07 already added")
        assertEquals("2 Jodis", screen.textOf(R.id.tvJodiCount))
        screen.type(R.id.etPoints, "20")
        // The stake is typed once and applied to each jodi at submit: 2 × 20 = 40, which leaves
        // 960.
        screen.tap(R.id.btnSubmit)
        awaitToast("2 bids placed successfully!")
        assertEquals(listOf("2 open {open_digit=07} 20.00", "2 open {open_digit=42} 20.00"), recorded(mobile))
        reopenShowing(JodiBulkActivity::class.java, R.id.cardJodiBulk, "₹960")
    }

    @Test
    fun pannaBidsReachTheServerInTheirCanonicalForm() {
        val mobile = newUser(1000)
        val screen = open(PannaActivity::class.java, R.id.cardSinglePanna)
        screen.awaitText(R.id.tvBalance, "₹1000")
        screen.type(R.id.etPana, "112"); screen.type(R.id.etPoints, "30"); screen.tap(R.id.btnAdd)
        // 112 repeats a digit, so it is not taken as a single pana.
        awaitToast("'112' is not a valid Single Pana. Please select from suggestions.")
        for ((pana, points) in listOf("210" to "30", "589" to "40")) {
            screen.type(R.id.etPana, pana); screen.type(R.id.etPoints, points); screen.tap(R.id.btnAdd)
            // 210 is accepted but added as 120, as both the toast and the record show. 589 is kept
            // as typed.
            awaitToast("Bid added for ${if (pana == "210") "120" else pana}!")
        }
        screen.tap(R.id.btnSubmit)
        awaitToast("Bids placed successfully!")
        assertTrue(screen.isFinishing)
        assertEquals(listOf("3 open {open_panna=120} 30.00", "3 open {open_panna=589} 40.00"), recorded(mobile))
        // 30 + 40 = 70 leaves 930.
        reopenShowing(PannaActivity::class.java, R.id.cardSinglePanna, "₹930")
    }

    @Test
    fun spDpTpPlacesTheTickedTypesOfADigit() {
        val mobile = newUser(1000)
        val screen = open(SPDPTPActivity::class.java, R.id.cardSpDpTp)
        screen.awaitText(R.id.tvBalance, "₹1000")
        // The boxes are clicked with plain performClick and the result is ignored. A check box
        // toggles even without a click listener, and performClick then returns false, which tap
        // would reject.
        for (box in listOf(R.id.cbSinglePana, R.id.cbTriplePana)) screen.findViewById<View>(box).performClick()
        screen.tap(R.id.btnFetchPanas)
        // Fetching with no digit typed is refused.
        awaitToast("Please enter a digit (0-9)")
        screen.type(R.id.etDigit, "0"); screen.tap(R.id.btnFetchPanas)
        awaitToast("13 panas added for digit 0")
        screen.type(R.id.etPoints, "10")
        screen.tap(R.id.btnSubmit)
        // 13 bids at 10 each: twelve single panas carry type 3, and the triple pana 000 carries
        // type 5. The 130 spent leaves 870.
        awaitToast("13 bids placed successfully!")
        val bids = recorded(mobile)
        assertEquals(mapOf("3" to 12, "5" to 1), bids.groupingBy { it.substringBefore(' ') }.eachCount())
        assertTrue(bids.contains("5 open {open_panna=000} 10.00"))
        reopenShowing(SPDPTPActivity::class.java, R.id.cardSpDpTp, "₹870")
    }

    @Test
    fun motorTurnsDigitsIntoPickablePanas() {
        val mobile = newUser(1000)
        val screen = open(MotorActivity::class.java, R.id.cardSpMotor)
        screen.awaitText(R.id.tvBalance, "₹1000")
        screen.type(R.id.etDigits, "12")
        // Fewer than four digits gives a prompt instead of panas.
        assertEquals("Enter at least 4 digits", screen.textOf(R.id.tvNoPanas))
        screen.type(R.id.etDigits, "1234")
        val chips = screen.findViewById<ChipGroup>(R.id.chipGroupPanas).let { g -> (0 until g.childCount).map { g.getChildAt(it) as Chip } }
        // Four digits give each three-digit pick in ascending order, which makes four chips.
        assertEquals(listOf("123", "124", "134", "234"), chips.map { it.text.toString() })
        chips.last().performClick()
        // Clicking the last chip drops it from the picked set, so three remain.
        assertEquals("ADD 3 PANAS", screen.textOf(R.id.btnAddAll))
        screen.type(R.id.etPoints, "10")
        screen.tap(R.id.btnAddAll)
        awaitToast("3 bids added!")
        screen.tap(R.id.btnSubmit)
        awaitToast("Bids placed successfully!")
        // Only the three still picked are placed, and the 30 spent leaves 970.
        assertEquals(listOf("123", "124", "134").map { "3 open {open_panna=$it} 10.00" }, recorded(mobile))
        reopenShowing(MotorActivity::class.java, R.id.cardSpMotor, "₹970")
    }

    @Test
    fun doublePanaBulkPlacesAllPanasOfADigit() {
        val mobile = newUser(1000)
        val screen = open(DoublePanaBulkActivity::class.java, R.id.cardDoublePannaBulk)
        screen.awaitText(R.id.tvBalance, "₹1000")
        screen.tap(R.id.btnDigit5)
        // Digit 5 brings nine double panas, which the submit button places directly with the typed
        // stake.
        assertEquals("9 Panas", screen.textOf(R.id.tvPanaCount))
        screen.tap(R.id.btnSubmit)
        awaitToast("Please enter valid points")
        screen.type(R.id.etPoints, "10")
        screen.tap(R.id.btnSubmit)
        awaitToast("9 bids placed successfully!")
        val bids = recorded(mobile)
        assertEquals(9, bids.size)
        assertTrue(bids.toString(), bids.all { it.startsWith("4 open {open_panna=") && it.endsWith(" 10.00") })
        // 9 × 10 = 90 leaves 910.
        reopenShowing(DoublePanaBulkActivity::class.java, R.id.cardDoublePannaBulk, "₹910")
    }

    @Test
    fun singlePanaBulkPlacesADigitAndThenGreysItOut() {
        val mobile = newUser(1000)
        val screen = open(SinglePanaBulkActivity::class.java, R.id.cardSinglePanaBulk)
        screen.awaitText(R.id.tvBalance, "₹1000")
        screen.tap(R.id.btnSubmit)
        awaitToast("Please select at least one digit to add Panas")
        screen.tap(R.id.btnDigit3)
        // Digit 3 brings twelve single panas, and 12 × 10 = 120 leaves 880.
        assertEquals("12 Panas", screen.textOf(R.id.tvPanaCount))
        screen.type(R.id.etPoints, "10")
        screen.tap(R.id.btnSubmit)
        awaitToast("12 bids placed successfully!")
        val bids = recorded(mobile)
        assertEquals(12, bids.size)
        assertTrue(bids.toString(), bids.all { it.startsWith("3 open {open_panna=") && it.endsWith(" 10.00") })
        val again = reopenShowing(SinglePanaBulkActivity::class.java, R.id.cardSinglePanaBulk, "₹880")
        // On the reopened screen, digit 3, already placed, ends up disabled. The test waits for
        // this rather than checking once, because it happens only after the screen has loaded.
        TestBackend.awaitMain { !again.findViewById<View>(R.id.btnDigit3).isEnabled }
    }

    @Test
    fun halfSangamPlacesBothSidesAndClearsTheList() {
        val mobile = newUser(1000)
        val screen = open(HalfSangamActivity::class.java, R.id.cardHalfSangam)
        screen.awaitText(R.id.tvBalance, "₹1000")
        screen.type(R.id.etOpenDigit, "4"); screen.type(R.id.etClosePanna, "12"); screen.type(R.id.etOpenPoints, "50")
        screen.tap(R.id.btnAddOpenBid)
        // A two-digit close panna is refused.
        awaitToast("Panna must be 3 digits")
        screen.type(R.id.etClosePanna, "123"); screen.tap(R.id.btnAddOpenBid)
        // Switching to the close session reveals its card, where a bid pairs an open panna with a
        // close digit.
        screen.tap(R.id.btnCloseSession)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.cardCloseSession).visibility)
        screen.type(R.id.etOpenPanna, "550"); screen.type(R.id.etCloseDigit, "7"); screen.type(R.id.etClosePoints, "20")
        screen.tap(R.id.btnAddCloseBid)
        assertEquals("2", screen.textOf(R.id.tvTotalBids))
        // The third bid is added right after submit, before the answer arrives.
        screen.tap(R.id.btnSubmit)
        // a bid added while the two are on their way waits in the list for the next submit
        screen.type(R.id.etOpenPanna, "550"); screen.type(R.id.etCloseDigit, "8"); screen.type(R.id.etClosePoints, "20")
        screen.tap(R.id.btnAddCloseBid)
        awaitToast("All 2 bids placed successfully!")
        // Only the two submitted bids are recorded, one per session. Here 50 + 20 leaves 930.
        assertEquals(listOf("6 open {open_digit=4, close_panna=123} 50.00", "6 close {close_digit=7, open_panna=550} 20.00"), recorded(mobile))
        screen.awaitText(R.id.tvBalance, "₹930")
        // Only the sent bids leave the list, so the late one stays.
        assertEquals("1", screen.textOf(R.id.tvTotalBids))
    }

    @Test
    fun fullSangamPlacesPannaPairsAndClearsTheList() {
        val mobile = newUser(1000)
        val screen = open(FullSangamActivity::class.java, R.id.cardFullSangam)
        screen.awaitText(R.id.tvBalance, "₹1000")
        screen.type(R.id.etOpenPanna, "123"); screen.type(R.id.etClosePanna, "550"); screen.tap(R.id.btnAdd)
        // Both pannas without points are refused.
        awaitToast("Please enter points")
        for ((open, close, points) in listOf(Triple("123", "550", "10"), Triple("777", "120", "20"))) {
            screen.type(R.id.etOpenPanna, open); screen.type(R.id.etClosePanna, close); screen.type(R.id.etPoints, points)
            screen.tap(R.id.btnAdd)
        }
        assertEquals("2", screen.textOf(R.id.tvTotalBids))
        screen.tap(R.id.btnSubmit)
        // a bid added while the two are on their way waits in the list for the next submit
        screen.type(R.id.etOpenPanna, "128"); screen.type(R.id.etClosePanna, "370"); screen.type(R.id.etPoints, "30")
        screen.tap(R.id.btnAdd)
        awaitToast("All 2 bids placed successfully!")
        // Both pairs are recorded under the open session, and 10 + 20 leaves 970. The bid added
        // after submit stays in the list.
        assertEquals(listOf("7 open {open_panna=123, close_panna=550} 10.00", "7 open {open_panna=777, close_panna=120} 20.00"), recorded(mobile))
        screen.awaitText(R.id.tvBalance, "₹970")
        assertEquals("1", screen.textOf(R.id.tvTotalBids))
    }
}
