/*
 * Robolectric tests that run bid placement, settings and pana lookups against TestBackend's stub
 * through RetrofitClient. Each bid test creates a fresh mobile number, registers and logs it in,
 * then funds the wallet with a deposit whose reference was first added to the stub's paidRefs. The
 * settings tests change the stub's shared settings or its down flag and put them back in finally,
 * so later tests see the usual values. The pana test checks the table sizes and how findResult
 * treats separators, digit order and inputs it rejects.
 */
package app.bidding

import com.solnovia.TestBackend
import com.solnovia.network.LoginRequest
import com.solnovia.network.RetrofitClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BiddingTest {
    /**
     * Evaluates TestBackend.stub on every access before handing back RetrofitClient.apiService.
     * The stub value itself is not used here.
     */
    private val api get() = TestBackend.stub.let { RetrofitClient.apiService }

    private fun newUserWithBalance(amount: Int): String = runBlocking {
        val mobile = TestBackend.newMobile()
        api.register(mapOf("name" to "Asha", "mobile" to mobile, "password" to "1234", "firebase_token" to ""))
        assertTrue(api.login(LoginRequest(mobile, "1234", null)).body()!!.success)
        // The same value is passed below as utr, so the deposit's reference is already in paidRefs
        // when it arrives.
        TestBackend.stub.paidRefs += "BM$mobile"
        // The tests read the balance this deposit produces as their starting balance.
        api.createDeposit(mapOf("mobile" to mobile, "amount" to amount, "utr" to "BM$mobile", "status" to "success"))
        mobile
    }

    private fun balance(mobile: String) = runBlocking { api.getWalletBalance(mapOf("mobile" to mobile)).body()!!.data!!.balance }

    @Test
    fun aBatchOfTwoBidsLandsAndTheBalanceFallsByTheirSum() = runBlocking {
        val mobile = newUserWithBalance(500)
        val bids = listOf(
            mapOf("game_type" to "1", "amount" to 50.0, "session" to "open", "open_digit" to "4"),
            mapOf("game_type" to "3", "amount" to 20.0, "session" to "close", "close_panna" to "120")
        )
        val result = BidPlacer.placeBids(mobile, "MILAN DAY", bids)
        assertTrue(result.message, result.success)
        // 500 minus 50 and 20 leaves 430, returned as a two-decimal string.
        assertEquals("430.00", balance(mobile))
        val recorded = TestBackend.stub.bids.filter { it["mobile"] == mobile }
        // Each recorded bid keeps a single digit entry: the open_digit 4 for the first bid, then
        // the close_panna 120 for the second.
        assertEquals(listOf("4", "120"), recorded.map { (it["digits"] as Map<*, *>).values.single() })
    }

    @Test
    fun aBatchPastTheBalanceIsRefusedWithTheServersMessage() = runBlocking {
        val mobile = newUserWithBalance(100)
        // it + it doubles the list, giving two bids of 60 that total 120 against a balance of 100.
        val bids = listOf(mapOf("game_type" to "2", "amount" to 60.0, "session" to "open", "open_digit" to "07")).let { it + it }
        val result = BidPlacer.placeBids(mobile, "MILAN DAY", bids)
        assertFalse(result.success)
        assertEquals("Insufficient balance. Available: ₹100.00", result.message)
        // The whole batch is refused, not only the second bid, so nothing is taken.
        assertEquals("100.00", balance(mobile))
        assertEquals("Please add at least one bid", BidPlacer.placeBids(mobile, "MILAN DAY", emptyList()).message)
    }

    @Test
    fun settingsAfterARefreshBoundBidsAndDeposits() = runBlocking {
        // The stub's settings change before the refresh, so refreshSettings picks up these bounds.
        TestBackend.stub.settings.putAll(mapOf("min_bid" to "20", "max_bid" to "5000", "min_deposit" to "300", "max_deposit" to "20000"))
        val settings = SettingsManager(RuntimeEnvironment.getApplication())
        try {
            assertTrue(settings.refreshSettings())
        } finally {
            // Restores the usual bounds even if the refresh throws or fails.
            TestBackend.stub.settings.putAll(mapOf("min_bid" to "10", "max_bid" to "10000", "min_deposit" to "100", "max_deposit" to "50000"))
        }
        // Both bounds are inclusive: 19 and 5001 fail, while 20 and 5000 pass.
        assertEquals(listOf(false, true, true, false), listOf(19, 20, 5000, 5001).map { settings.validateBid(it).isValid })
        assertEquals("Minimum bid is ₹20", settings.validateBid(19).message)
        assertEquals("Maximum bid is ₹5000", settings.validateBid(5001).message)
        assertEquals(listOf(false, true, true, false), listOf(299, 300, 20000, 20001).map { settings.validateDepositAmount(it).isValid })
        assertEquals("Minimum deposit is ₹300", settings.validateDepositAmount(299).message)
        assertEquals("Maximum deposit is ₹20000", settings.validateDepositAmount(20001).message)
    }

    @Test
    fun settingsKeepTheirDefaultsWhenTheServerIsDown() = runBlocking {
        val stub = TestBackend.stub
        val settings = SettingsManager(RuntimeEnvironment.getApplication())
        // The down flag makes the refresh report false, and the finally clears the flag again.
        stub.down = true
        try {
            assertFalse(settings.refreshSettings())
        } finally {
            stub.down = false
        }
        // After the failed refresh the getters report 10, 10000 and 100, and a deposit is capped
        // at 50000.
        assertEquals(10, settings.getMinBid())
        assertEquals(10000, settings.getMaxBid())
        assertEquals(100, settings.getMinDeposit())
        assertTrue(settings.validateDepositAmount(50000).isValid)
        assertFalse(settings.validateDepositAmount(50001).isValid)
    }

    @Test
    fun panaLookupKeepsCanonicalFormsAndFullTables() {
        // 120 single, 90 double and 10 triple panas, with every group of single panas holding 12.
        assertEquals(120, PanaLookup.singlePanaKeys.size)
        assertEquals(90, PanaLookup.doublePanaKeys.size)
        assertEquals(10, PanaLookup.triplePanaKeys.size)
        assertTrue(PanaLookup.singlePanasBySum.values.all { it.size == 12 })
        // Dashes and digit order do not change the result: "2-1-0" and "012" both give 120, and
        // "505" gives 550. The null cases below cover mismatched inputs, a two-digit input and a
        // first argument that does not fit the digits.
        assertEquals("120", PanaLookup.findResult(3, "2-1-0"))
        assertEquals("120", PanaLookup.findResult(3, "012"))
        assertEquals("550", PanaLookup.findResult(4, "505"))
        assertEquals("777", PanaLookup.findResult(5, "777"))
        assertNull(PanaLookup.findResult(3, "112"))
        assertNull(PanaLookup.findResult(4, "123"))
        assertNull(PanaLookup.findResult(3, "12"))
        assertNull(PanaLookup.findResult(6, "120"))
    }
}
