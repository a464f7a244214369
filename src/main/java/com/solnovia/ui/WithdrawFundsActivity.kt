/*
 * Lets the user request a withdrawal, checked against a minimum, a maximum and a daily time window
 * read from SettingsManager's preferences. onCreate refreshes the settings in the background and
 * writes the limits line when that returns. Until then, checks use the stored values or the
 * defaults 500, 50000, 09:00 and 18:00. A tap runs checkWithdraw on the main thread, then sends
 * the amount with the stored mobile number off it, keeping the button disabled until a reply or an
 * error comes back. Other buttons open the withdraw history page and a WhatsApp chat whose number
 * comes from the contact API.
 */
package com.solnovia.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.bidding.SettingsManager
import app.bidding.UserSessionPrefs
import com.solnovia.R
import com.solnovia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.LocalTime

/** A withdrawal request within the settings' limits and daily window. */
class WithdrawFundsActivity : BasePageActivity() {

    override val pageTitle = "WITHDRAW FUNDS"
    override val pageSubtitle = ""
    override val drawerMenuId = R.id.nav_wallet
    override val bottomMenuId = R.id.bottom_wallet

    /**
     * Set first in onCreate, so showLimits and checkWithdraw can read its prefs.
     */
    private lateinit var settingsManager: SettingsManager
    private lateinit var tvWithdrawLimits: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingsManager = SettingsManager(this)
        val container = contentContainer ?: return
        val view = LayoutInflater.from(this).inflate(R.layout.view_withdraw_funds, container, false)
        container.addView(view)
        tvWithdrawLimits = view.findViewById(R.id.tvWithdrawLimits)
        val etAmount = view.findViewById<EditText>(R.id.etWithdrawAmount)
        val btnSubmit = view.findViewById<Button>(R.id.btnSubmitWithdraw)
        btnSubmit.setOnClickListener { submitWithdraw(etAmount, btnSubmit) }
        view.findViewById<Button>(R.id.btnWithdrawHistory).setOnClickListener {
            startActivity(Intent(this, WithdrawHistoryActivity::class.java))
        }
        view.findViewById<Button>(R.id.btnWithdrawSupport).setOnClickListener { openWhatsAppSupport() }
        // showLimits runs only after refreshSettings returns, whatever it reports.
        lifecycleScope.launch {
            settingsManager.refreshSettings()
            showLimits()
        }
    }

    private fun showLimits() {
        val p = settingsManager.prefs
        // These defaults match the ones in checkWithdraw, so the limits shown and the limits
        // enforced agree when nothing is stored.
        tvWithdrawLimits.text = "Min ₹${p.getInt(SettingsManager.PREF_MIN_WITHDRAW, 500)} - Max ₹" +
            "${p.getInt(SettingsManager.PREF_MAX_WITHDRAW, 50000)}\n" +
            "Withdrawals: ${SettingsManager.formatTime12h(p.getString(SettingsManager.PREF_WITHDRAW_OPEN, "09:00")!!)}" +
            " to ${SettingsManager.formatTime12h(p.getString(SettingsManager.PREF_WITHDRAW_CLOSE, "18:00")!!)}"
    }

    /** Null when the amount may be requested now, else the reason it may not. */
    private fun checkWithdraw(amount: Int?): String? {
        val p = settingsManager.prefs
        val min = p.getInt(SettingsManager.PREF_MIN_WITHDRAW, 500)
        val max = p.getInt(SettingsManager.PREF_MAX_WITHDRAW, 50000)
        val open = p.getString(SettingsManager.PREF_WITHDRAW_OPEN, "09:00")!!
        val close = p.getString(SettingsManager.PREF_WITHDRAW_CLOSE, "18:00")!!
        // A window whose close comes before its open runs past midnight, e.g. 22:00 to 02:00
        val isOpenNow = try {
            // padStart turns text like 9:00 into 09:00, which LocalTime.parse needs. Text it still
            // cannot parse falls into the catch.
            val from = LocalTime.parse(open.padStart(5, '0'))
            val to = LocalTime.parse(close.padStart(5, '0'))
            val now = LocalTime.now()
            // Both ends are inclusive. With 22:00 to 02:00, a time of 23:30 passes now >= from,
            // 01:00 passes now <= to, and 12:00 fails both.
            if (from <= to) now in from..to else now >= from || now <= to
        } catch (e: Exception) {
            // An unparsable window counts as open, so only the amount rules can refuse.
            true
        }
        // The order picks the message. An amount of 0 reports an invalid amount even outside the
        // window, and with min 500 an amount of 499 reports the minimum before any time check.
        return when {
            amount == null || amount <= 0 -> "Enter valid amount"
            amount < min -> "Minimum withdrawal is ₹$min"
            amount > max -> "Maximum withdrawal is ₹$max"
            !isOpenNow ->
                "Withdrawals are open from ${SettingsManager.formatTime12h(open)} to ${SettingsManager.formatTime12h(close)}"
            else -> null
        }
    }

    private fun submitWithdraw(etAmount: EditText, btnSubmit: Button) {
        // showToast returns Unit, so this return both exits and shows the toast.
        val mobile = UserSessionPrefs(this).getMobile() ?: return showToast("User not logged in")
        val amount = etAmount.text.toString().trim().toIntOrNull()
        checkWithdraw(amount)?.let { return showToast(it) }
        // The button stays disabled while the request is in flight, so a second tap cannot send
        // the same request again.
        btnSubmit.isEnabled = false
        lifecycleScope.launch(Dispatchers.IO) {
            val message = try {
                // The !! holds because checkWithdraw returns null only for a non-null amount above
                // zero.
                val response = RetrofitClient.apiService.submitWithdraw(mapOf("mobile" to mobile, "amount" to amount!!))
                val body = response.body()
                if (response.isSuccessful && body?.success == true) {
                    // The field is cleared only on success, so a refused amount stays for
                    // correction. The change is made on the main thread because it touches a view.
                    withContext(Dispatchers.Main) { etAmount.text.clear() }
                    body.message ?: "Withdrawal request submitted"
                } else {
                    body?.message ?: "Withdrawal failed"
                }
            } catch (e: Exception) {
                "Network error. Please try again."
            }
            // Runs on every outcome, including network errors, so the button always comes back.
            withContext(Dispatchers.Main) {
                btnSubmit.isEnabled = true
                showToast(message)
                // The page's balance refresh picks up the debited amount
                onPullToRefresh()
            }
        }
    }

    private fun openWhatsAppSupport() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Any failure or missing number becomes an empty string. Every non-digit, such as a
            // plus sign or a space, is then stripped before the number goes into the chat link.
            val number = try {
                RetrofitClient.apiService.getContact(emptyMap()).body()?.data?.whatsapp.orEmpty()
            } catch (e: Exception) {
                ""
            }.replace(Regex("[^0-9]"), "")
            withContext(Dispatchers.Main) {
                if (number.isBlank()) {
                    showToast("Support not available. Please try again later.")
                } else {
                    // Uri.encode keeps the spaces and comma of the greeting intact inside the
                    // query.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$number?text=" + Uri.encode("Hi, I need help with withdrawal"))))
                }
            }
        }
    }
}
