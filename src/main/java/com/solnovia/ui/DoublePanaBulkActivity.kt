/*
 * Lets the user pick digits 0–9, gathers each digit's double panas into one sorted list, and
 * submits one bid per pana with a single points value in the chosen Open or Close session.
 * onCreate reads the game, cutoff times and session rules from the intent, decides which sessions
 * are still open, and starts a countdown to the chosen session's cutoff. When the countdown runs
 * out, the screen switches session or closes. selectedDigits and selectedPanas hold the shared
 * selection; every change to them is followed by restyling the digit buttons, the digits label,
 * refreshing the chip adapter and calling updateDisplay. On submit, the session time is checked
 * again and a fresh wallet balance is fetched off the main thread before the bid maps are handed
 * to BidPlacer.
 */
package com.solnovia.ui

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bidding.BidPlacer
import app.bidding.PanaLookup
import app.bidding.UserSessionPrefs
import com.solnovia.R
import com.solnovia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

class DoublePanaBulkActivity : AppCompatActivity() {

    companion object {
        /**
         * This getter reads PanaLookup.doublePanasBySum on every access. Callers look it up by the
         * digit-button number and treat a missing key as no panas.
         */
        val DOUBLE_PANA_MAP: Map<Int, List<String>> get() = PanaLookup.doublePanasBySum
    }

    private lateinit var btnBack: ImageView
    private lateinit var tvGameName: TextView
    private lateinit var tvGameType: TextView
    lateinit var tvTimer: TextView
    private lateinit var tvDate: TextView
    private lateinit var btnOpenSession: TextView
    private lateinit var btnCloseSession: TextView
    private lateinit var tvSelectedDigits: TextView
    private lateinit var btnClearSelection: TextView

    private lateinit var rvPanas: RecyclerView
    private lateinit var tvEmptyPanas: TextView
    private lateinit var tvPanaCount: TextView
    private lateinit var etPoints: EditText
    private lateinit var tvTotalPreview: TextView
    lateinit var tvBalance: TextView
    private lateinit var tvTotalPanas: TextView
    private lateinit var tvTotalPoints: TextView
    lateinit var btnSubmit: Button
    private lateinit var prefManager: UserSessionPrefs
    private var gameId: Int = 0
    private var isStarline = false
    /**
     * Only one timer runs at a time: updateTimer cancels the previous one before starting another,
     * and onDestroy cancels the last one.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * This is the last balance from fetchBalance. It is only used to colour the total red in
     * updateDisplay; submitBids fetches its own fresh balance instead.
     */
    var currentBalance: Double = 0.0
    /**
     * A digit stays in this set as long as at least one of its panas is still selected (see
     * removePana).
     */
    private val selectedDigits = mutableSetOf<Int>()
    /**
     * This same list object is passed to PanaChipAdapter, so changes appear in the grid once
     * notifyDataSetChanged is called. It is kept free of duplicates and sorted.
     */
    val selectedPanas = mutableListOf<String>()
    /**
     * Holds "Open" or "Close". updateSessionButtons, updateTimer and onFinish compare it with ==,
     * while isSessionStillOpen and submitBids use contains.
     */
    var selectedSession = "Open"
    var gameName = ""
    private var gameType = ""
    /**
     * Sent as each bid's game_type string. It is 4 when the intent carries no gtype.
     */
    var gtype = 4
    private var openTime = ""
    private var closeTime = ""

    /**
     * Both flags start true, and every later assignment only sets them false, so a session that
     * has closed stays closed for the life of the screen.
     */
    var isOpenSessionAvailable = true
    var isCloseSessionAvailable = true

    // Digit buttons map
    private lateinit var digitButtons: Map<Int, TextView>

    // Adapter
    private lateinit var panaAdapter: PanaChipAdapter

    /**
     * Returns without making a request when no mobile is stored. The request runs on IO, and the
     * code switches to Main only to write the label.
     */
    private fun fetchBalance() {
        val mobile = prefManager.getMobile()?.trim() ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                if (response.isSuccessful && response.body()?.success == true) {
                    // Thousands separators are stripped before parsing, so "1,250.50" becomes
                    // 1250.5. An unparseable or missing balance becomes 0.0. A network error leaves
                    // the previous value and is shown.
                    currentBalance = response.body()?.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                    withContext(Dispatchers.Main) {
                        // %.0f drops the decimals for display, so 1250.4 shows as ₹1250, while
                        // currentBalance keeps the full value.
                        tvBalance.text = "₹${String.format("%.0f", currentBalance)}"
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { showToast("Network error while fetching wallet balance") }
            }
        }
    }

