/*
 * Drives the bid screens through BidScreenKit against the stub backend and checks that each screen
 * refuses bids it must not take. Covered are points outside 10 to 10000, a pana outside its game's
 * table, a session whose time has passed, and a total above the balance. Each test registers a
 * fresh user holding 1000, so every screen starts from a known balance.
 */
package com.solnovia.ui

import android.view.View
import com.solnovia.R
import com.solnovia.ui.BidScreenKit.awaitText
import com.solnovia.ui.BidScreenKit.awaitToast
import com.solnovia.ui.BidScreenKit.market
import com.solnovia.ui.BidScreenKit.newUser
import com.solnovia.ui.BidScreenKit.open
import com.solnovia.ui.BidScreenKit.recorded
import com.solnovia.ui.BidScreenKit.tap
import com.solnovia.ui.BidScreenKit.textOf
import com.solnovia.ui.BidScreenKit.type
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The rules the bid screens rest on, each shown where the screens apply it. */
@RunWith(RobolectricTestRunner::class)
class BidRulesTest {

    @Test
    fun pointsOutsideTheBidLimitsAreRefused() {
        newUser(1000)
        val single = open(SingleDigitActivity::class.java, R.id.cardSingleDigit)
        single.type(R.id.etDigit, "4"); single.type(R.id.etPoints, "5"); single.tap(R.id.btnAdd)
        awaitToast("Minimum bid is ₹10")
        // A refused bid never reaches the list, so the count stays at zero.
        assertEquals("0", single.textOf(R.id.tvTotalBids))
        val jodi = open(JodiActivity::class.java, R.id.cardJodi)
        jodi.type(R.id.etJodi, "12"); jodi.type(R.id.etPoints, "10001"); jodi.tap(R.id.btnAdd)
        awaitToast("Maximum bid is ₹10000")
        assertEquals("0", jodi.textOf(R.id.tvTotalBids))
        val panna = open(PannaActivity::class.java, R.id.cardTriplePanna)
        panna.type(R.id.etPana, "777"); panna.type(R.id.etPoints, "9"); panna.tap(R.id.btnAdd)
        awaitToast("Minimum bid is ₹10")
        assertEquals("0", panna.textOf(R.id.tvTotalBids))
    }

    @Test
    fun aPanaOutsideItsTableIsRefused() {
        newUser(1000)
        val panna = open(PannaActivity::class.java, R.id.cardDoublePanna)
        // 123 has three different digits, so the Double Pana tile refuses it, even though the same
        // screen class serves Single Pana.
        panna.type(R.id.etPana, "123"); panna.type(R.id.etPoints, "10"); panna.tap(R.id.btnAdd)
        awaitToast("'123' is not a valid Double Pana. Please select from suggestions.")
        assertEquals("0", panna.textOf(R.id.tvTotalBids))
        val motor = open(MotorActivity::class.java, R.id.cardSpMotor)
        motor.type(R.id.etDigits, "1112")
        assertEquals("No valid Single Panas found from these digits", motor.textOf(R.id.tvNoPanas))
        assertFalse(motor.findViewById<View>(R.id.btnAddAll).isEnabled)
    }

    @Test
    fun aSessionPastItsTimeIsRefused() {
        newUser(1000)
        // Open time 30 minutes ago, close time an hour ahead.
        val openGone = market(openIn = -30, closeIn = 60)
        val single = open(SingleDigitActivity::class.java, R.id.cardSingleDigit, openGone)
        single.tap(R.id.btnOpenSession)
        awaitToast("Open session is closed. Closed at ${openGone.getStringExtra("open_time")}")
        // Jodi and Full Sangam need the open session, so each screen finishes during setup and
        // shows a toast saying why.
        assertTrue(open(JodiActivity::class.java, R.id.cardJodi, openGone).isFinishing)
        awaitToast("Jodi betting requires Open session. Market is closed.")
        assertTrue(open(FullSangamActivity::class.java, R.id.cardFullSangam, openGone).isFinishing)
        awaitToast("Full Sangam requires Open session. Market is closed for Full Sangam.")
        // Both times have passed. For Starline the refusal comes on Add, cites the close time, and
        // then the screen finishes.
        val starlineGone = market(openIn = -30, closeIn = -30, starline = true)
        val starline = open(SingleDigitActivity::class.java, R.id.cardSingleDigit, starlineGone)
        starline.type(R.id.etDigit, "4"); starline.type(R.id.etPoints, "50"); starline.tap(R.id.btnAdd)
        awaitToast("Market is closed! Closed at ${starlineGone.getStringExtra("close_time")}")
        assertTrue(starline.isFinishing)

        // a Starline game takes bids until its close time, though its open time comes first
        val starlineOn = open(SingleDigitActivity::class.java, R.id.cardSingleDigit, market(openIn = 10, closeIn = 60, starline = true))
        // Moves the main looper's clock 11 minutes on, past the open time set 10 minutes ahead.
        // About 60 - 11 = 49 minutes remain, so the timer starts with 00:4.
        ShadowLooper.idleMainLooper(11, TimeUnit.MINUTES)
        assertFalse(starlineOn.isFinishing)
        assertTrue(starlineOn.textOf(R.id.tvTimer).startsWith("00:4"))
    }

    @Test
    fun aTotalPastTheBalanceIsRefusedWithoutARequest() {
        // Two panas at 600 each make 1200, which is above the 1000 balance.
        val mobile = newUser(1000)
        val panna = open(PannaActivity::class.java, R.id.cardSinglePanna)
        for (pana in listOf("120", "589")) {
            panna.type(R.id.etPana, pana); panna.type(R.id.etPoints, "600"); panna.tap(R.id.btnAdd)
            awaitToast("Bid added for $pana!")
        }
        panna.tap(R.id.btnSubmit)
        // The screen's own refusal: the stand-in's would read "₹1,000.00"
        awaitToast("Insufficient balance. Available: ₹1000.00")
        assertEquals("SUBMIT BIDS", panna.textOf(R.id.btnSubmit))
        val half = open(HalfSangamActivity::class.java, R.id.cardHalfSangam)
        // Waits for the loaded balance before adding, since the check compares against it. Here
        // 700 + 400 = 1100, which exceeds 1000.
        half.awaitText(R.id.tvBalance, "₹1000")
        for ((closePanna, points) in listOf("123" to "700", "124" to "400")) {
            half.type(R.id.etOpenDigit, "4"); half.type(R.id.etClosePanna, closePanna); half.type(R.id.etOpenPoints, points)
            half.tap(R.id.btnAddOpenBid)
        }
        half.tap(R.id.btnSubmit)
        awaitToast("Insufficient balance! Need ₹1100 but have ₹1000")
        // Neither screen reached the backend: nothing is recorded for this user.
        assertEquals(emptyList<String>(), recorded(mobile))
    }
}
