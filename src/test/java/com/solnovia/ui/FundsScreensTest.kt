/*
 * Drives the wallet and funds screens under Robolectric against the TestBackend stub, checking
 * both what each screen shows or toasts and what the stub holds afterwards. Screens are reached as
 * a user reaches them: Home's bottom bar opens the wallet, a wallet card is tapped, and the
 * activity is built from the intent that tap started. UPI payments are tested by registering fake
 * handlers with the shadow package manager, catching the result-requesting start, and feeding a
 * UPI response string back as the activity result. Tests that change stub settings or contact
 * details copy them first and restore them in finally, so later tests start from the same values.
 */
package com.solnovia.ui

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solnovia.R
import com.solnovia.TestBackend
import com.solnovia.TestBackend.awaitMain
import com.solnovia.network.RetrofitClient
import com.solnovia.ui.BidScreenKit.awaitText
import com.solnovia.ui.BidScreenKit.awaitToast
import com.solnovia.ui.BidScreenKit.newUser
import com.solnovia.ui.BidScreenKit.tap
import com.solnovia.ui.BidScreenKit.textOf
import com.solnovia.ui.BidScreenKit.type
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog

/** The funds screens as a user meets them: from Home and the wallet's cards to the stand-in's records. */
@RunWith(RobolectricTestRunner::class)
class FundsScreensTest {
    /**
     * Tests read and write this stub's users, transactions, settings, contact and paidRefs maps
     * directly to set up cases and check what the screens sent.
     */
    private val stub = TestBackend.stub