    /**
     * Reads success/message from the response body if available;
     * an unsuccessful HTTP response is reported with its status message.
     */
    private fun parseResult(response: Response<Any>): Pair<Boolean, String?> {
        if (!response.isSuccessful) {
            return Pair(false, "Failed: ${response.raw().message}")
        }
        val body = response.body() as? Map<*, *>
        // A missing or non-Boolean success counts as true, so {"message":"ok"} yields (true,
        // "ok"). A body that is not a Map yields (true, null).
        val success = (body?.get("success") as? Boolean) ?: true
        val message = body?.get("message") as? String
        return Pair(success, message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_double_pana_bulk)

        // Must be set before initViews, because initViews calls fetchBalance, which reads the
        // stored mobile.
        prefManager = UserSessionPrefs(this)

        // Get data from intent
        gameId = intent.getIntExtra("game_id", 0)
        gameName = intent.getStringExtra("game_name") ?: "KALYAN"
        gameType = intent.getStringExtra("game_type") ?: "Double Pana Bulk"
        gtype = intent.getIntExtra("gtype", 4)
        openTime = intent.getStringExtra("open_time") ?: ""
        closeTime = intent.getStringExtra("close_time") ?: ""
        isStarline = intent.getBooleanExtra("is_starline", false)

        // Check if close session only
        if (intent.getBooleanExtra("close_session_only", false)) {
            isOpenSessionAvailable = false
            selectedSession = "Close"
        }

        if (isStarline) {
            isCloseSessionAvailable = false
            selectedSession = "Open"
        }

        // Check session availability
        checkSessionAvailability()

        // The order matters. Views must be bound before the grid, adapter and listeners use them,
        // and panaAdapter must exist before any digit click calls notifyDataSetChanged.
        initViews()
        setupDigitGrid()
        setupRecyclerView()
        setupClickListeners()
        setupPointsWatcher()
        startCountdown()
        updateDisplay()
    }

    /**
     * A cutoff counts as passed at the exact same time too (isAfter or equal). A time that fails
     * to parse leaves its flag alone. When only one session remains, it becomes the selection;
     * when both remain, the earlier choice is kept. Example: open 11:00 AM, close 12:00 PM, now
     * 11:30 gives Open disabled and selection "Close".
     */
    private fun checkSessionAvailability(): Boolean {
        val currentTime = LocalTime.now()
        val openTimeParsed = parseTimeString(openTime)
        val closeTimeParsed = parseTimeString(closeTime)

        if (openTimeParsed != null && (currentTime.isAfter(openTimeParsed) || currentTime == openTimeParsed)) {
            isOpenSessionAvailable = false
        }
        if (closeTimeParsed != null && (currentTime.isAfter(closeTimeParsed) || currentTime == closeTimeParsed)) {
            isCloseSessionAvailable = false
        }

        if (!isOpenSessionAvailable && !isCloseSessionAvailable) {
            return false
        }

        if (!isOpenSessionAvailable && isCloseSessionAvailable) {
            selectedSession = "Close"
        } else if (isOpenSessionAvailable && !isCloseSessionAvailable) {
            selectedSession = "Open"
        }
        return true
    }

    private fun initViews() {
        btnBack = findViewById(R.id.btnBack)
        tvGameName = findViewById(R.id.tvGameName)
        tvGameType = findViewById(R.id.tvGameType)
        tvTimer = findViewById(R.id.tvTimer)
        tvDate = findViewById(R.id.tvDate)
        btnOpenSession = findViewById(R.id.btnOpenSession)
        btnCloseSession = findViewById(R.id.btnCloseSession)
        tvSelectedDigits = findViewById(R.id.tvSelectedDigits)
        btnClearSelection = findViewById(R.id.btnClearSelection)
        rvPanas = findViewById(R.id.rvPanas)
        tvEmptyPanas = findViewById(R.id.tvEmptyPanas)
        tvPanaCount = findViewById(R.id.tvPanaCount)
        etPoints = findViewById(R.id.etPoints)
        tvTotalPreview = findViewById(R.id.tvTotalPreview)
        tvBalance = findViewById(R.id.tvBalance)
        tvTotalPanas = findViewById(R.id.tvTotalPanas)
        tvTotalPoints = findViewById(R.id.tvTotalPoints)
        btnSubmit = findViewById(R.id.btnSubmit)

        fetchBalance()
        tvGameName.text = "${gameName} - ${gameType}"
        tvGameType.text = "Select digit to add all its Double Panas"
        // Formatted with the device locale, so the month abbreviation follows the system language.
        tvDate.text = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(Date())

        updateSessionButtons()
    }

