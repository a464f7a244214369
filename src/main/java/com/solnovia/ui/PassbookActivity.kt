/*
 * Shows the wallet moves for one day, held in a single Calendar that the previous and next buttons
 * shift and the date picker sets. Every change goes through loadDay, which labels the picker
 * button with the long date form and asks loadWalletHistory for that day in yyyy-MM-dd form.
 * loadWalletHistory adds the stored mobile number to the filters and calls the wallet history API
 * off the main thread. It then hands the transactions, or null on any failure, to
 * renderTransactions on the main thread.
 */
package com.solnovia.ui

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import androidx.lifecycle.lifecycleScope
import app.bidding.UserSessionPrefs
import com.solnovia.R
import com.solnovia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The wallet moves of one day, browsed a day at a time or picked from a calendar. */
class PassbookActivity : BasePageActivity() {

    override val pageTitle = "PASSBOOK"
    override val pageSubtitle = ""
    override val drawerMenuId = R.id.nav_passbook
    override val bottomMenuId = R.id.bottom_wallet

    private lateinit var btnDatePicker: Button
    /**
     * Starts at the current date and time. Calendar rolls months and years itself when days are
     * added, so stepping back from the first of a month lands on the last day of the one before.
     */
    private val calendar = Calendar.getInstance()
    /**
     * Locale.ENGLISH keeps the digits and month names fixed whatever the device language.
     */
    private val apiDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    private val displayDateFormat = SimpleDateFormat("dd-MMMM-yyyy", Locale.ENGLISH)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no content container there is nowhere to put the view, so setup stops and no day is
        // loaded.
        val container = contentContainer ?: return
        val view = LayoutInflater.from(this).inflate(R.layout.view_passbook_date, container, false)
        container.addView(view)
        btnDatePicker = view.findViewById(R.id.btnDatePicker)
        view.findViewById<Button>(R.id.btnPrevDay).setOnClickListener { shiftDay(-1) }
        view.findViewById<Button>(R.id.btnNextDay).setOnClickListener { shiftDay(1) }
        btnDatePicker.setOnClickListener {
            // The dialog opens on the day shown. Months are zero-based in both Calendar and
            // DatePickerDialog, so the values pass straight through.
            DatePickerDialog(
                this,
                { _, year, month, day ->
                    calendar.set(year, month, day)
                    loadDay()
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
            ).show()
        }
        loadDay()
    }

    /**
     * A refresh reloads the chosen day rather than going back to today.
     */
    override fun onPullToRefresh() {
        super.onPullToRefresh()
        loadDay()
    }

    private fun shiftDay(days: Int) {
        calendar.add(Calendar.DAY_OF_MONTH, days)
        loadDay()
    }

    private fun loadDay() {
        // The label is set before the request, so it names the requested day even while loading or
        // after a failure.
        btnDatePicker.text = displayDateFormat.format(calendar.time)
        loadWalletHistory(mapOf("date" to apiDateFormat.format(calendar.time)))
    }
}

/** Fetches the user's wallet moves from wallet_history.php, narrowed by [filters], into the page's transaction rows. */
internal fun BasePageActivity.loadWalletHistory(filters: Map<String, String>) {
    // Without a stored mobile number nothing is requested and the rows are left as they were.
    val mobile = UserSessionPrefs(this).getMobile() ?: return
    lifecycleScope.launch(Dispatchers.IO) {
        try {
            // The pair is added last, so its mobile value replaces any mobile key already in
            // filters.
            val response = RetrofitClient.apiService.getWalletHistory(filters + ("mobile" to mobile))
            withContext(Dispatchers.Main) {
                val body = response.body()
                // Success needs an HTTP success, a body and the body's own success flag. Missing
                // data or transactions still reach renderTransactions as null.
                if (response.isSuccessful && body != null && body.success) {
                    renderTransactions(body.data?.transactions)
                } else {
                    renderTransactions(null)
                    showToast(body?.message ?: "Could not load history")
                }
            }
        } catch (e: Exception) {
            // Any exception thrown by the call or by reading the reply ends here, with the rows
            // given null as on a refused reply.
            withContext(Dispatchers.Main) {
                renderTransactions(null)
                showToast("Network error")
            }
        }
    }
}