    /**
     * Advances the paused main looper by ms, running every posted or delayed task that falls due
     * in that span.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Opens the wallet as Home's bottom bar does. */
    private fun openWallet(): WalletActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Setting selectedItemId fires the bar's selection listener as a user's tap would, and
        // that listener is what starts the wallet.
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.bottom_wallet
        // nextStartedActivity removes the record it returns, so each recorded start can be read
        // only once.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(WalletActivity::class.java.name, intent.component!!.className)
        // The wallet is built from the captured intent, so whatever extras Home put on it reach
        // the wallet.
        return Robolectric.buildActivity(WalletActivity::class.java, intent).setup().get()
    }

    /** Taps a wallet card once the cards are in, lets its bounce run, and returns the intent it starts. */
    private fun WalletActivity.cardIntent(card: Int): Intent {
        // 900 ms lets the cards come in before the click.
        idle(900)
        // performClick returns true only when a click listener is set, so this also asserts the
        // card is wired.
        assertTrue(findViewById<View>(card).performClick())
        // The started intent is read only after this wait, once the card's bounce has run.
        idle(200)
        return shadowOf(this).nextStartedActivity
    }

    /** Opens [screen] from its wallet card. */
    private fun <T : Activity> fromWallet(card: Int, screen: Class<T>): T {
        val intent = openWallet().cardIntent(card)
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** Installs a UPI app on the device: an activity of [pkg] that takes upi:// links. */
    private fun installUpiApp(pkg: String) {
        // The component must be registered before an intent filter can be attached to it.
        val app = ComponentName(pkg, "$pkg.PayActivity")
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        pm.addActivityIfNotPresent(app)
        pm.addIntentFilterForActivity(app, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("upi") })
    }

    /** The request code of the latest payment handed to a UPI app. */
    private var payRequest = 0

    /** Waits for the payment the screen hands to a UPI app for its answer (plain starts are passed over). */
    private fun awaitPayment(screen: Activity): Intent {
        var started: ShadowActivity.IntentForResult? = null
        awaitMain {
            // Pulls result-requesting starts until one has a non-negative request code; plain
            // startActivity calls are recorded with a negative code and are skipped, and every
            // record pulled before the match is dropped.
            started = generateSequence { shadowOf(screen).nextStartedActivityForResult }.firstOrNull { it.requestCode >= 0 }
            started != null
        }
        // awaitMain returns only once its check was true, so started is set here.
        payRequest = started!!.requestCode
        return started!!.intent
    }

    /** The user's wallet moves on the stand-in: "mode status amount". */
    private fun moves(mobile: String) = stub.transactions.filter { it["mobile"] == mobile }
        .map { "${it["mode"]} ${it["status"]} ${it["amount"]}" }

    @Test
    fun walletShowsTheBalanceAndItsCardsOpenTheFundsScreens() {
        // The stub records the starting balance as a successful deposit, which later move lists
        // count on.
        newUser(1000)
        val wallet = openWallet()
        // The balance is shown grouped with two decimals.
        wallet.awaitText(R.id.tvWalletBalance, "1,000.00")
        val cards = listOf(
            R.id.cardAddFunds to AddFundsActivity::class.java,
            R.id.cardWithdrawFunds to WithdrawFundsActivity::class.java,
            R.id.cardBankDetails to BankDetailsActivity::class.java,
            R.id.cardAddHistory to AddFundsHistoryActivity::class.java,
            R.id.cardWithdrawHistory to WithdrawHistoryActivity::class.java
        )
        // Every card is clicked on the same wallet, and cardIntent waits 900 ms again before each
        // click.
        for ((card, screen) in cards) assertEquals(screen.name, wallet.cardIntent(card).component!!.className)
    }

    @Test
    fun depositPaysThePayeeByUpiAndCreditsOnlyASuccessfulAnswer() {
        val mobile = newUser(1000)
        installUpiApp("com.phonepe.app")
        // The controller is kept so the screen can be recreated in the middle of the payment.
        val controller = Robolectric.buildActivity(AddFundsActivity::class.java, openWallet().cardIntent(R.id.cardAddFunds)).setup()
        var screen = controller.get()
        screen.awaitText(R.id.tvAvailableBalanceCard, "Available Balance ₹1,000.00")
        // The support number shown comes from the stub's contact details and marks the screen as
        // loaded.
        screen.awaitText(R.id.tvDepositSupportPhone, "919000000002")
        screen.tap(R.id.btnQuickAmount500)
        screen.tap(R.id.btnSubmitAddFunds)
        val pay = awaitPayment(screen)
        val uri = pay.data!!
        assertEquals("com.phonepe.app", pay.`package`)
        // pa is the payee, am the amount and cu the currency.
        assertEquals(listOf("payee@upi", "500", "INR"), listOf("pa", "am", "cu").map { uri.getQueryParameter(it) })
        val ref = uri.getQueryParameter("tr")!!
        // Adding tr to paidRefs makes the stub confirm this reference; in
        // upiAnswersOtherThanSuccess it is never added, and the same kind of confirmation fails.
        stub.paidRefs += ref
        // the screen is recreated (say, turned) while the user pays in the UPI app
        screen = controller.recreate().get()
        // The result goes through the recreated screen's registry under the request code the old
        // instance used, which checks that the pending payment survives recreation.
        screen.activityResultRegistry.dispatchResult(payRequest, Activity.RESULT_OK,
            Intent().putExtra("response", "txnId=UPI77&responseCode=00&Status=SUCCESS&txnRef=$ref"))
        awaitToast("Deposit successful! Balance updated.")
        // The stub now holds the opening 1,000 credit and the new 500.
        assertEquals(listOf("deposit success 1,000.00", "deposit success 500.00"), moves(mobile))
        assertEquals("UPI deposit $ref", stub.transactions.last()["remark"])

        screen.type(R.id.etAmount, "300")
        screen.tap(R.id.btnSubmitAddFunds)
        val failed = awaitPayment(screen)
        // receiveResult answers the exact intent the screen started; a FAILURE status with code ZD
        // shows "Payment cancelled".
        shadowOf(screen).receiveResult(failed, Activity.RESULT_OK,
            Intent().putExtra("response", "txnId=UPI78&responseCode=ZD&Status=FAILURE"))
        awaitToast("Payment cancelled")
        // Leaves time for any late credit before the balance is read: 1000 + 500 stays 1500.
        idle(500)
        assertEquals(1500.0, stub.users[mobile]!!.balance, 0.0)
    }

    @Test
    fun depositHelpOpensWhatsAppWithTheUsersNameAndMobile() {
        val mobile = newUser(1000)
        val screen = fromWallet(R.id.cardAddFunds, AddFundsActivity::class.java)
        screen.awaitText(R.id.tvDepositSupportPhone, "919000000002")
        assertTrue(screen.findViewById<View>(R.id.rowDepositSupport).performClick())
        val chat = shadowOf(screen).nextStartedActivity.data!!
        // The query string is cut off so only the chat number is compared.
        assertEquals("https://wa.me/919000000002", chat.toString().substringBefore('?'))
        val text = chat.getQueryParameter("text")!!
        // The name checked is the one newUser gives every test user.
        assertTrue(text, text.startsWith("Hi, I need help with deposit.") && "Name: Asha" in text && "Mobile: $mobile" in text)
    }

    @Test
    fun depositAmountIsCheckedAgainstTheSettingsAndNeedsAPayeeAndAUpiApp() {
        newUser(1000)
        // Copies are taken because both maps are changed below and refilled in finally.
        val saved = HashMap(stub.settings) to HashMap(stub.contact)
        stub.settings.putAll(mapOf("min_deposit" to "200", "max_deposit" to "5000"))
        // A blank upi_id leaves the screen with no payee once the amount checks pass.
        stub.contact["upi_id"] = ""
        try {
            val screen = fromWallet(R.id.cardAddFunds, AddFundsActivity::class.java)
            screen.awaitText(R.id.tvMinDepositWarning, "*Minimum Deposit 200")
            // Cases run in this order: an empty field, zero, 199 below the minimum and 5001 above
            // the maximum are refused before the payee is looked at; 200 passes the amount checks
            // and is stopped only by the missing payee.
            val cases = listOf(
                "" to "Enter amount", "0" to "Enter valid amount", "199" to "Minimum deposit is ₹200",
                "5001" to "Maximum deposit is ₹5000", "200" to "UPI receiver not configured. Contact support."
            )
            for ((amount, toast) in cases) {
                screen.type(R.id.etAmount, amount)
                screen.tap(R.id.btnSubmitAddFunds)
                awaitToast(toast)
            }
            // The manual UPI id stands in for a missing one; the payment then needs a UPI app
            stub.contact["manual_upi"] = "manual@upi"
            // The field still holds 200 from the last case, so this tap and the next reach the
            // payee and app steps.
            screen.tap(R.id.btnSubmitAddFunds)
            awaitToast("Could not launch UPI app")
            installUpiApp("com.phonepe.app")
            screen.tap(R.id.btnSubmitAddFunds)
            assertEquals("manual@upi", awaitPayment(screen).data!!.getQueryParameter("pa"))
        } finally {
            stub.settings.clear()
            stub.settings.putAll(saved.first)
            stub.contact.clear()
            stub.contact.putAll(saved.second)
        }
    }

    @Test
    fun upiAnswersOtherThanSuccess() {
        val mobile = newUser(1000)
        // This package is not com.phonepe.app, so the screen offers a chooser instead of naming a
        // package.
        installUpiApp("in.bank.bhim")
        val screen = fromWallet(R.id.cardAddFunds, AddFundsActivity::class.java)
        screen.awaitText(R.id.tvDepositSupportPhone, "919000000002")
        fun pay(): Intent {
            screen.tap(R.id.btnQuickAmount1000)
            screen.tap(R.id.btnSubmitAddFunds)
            return awaitPayment(screen)
        }
        // Without PhonePe the user picks an app from a chooser
        val chooser = pay()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK,
            Intent().putExtra("response", "Status=FAILURE&responseCode=U69"))
        awaitToast("Wrong UPI PIN. Please try again.")
        // An app that answers nothing leaves it to the user, who first says it was cancelled, then "Payment done"
        var ref = ""
        // The negative button is pressed first and the positive one second, so ref ends as the
        // reference of the payment the user claims was done.
        for (button in listOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE)) {
            val pay = pay()
            // The UPI link sits inside the chooser intent as EXTRA_INTENT, so tr is read from
            // there.
            ref = pay.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data!!.getQueryParameter("tr")!!
            // RESULT_CANCELED with no data is the case where the screen asks the user through a
            // dialog.
            shadowOf(screen).receiveResult(pay, Activity.RESULT_CANCELED, null)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            dialog.getButton(button).performClick()
        }
        // The server finds no payment under that reference, so nothing is credited
        awaitToast("Could not confirm deposit. Contact support with reference: $ref")
        assertEquals(listOf("deposit success 1,000.00"), moves(mobile))
    }

    @Test
    fun withdrawFromHomeIsRequestedAndRefusedPastTheBalance() {
        val mobile = newUser(1000)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertTrue(home.findViewById<View>(R.id.btnWithdraw).performClick())
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(WithdrawFundsActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(WithdrawFundsActivity::class.java, intent).setup().get()
        // With no limit settings changed, the stub's defaults give 500 to 50000 and a window
        // covering the whole day.
        screen.awaitText(R.id.tvWithdrawLimits, "Min ₹500 - Max ₹50000\nWithdrawals: 12:00 AM to 11:59 PM")
        screen.awaitText(R.id.tvWalletBalance, "₹1,000.00")
        screen.type(R.id.etWithdrawAmount, "600")
        screen.tap(R.id.btnSubmitWithdraw)
        awaitToast("Withdrawal request submitted")
        // 1000 - 600 leaves 400 on the screen, and the amount field is cleared after a request
        // goes through.
        screen.awaitText(R.id.tvWalletBalance, "₹400.00")
        assertEquals("", screen.textOf(R.id.etWithdrawAmount))
        screen.type(R.id.etWithdrawAmount, "600")
        screen.tap(R.id.btnSubmitWithdraw)
        // A second 600 is more than the 400 left, so it is refused, and no second move is
        // recorded.
        awaitToast("Insufficient balance")
        assertEquals(listOf("deposit success 1,000.00", "withdraw pending 600.00"), moves(mobile))

        screen.tap(R.id.btnWithdrawHistory)
        // This start is read at once, while the support chat below has to be awaited.
        assertEquals(WithdrawHistoryActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        screen.tap(R.id.btnWithdrawSupport)
        awaitMain { shadowOf(screen).peekNextStartedActivity() != null }
        assertTrue(shadowOf(screen).nextStartedActivity.dataString!!.startsWith("https://wa.me/919000000002?text="))
    }

    @Test
    fun withdrawAmountIsCheckedAgainstTheLimitsAndTheWindow() {
        val mobile = newUser(10000)
        val saved = HashMap(stub.settings)
        // Times are set as 24-hour strings; the screen shows them in 12-hour form, e.g. 14:00 as
        // 2:00 PM.
        stub.settings.putAll(mapOf("min_withdraw" to "1000", "max_withdraw" to "5000",
            "withdraw_open_time" to "14:00", "withdraw_close_time" to "16:00"))
        try {
            val screen = fromWallet(R.id.cardWithdrawFunds, WithdrawFundsActivity::class.java)
            screen.awaitText(R.id.tvWithdrawLimits, "Min ₹1000 - Max ₹5000\nWithdrawals: 2:00 PM to 4:00 PM")
            // Unlike the deposit screen, an empty field gives "Enter valid amount"; 1000 passes
            // both limits, so its refusal comes from the window check.
            val cases = listOf(
                "" to "Enter valid amount", "999" to "Minimum withdrawal is ₹1000", "5001" to "Maximum withdrawal is ₹5000",
                "1000" to "Withdrawals are open from 2:00 PM to 4:00 PM"
            )
            for ((amount, toast) in cases) {
                screen.type(R.id.etWithdrawAmount, amount)
                screen.tap(R.id.btnSubmitWithdraw)
                awaitToast(toast)
            }
            // After a short wait the stub still holds only the opening credit, so none of the
            // refused amounts reached it.
            idle(500)
            assertEquals(listOf("deposit success 10,000.00"), moves(mobile))
            // A window that runs past midnight is open at midday
            stub.settings.putAll(mapOf("withdraw_open_time" to "11:00", "withdraw_close_time" to "10:00"))
            // A fresh screen is opened so it loads the new window settings.
            val overnight = fromWallet(R.id.cardWithdrawFunds, WithdrawFundsActivity::class.java)
            overnight.awaitText(R.id.tvWithdrawLimits, "Min ₹1000 - Max ₹5000\nWithdrawals: 11:00 AM to 10:00 AM")
            overnight.type(R.id.etWithdrawAmount, "1000")
            overnight.tap(R.id.btnSubmitWithdraw)
            awaitToast("Withdrawal request submitted")
        } finally {
            stub.settings.clear()
            stub.settings.putAll(saved)
        }
    }

    @Test
    fun bankDetailsAreSavedOnceTheIfscIsRightAndTheWalletNumbersUpdated() {
        val mobile = newUser(1000)
        val screen = fromWallet(R.id.cardBankDetails, BankDetailsActivity::class.java)
        // Fields are typed only once the loading overlay is gone, after the initial load.
        awaitMain { screen.findViewById<View>(R.id.loadingOverlay).visibility == View.GONE }
        screen.type(R.id.etAccountHolder, "Asha Rao")
        screen.type(R.id.etAccountNumber, "123456789012")
        screen.type(R.id.etBankName, "State Bank")
        // Nine characters fail the 11-character rule, and the save stops at the field error.
        screen.type(R.id.etIfsc, "sbin00012")
        screen.tap(R.id.btnSaveBank)
        assertEquals("IFSC code must be 11 characters", screen.findViewById<EditText>(R.id.etIfsc).error)
        // Typed in lower case, the code is stored upper case, as the expected map shows.
        screen.type(R.id.etIfsc, "sbin0001234")
        screen.tap(R.id.btnSaveBank)
        awaitToast("Bank details saved successfully")
        val bank = mapOf("account_holder" to "Asha Rao", "account_number" to "123456789012", "ifsc" to "SBIN0001234", "bank_name" to "State Bank")
        assertEquals(bank, stub.users[mobile]!!.bank)

        assertTrue(screen.findViewById<View>(R.id.cardPaytm).performClick())
        val dialog = ShadowDialog.getLatestDialog()
        // No Paytm number is stored yet, so the dialog offers to add one.
        assertEquals("Add Paytm Number", dialog.findViewById<TextView>(R.id.tvDialogPaymentTitle).text.toString())
        val number = dialog.findViewById<EditText>(R.id.etDialogPaymentNumber)
        // Five digits fail the 10-digit rule, and the dialog stays open.
        number.setText("98765")
        dialog.findViewById<View>(R.id.btnDialogPaymentUpdate).performClick()
        assertEquals("Enter valid 10-digit mobile number", number.error)
        number.setText("9876543210")
        dialog.findViewById<View>(R.id.btnDialogPaymentUpdate).performClick()
        awaitToast("Paytm number updated successfully")
        assertFalse(dialog.isShowing)
        assertEquals("9876543210", stub.users[mobile]!!.bank["paytm"])

        // Opened again, the page shows what the server holds
        val again = fromWallet(R.id.cardBankDetails, BankDetailsActivity::class.java)
        // A second screen opened from the wallet shows the values the stub holds, not the first
        // screen's state.
        again.awaitText(R.id.etIfsc, "SBIN0001234")
        assertEquals(listOf("Asha Rao", "123456789012", "State Bank", "9876543210", "Not Added"),
            listOf(R.id.etAccountHolder, R.id.etAccountNumber, R.id.etBankName, R.id.tvPaytmValue, R.id.tvGpayValue).map { again.textOf(it) })
    }

    @Test
    fun bankDetailsNeedHolderAccountAndIfscAndABlankNumberRemovesOne() {
        val mobile = newUser(1000)
        // A Google Pay number is placed on the stub before the screen opens, so its card shows the
        // number and its dialog edits it.
        stub.users[mobile]!!.bank["gpay"] = "9123456789"
        val screen = fromWallet(R.id.cardBankDetails, BankDetailsActivity::class.java)
        screen.awaitText(R.id.tvGpayValue, "9123456789")
        val required = listOf(
            R.id.etAccountHolder to "Account holder name is required", R.id.etAccountNumber to "Account number is required",
            R.id.etIfsc to "IFSC code is required"
        )
        // Each tap reports the first empty field in holder, account, IFSC order; filling it with x
        // moves the next tap on to the next field.
        for ((field, error) in required) {
            screen.tap(R.id.btnSaveBank)
            assertEquals(error, screen.findViewById<EditText>(field).error)
            screen.type(field, "x")
        }
        // None of those taps saved anything to the stub.
        assertFalse("account_holder" in stub.users[mobile]!!.bank)

        assertTrue(screen.findViewById<View>(R.id.cardGpay).performClick())
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Edit Google Pay Number", dialog.findViewById<TextView>(R.id.tvDialogPaymentTitle).text.toString())
        // A blank number is accepted: it is stored as an empty string and shown as "Not Added".
        dialog.findViewById<EditText>(R.id.etDialogPaymentNumber).setText("")
        dialog.findViewById<View>(R.id.btnDialogPaymentUpdate).performClick()
        awaitToast("Google Pay number updated successfully")
        assertEquals("Not Added", screen.textOf(R.id.tvGpayValue))
        assertEquals("", stub.users[mobile]!!.bank["gpay"])
    }

    /** The rows a history page shows: "title amount status". */
    private fun rows(page: BasePageActivity): List<String> {
        val list = page.findViewById<RecyclerView>(R.id.rvTransactions)
        // A missing adapter means the page has not loaded yet, and awaitMain callers keep polling
        // while this is empty.
        val adapter = list.adapter ?: return emptyList()
        return (0 until adapter.itemCount).map { i ->
            val row = adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
            listOf(R.id.tvTxnTitle, R.id.tvTxnAmount, R.id.tvTxnStatus).joinToString(" ") { row.findViewById<TextView>(it).text }
        }
    }

    @Test
    fun historiesListTheUsersDepositsAndWithdrawals() {
        val mobile = newUser(1000)
        val withdrawals = fromWallet(R.id.cardWithdrawHistory, WithdrawHistoryActivity::class.java)
        withdrawals.awaitText(R.id.tvTitle, "WITHDRAW HISTORY")
        // A new user has no withdrawals, so the empty state appears first.
        awaitMain { withdrawals.findViewById<View>(R.id.tvEmptyTransactions).visibility == View.VISIBLE }
        // These calls go straight to the API, so a withdrawal and a bid reach the stub without any
        // screen.
        runBlocking {
            val api = RetrofitClient.apiService
            api.submitWithdraw(mapOf("mobile" to mobile, "amount" to 600))
            api.placeBid(mapOf("mobile" to mobile, "game_name" to "MILAN DAY", "game_type" to "1", "session" to "open",
                "open_digit" to "4", "amount" to "10"))
        }
        // The page shows the new withdrawal only after this refresh; the bid is not listed.
        withdrawals.onPullToRefresh()
        awaitMain { rows(withdrawals).isNotEmpty() }
        assertEquals(listOf("Withdrawal -₹600.00 Pending"), rows(withdrawals))

        val deposits = fromWallet(R.id.cardAddHistory, AddFundsHistoryActivity::class.java)
        assertEquals("DEPOSIT HISTORY", deposits.textOf(R.id.tvTitle))
        awaitMain { rows(deposits).isNotEmpty() }
        // Only the opening credit is listed as a deposit; neither the withdrawal nor the bid shows
        // here.
        assertEquals(listOf("Deposit +₹1,000.00 Success"), rows(deposits))
    }
}