    private fun setupDigitGrid() {
        digitButtons = mapOf(
            0 to findViewById<TextView>(R.id.btnDigit0),
            1 to findViewById<TextView>(R.id.btnDigit1),
            2 to findViewById<TextView>(R.id.btnDigit2),
            3 to findViewById<TextView>(R.id.btnDigit3),
            4 to findViewById<TextView>(R.id.btnDigit4),
            5 to findViewById<TextView>(R.id.btnDigit5),
            6 to findViewById<TextView>(R.id.btnDigit6),
            7 to findViewById<TextView>(R.id.btnDigit7),
            8 to findViewById<TextView>(R.id.btnDigit8),
            9 to findViewById<TextView>(R.id.btnDigit9)
        )

        // Each listener captures its own map key, so button 7 always toggles digit 7.
        digitButtons.forEach { (digit, button) ->
            button.setOnClickListener {
                toggleDigitSelection(digit)
            }
        }
    }

    /**
     * When adding, panas already in the list are skipped, so overlapping digit lists never create
     * duplicates. When removing, every pana listed for the digit is removed. After either branch
     * the list is re-sorted and all four views are refreshed.
     */
    private fun toggleDigitSelection(digit: Int) {
        if (selectedDigits.contains(digit)) {
            // Remove digit and its panas
            selectedDigits.remove(digit)
            val panasToRemove = DOUBLE_PANA_MAP[digit] ?: emptyList()
            selectedPanas.removeAll(panasToRemove)
        } else {
            // Add digit and its panas
            selectedDigits.add(digit)
            val panasToAdd = DOUBLE_PANA_MAP[digit] ?: emptyList()
            panasToAdd.forEach { pana ->
                if (!selectedPanas.contains(pana)) {
                    selectedPanas.add(pana)
                }
            }
        }

        // Sort panas
        if (selectedPanas.size > 1) {
            // Sorts the pana strings in text order, not by numeric value.
            selectedPanas.sortBy { it }
        }

        updateDigitButtonStyles()
        updateSelectedDigitsDisplay()
        panaAdapter.notifyDataSetChanged()
        updateDisplay()
    }

    private fun updateDigitButtonStyles() {
        digitButtons.forEach { (digit, button) ->
            if (selectedDigits.contains(digit)) {
                // Selected digits get the filled drawable with white text; the others get the
                // plain background with the primary colour.
                button.setBackgroundResource(R.drawable.digit_button_selected)
                button.setTextColor(Color.WHITE)
            } else {
                button.setBackgroundResource(R.drawable.digit_button_bg)
                button.setTextColor(getColor(R.color.primary))
            }
        }
    }

    private fun updateSelectedDigitsDisplay() {
        tvSelectedDigits.text = if (selectedDigits.isEmpty()) {
            "None"
        } else {
            selectedDigits.sorted().joinToString(", ")
        }
    }

    private fun setupRecyclerView() {
        panaAdapter = PanaChipAdapter(selectedPanas) { pana ->
            removePana(pana)
        }
        // Shows six pana chips per row.
        rvPanas.layoutManager = GridLayoutManager(this, 6)
        rvPanas.adapter = panaAdapter
    }

    private fun setupClickListeners() {
        btnBack.setOnClickListener {
            finish()
        }

        // Tapping a closed session only shows the toast. A valid tap restyles the buttons and
        // restarts the countdown against the new session's cutoff.
        btnOpenSession.setOnClickListener {
            if (!isOpenSessionAvailable) {
                showToast("Open session is closed. Closed at $openTime")
                return@setOnClickListener
            }
            selectedSession = "Open"
            updateSessionButtons()
            updateTimer()
        }

        btnCloseSession.setOnClickListener {
            if (!isCloseSessionAvailable) {
                showToast("Close session is closed. Closed at $closeTime")
                return@setOnClickListener
            }
            selectedSession = "Close"
            updateSessionButtons()
            updateTimer()
        }

        btnClearSelection.setOnClickListener {
            clearSelection()
        }

        btnSubmit.setOnClickListener {
            submitBids()
        }
    }

    private fun setupPointsWatcher() {
        etPoints.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Recomputes the totals on every edit, including text that is not a valid number.
                updateDisplay()
            }
        })
    }

    fun updateSessionButtons() {
        if (selectedSession == "Open") {
            btnOpenSession.setBackgroundResource(R.drawable.session_btn_selected)
            btnOpenSession.setTextColor(Color.WHITE)
            btnCloseSession.setBackgroundResource(R.drawable.session_btn_unselected)
            btnCloseSession.setTextColor(0xFF666666.toInt())
        } else {
            btnCloseSession.setBackgroundResource(R.drawable.session_btn_selected)
            btnCloseSession.setTextColor(Color.WHITE)
            btnOpenSession.setBackgroundResource(R.drawable.session_btn_unselected)
            btnOpenSession.setTextColor(0xFF666666.toInt())
        }

        // This only dims the button; the click handlers are what block a closed session. Alpha is
        // never reset, which matches the flags only ever turning false.
        if (!isOpenSessionAvailable) {
            btnOpenSession.alpha = 0.5f
        }
        if (!isCloseSessionAvailable) {
            btnCloseSession.alpha = 0.5f
        }
    }

    private fun updateDisplay() {
        val selectedCount = selectedPanas.size
        // Non-numeric or out-of-Int-range text counts as 0. The value is widened to Long, so the
        // count times points is a Long product, for example 12 panas × 50 = ₹600.
        val points = (etPoints.text.toString().toIntOrNull() ?: 0).toLong()

        // Update empty vs filled views
        if (selectedCount == 0) {
            tvEmptyPanas.visibility = View.VISIBLE
            rvPanas.visibility = View.GONE
        } else {
            tvEmptyPanas.visibility = View.GONE
            rvPanas.visibility = View.VISIBLE
        }

        // Update counts
        tvPanaCount.text = "$selectedCount Panas"
        tvTotalPanas.text = "$selectedCount"
        tvTotalPreview.text = "$selectedCount Panas x ₹$points = ₹${selectedCount * points}"

        // Update total
        val total = selectedCount * points
        tvTotalPoints.text = "₹$total"
        // The total turns red only when it exceeds the last fetched balance, for example 600
        // against 500.0. An equal amount keeps the primary colour.
        val totalColor = if (total.toDouble() > currentBalance) 0xFFF44336.toInt() else getColor(R.color.primary)
        tvTotalPoints.setTextColor(totalColor)
    }

    /**
     * After one chip is removed, any selected digit with none of its panas left is deselected.
     * Removing the last remaining pana of digit 3 unhighlights 3, while a digit that still has
     * others stays selected.
     */
    private fun removePana(pana: String) {
        selectedPanas.remove(pana)

        // Check if any digit should be removed
        val digitsToRemove = mutableListOf<Int>()
        selectedDigits.forEach { digit ->
            val digitPanas = DOUBLE_PANA_MAP[digit] ?: emptyList()
            if (!digitPanas.any { selectedPanas.contains(it) }) {
                digitsToRemove.add(digit)
            }
        }
        selectedDigits.removeAll(digitsToRemove)

        updateDigitButtonStyles()
        updateSelectedDigitsDisplay()
        panaAdapter.notifyDataSetChanged()
        updateDisplay()
    }

    /**
     * Resets both selections together, so no digit stays highlighted without panas, then refreshes
     * the same four views as a toggle does.
     */
    private fun clearSelection() {
        selectedDigits.clear()
        selectedPanas.clear()
        updateDigitButtonStyles()
        updateSelectedDigitsDisplay()
        panaAdapter.notifyDataSetChanged()
        updateDisplay()
    }

    private fun startCountdown() {
        updateTimer()
    }

    /**
     * Cancels the old timer first, so switching sessions never leaves two timers writing the
     * label. If the selected session's cutoff is unparseable or already passed, the label shows
     * 00:00:00 in the error colour and no timer starts.
     */
    fun updateTimer() {
        countDownTimer?.cancel()
        val currentTime = LocalTime.now()
        val timeStr = if (selectedSession == "Open") openTime else closeTime
        val targetTime = parseTimeString(timeStr)

        var millisUntil = 0L
        if (targetTime != null && currentTime.isBefore(targetTime)) {
            // Counts whole seconds with the fraction dropped: from 13:58:30.4 to 14:00 gives 89 s,
            // so 89000 ms.
            val duration = Duration.between(currentTime, targetTime).seconds
            millisUntil = if (duration > 0) duration * 1000 else 0
        }

        if (millisUntil <= 0) {
            tvTimer.text = "00:00:00"
            tvTimer.setTextColor(ContextCompat.getColor(this, R.color.error))
            return
        }

        countDownTimer = object : CountDownTimer(millisUntil, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: 3725000 ms is 3725 s, shown as 01:02:05. Under 300 s, the text switches
                // to the error colour.
                val hours = millisUntilFinished / 1000 / 3600
                val minutes = (millisUntilFinished / 1000 % 3600) / 60
                val seconds = millisUntilFinished / 1000 % 60
                tvTimer.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                val colorRes = if (millisUntilFinished / 1000 < 300) R.color.error else R.color.primary
                tvTimer.setTextColor(ContextCompat.getColor(this@DoublePanaBulkActivity, colorRes))
            }

            override fun onFinish() {
                tvTimer.text = "00:00:00"
                tvTimer.setTextColor(ContextCompat.getColor(this@DoublePanaBulkActivity, R.color.error))

                // When Open expires, the screen falls back to Close if it is still available and
                // restarts the countdown against the close time; otherwise it finishes. An
                // expiring Close always finishes the screen.
                if (selectedSession == "Open") {
                    isOpenSessionAvailable = false
                    if (isCloseSessionAvailable) {
                        selectedSession = "Close"
                        updateSessionButtons()
                        updateTimer()
                        showToast("Open session closed! Switched to Close session.")
                    } else {
                        showToast("Market is now fully closed!")
                        finish()
                    }
                } else {
                    isCloseSessionAvailable = false
                    showToast("Close session closed! Market is now fully closed.")
                    finish()
                }
            }
        }.start()
    }

    /**
     * Repeats the time checks at submit time. A passed Open cutoff switches to Close when possible
     * but still returns false, so the user must tap submit again. A passed Close cutoff only
     * disables that session. If neither session remains, the screen finishes.
     */
    private fun isSessionStillOpen(session: String): Boolean {
        val currentTime = LocalTime.now()
        val openTimeParsed = parseTimeString(openTime)
        val closeTimeParsed = parseTimeString(closeTime)

        if (session.contains("Open") && openTimeParsed != null &&
            (currentTime.isAfter(openTimeParsed) || currentTime == openTimeParsed)) {
            showToast("Open session is closed! Closed at $openTime")
            isOpenSessionAvailable = false
            updateSessionButtons()
            if (isCloseSessionAvailable) {
                selectedSession = "Close"
                updateSessionButtons()
            }
            return false
        }

        if (session.contains("Close") && closeTimeParsed != null &&
            (currentTime.isAfter(closeTimeParsed) || currentTime == closeTimeParsed)) {
            showToast("Close session is closed! Closed at $closeTime")
            isCloseSessionAvailable = false
            updateSessionButtons()
            return false
        }

        if (!isOpenSessionAvailable && !isCloseSessionAvailable) {
            showToast("Market is now fully closed!")
            finish()
            return false
        }

        return true
    }

    /**
     * The input is trimmed and upper-cased, so "2:30 pm" matches h:mm a. Patterns are tried in
     * order and the first match wins: "02:30 PM" by hh:mm a, "14:30" by HH:mm, "9:05" by H:mm.
     * Anything else gives null.
     */
    private fun parseTimeString(timeStr: String): LocalTime? {
        return try {
            val trimmed = timeStr.trim().uppercase(Locale.ENGLISH)
            val formatters = listOf(
                DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("H:mm", Locale.ENGLISH)
            )
            for (formatter in formatters) {
                try {
                    return LocalTime.parse(trimmed, formatter)
                } catch (e: Exception) {
                    continue
                }
            }
            null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Checks run before any network use: selection, points, session time, then stored mobile. Only
     * after all of them pass is the button disabled.
     */
    private fun submitBids() {
        if (selectedPanas.isEmpty()) {
            showToast("Please select at least one digit to add Double Panas")
            return
        }

        val pointsStr = etPoints.text.toString()
        // Rejects blank, non-integer, zero and negative points such as "0" or "-5".
        if (pointsStr.isEmpty() || pointsStr.toIntOrNull() == null || pointsStr.toInt() <= 0) {
            showToast("Please enter valid points")
            return
        }

        if (!isSessionStillOpen(selectedSession)) return

        val mobile = prefManager.getMobile()?.trim()
        if (mobile.isNullOrEmpty()) {
            showToast("Missing user mobile, please re-login")
            return
        }

        val points = pointsStr.toInt()
        // The same Long product as in updateDisplay, compared below with the freshly fetched
        // Double balance.
        val totalPoints = selectedPanas.size * points.toLong()
        // The panas and session are taken now, as the main thread may change them while the
        // request runs.
        val panas = selectedPanas.toList()
        val session = selectedSession

        // The button stays disabled for the whole request, so a second tap cannot send the same
        // bids again. Every path below re-enables it on Main.
        btnSubmit.isEnabled = false
        btnSubmit.text = "Submitting..."

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Check balance before placing bids
                val walletResponse = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                // A failed or unsuccessful balance response counts as 0.0, so any positive total
                // is then refused as insufficient.
                val userBalance = if (walletResponse.isSuccessful && walletResponse.body()?.success == true) {
                    walletResponse.body()?.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                } else {
                    0.0
                }

                if (userBalance < totalPoints) {
                    withContext(Dispatchers.Main) {
                        btnSubmit.isEnabled = true
                        btnSubmit.text = "SUBMIT BIDS"
                        showToast("Insufficient balance. Available: ₹${String.format("%.2f", userBalance)}")
                    }
                    return@launch
                }

                // Builds one map per pana. For example, session "Close" with 50 points and the
                // default gtype gives game_type "4", amount 50.0, session "close" and close_panna
                // set to that pana.
                val allBids = panas.map { pana ->
                    mutableMapOf<String, Any>(
                        "game_type" to gtype.toString(),
                        "amount" to points.toDouble(),
                        "session" to session.lowercase(Locale.ROOT)
                    ).apply {
                        val key = if (session.contains("Open")) "open_panna" else "close_panna"
                        put(key, pana)
                    }
                }

                // All bids go to BidPlacer in a single call, and the outcome is read from
                // result.success and result.message.
                val result = BidPlacer.placeBids(mobile, gameName, allBids)

                withContext(Dispatchers.Main) {
                    btnSubmit.isEnabled = true
                    btnSubmit.text = "SUBMIT BIDS"
                    if (result.success) {
                        showToast("${panas.size} bids placed successfully!")
                        finish()
                    } else {
                        showToast(result.message)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    btnSubmit.isEnabled = true
                    btnSubmit.text = "SUBMIT BIDS"
                    showToast("Error: ${e.message}")
                }
            }
        }
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Cancelling the timer stops onFinish from later calling finish, updateTimer or showToast on a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * Keeps a reference to the activity's selectedPanas rather than its own data. Whoever changes
     * that list must call notifyDataSetChanged, as every caller here does.
     */
    inner class PanaChipAdapter(
        private val panas: List<String>,
        private val onRemove: (String) -> Unit
    ) : RecyclerView.Adapter<PanaChipAdapter.ChipViewHolder>() {

        inner class ChipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvPanaNumber: TextView = itemView.findViewById(R.id.tvPanaNumber)
            private val btnRemove: ImageView = itemView.findViewById(R.id.btnRemove)

            fun bind(pana: String) {
                tvPanaNumber.text = pana
                // The listener is set again on every bind, so a recycled holder removes the pana
                // it now shows, not the one it showed before.
                btnRemove.setOnClickListener {
                    onRemove(pana)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_pana_chip, parent, false)
            return ChipViewHolder(view)
        }

        override fun onBindViewHolder(holder: ChipViewHolder, position: Int) {
            holder.bind(panas[position])
        }

        override fun getItemCount(): Int = panas.size
    }
}
