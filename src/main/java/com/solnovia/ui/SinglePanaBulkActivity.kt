/*
 * Builds a screen where the user taps digits 0–9, each adding the panas SINGLE_PANA_MAP lists for
 * it to one sorted list, then enters points per pana and submits one bid per pana for the Open or
 * Close session. onCreate reads the game from the intent, settles which sessions remain from the
 * open and close times, binds the views, starts a countdown to the selected session's time and
 * asks the server which digits are already used. selectedDigits and selectedPanas are the shared
 * state; each change to them is followed by restyling the digit buttons, notifying the chip
 * adapter and calling updateDisplay. Submitting re-checks the clock and the server wallet balance
 * before passing the bids to BidPlacer.
 */
package com.solnovia.ui

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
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
import java.util.Date
import java.util.Locale

class SinglePanaBulkActivity : AppCompatActivity() {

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

    /**
     * Maps each digit 0–9 to its grid button; it is filled in setupDigitGrid, so any styling that
     * loops over it has to run after that.
     */
    private lateinit var digitButtons: Map<Int, TextView>
    private lateinit var panaAdapter: PanaChipAdapter

    /**
     * Digits the user tapped; they drive button styling and the digit count, while selectedPanas
     * holds the actual bid entries.
     */
    private val selectedDigits = mutableSetOf<Int>()
    /**
     * The same list object is handed to PanaChipAdapter, so it is changed in place and never
     * reassigned, and each change needs a notifyDataSetChanged call; toggleDigitSelection keeps it
     * free of duplicates and sorted.
     */
    val selectedPanas = mutableListOf<String>()
    /**
     * Compared with the exact strings "Open" and "Close" in most places, but with contains in
     * isSessionStillOpen and when building bids.
     */
    var selectedSession = "Open"

    private var gameName = ""
    private var gameId = 0
    private var gameType = ""
    /**
     * Sent as a string both in the used-digits query and in every bid; it is 3 when the intent has
     * no "gtype" extra.
     */
    var gtype = 3
    private var openTime = ""
    private var closeTime = ""
    private var isStarline = false
    /**
     * Only used to colour the total when it exceeds the balance; submitBids fetches a fresh
     * balance instead of relying on this value.
     */
    var currentBalance = 0.0

    /**
     * Both flags start true and are only set false: by the intent flags in onCreate, by
     * checkSessionAvailability, by isSessionStillOpen and when a countdown finishes.
     */
    var isOpenSessionAvailable = true
    var isCloseSessionAvailable = true
    private var countDownTimer: CountDownTimer? = null

    private lateinit var prefManager: UserSessionPrefs

    /**
     * Digit strings the server reports as already used for each session; a digit in the set for
     * the current session is drawn dimmed and disabled unless the user has selected it.
     */
    var serverUsedOpenDigits: Set<String> = emptySet()
    var serverUsedCloseDigits: Set<String> = emptySet()

    /**
     * Reads the game from the intent, applies the session-restricting flags, then runs setup steps
     * whose order matters: session flags are settled before initViews styles the session buttons,
     * and the digit grid and adapter exist before anything redraws them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_pana_bulk)
        prefManager = UserSessionPrefs(this)

        gameId = intent.getIntExtra("game_id", 0)
        gameName = intent.getStringExtra("game_name") ?: "KALYAN"
        gameType = intent.getStringExtra("game_type") ?: "Single Pana Bulk"
        gtype = intent.getIntExtra("gtype", 3)
        openTime = intent.getStringExtra("open_time") ?: ""
        closeTime = intent.getStringExtra("close_time") ?: ""
        isStarline = intent.getBooleanExtra("is_starline", false)

        // A close-only entry turns Open off and selects Close; the starline check below runs
        // afterwards, so with both flags set neither session is available and the selection ends
        // up as Open.
        val closeSessionOnly = intent.getBooleanExtra("close_session_only", false)
        if (closeSessionOnly) {
            isOpenSessionAvailable = false
            selectedSession = "Close"
        }
        if (isStarline) {
            isCloseSessionAvailable = false
            selectedSession = "Open"
        }

        // Has to run before initViews, because updateSessionButtons there reads the availability
        // flags and selectedSession that this call may change.
        checkSessionAvailability()
        initViews()
        setupDigitGrid()
        setupRecyclerView()
        setupClickListeners()
        setupPointsWatcher()
        startCountdown()
        // Runs asynchronously, so updateDisplay below first shows totals with empty server sets
        // and the callback redraws them once the data arrives.
        fetchUsedDigitsFromServer()
        updateDisplay()
    }

    /**
     * Needs a stored mobile and returns silently without one. The balance text has its commas
     * removed before parsing, so "1,250.40" becomes 1250.4 and is shown as "₹1250"; text that does
     * not parse becomes 0.0, and an unsuccessful response leaves the shown balance unchanged.
     */
    private fun fetchBalance() {
        val mobile = prefManager.getMobile()?.trim() ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                if (response.isSuccessful && response.body()?.success == true) {
                    currentBalance = response.body()?.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                    withContext(Dispatchers.Main) { tvBalance.text = "₹${String.format("%.0f", currentBalance)}" }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { showToast("Network error while fetching wallet balance") }
            }
        }
    }

    /**
     * Queries by mobile, game name and gtype. On success both sets are replaced on the main
     * thread, where they are also read, with null lists becoming empty sets; errors are only
     * logged, so the sets keep their previous contents.
     */
    internal fun fetchUsedDigitsFromServer() {
        val mobile = prefManager.getMobile()?.trim() ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getUsedDigits(
                    mapOf("mobile" to mobile, "game_name" to gameName, "game_type" to gtype.toString())
                )
                if (response.isSuccessful && response.body()?.success == true) {
                    val data = response.body()?.data
                    withContext(Dispatchers.Main) {
                        serverUsedOpenDigits = data?.openDigits?.toSet() ?: emptySet()
                        serverUsedCloseDigits = data?.closeDigits?.toSet() ?: emptySet()
                        updateDigitButtonStyles()
                        updateDisplay()
                    }
                }
            } catch (e: Exception) { Log.e("SinglePanaBulk", "Failed to fetch used digits", e) }
        }
    }

    private fun parseResult(result: Response<Any>): Pair<Boolean, String?> {
        return if (result.isSuccessful) {
            val body = result.body() as? Map<*, *>
            val success = body?.get("success") as? Boolean ?: true
            val message = body?.get("message") as? String
            Pair(success, message)
        } else {
            Pair(false, "Failed: ${result.code()}")
        }
    }

    /**
     * Binds every view, then starts the balance fetch, writes the header texts, shows today's date
     * as "dd-MMM-yyyy" in the device locale and styles the session buttons.
     */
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

        // Started only once tvBalance is bound, because its callback writes to it.
        fetchBalance()
        tvGameName.text = "$gameName - $gameType"
        tvGameType.text = "Select digit to add all its Panas"
        tvDate.text = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(Date())
        updateSessionButtons()
    }

    private fun setupDigitGrid() {
        digitButtons = mapOf(
            0 to findViewById(R.id.btnDigit0),
            1 to findViewById(R.id.btnDigit1),
            2 to findViewById(R.id.btnDigit2),
            3 to findViewById(R.id.btnDigit3),
            4 to findViewById(R.id.btnDigit4),
            5 to findViewById(R.id.btnDigit5),
            6 to findViewById(R.id.btnDigit6),
            7 to findViewById(R.id.btnDigit7),
            8 to findViewById(R.id.btnDigit8),
            9 to findViewById(R.id.btnDigit9)
        )
        // Each listener captures the digit of its own map entry, so a tap toggles exactly that
        // digit.
        for ((digit, button) in digitButtons) {
            button.setOnClickListener {
                toggleDigitSelection(digit)
            }
        }
    }

    private fun setupRecyclerView() {
        // The adapter shares selectedPanas and sends a chip's remove tap to removePana, which also
        // deselects digits left with no panas.
        panaAdapter = PanaChipAdapter(selectedPanas) { pana -> removePana(pana) }
        // Chips are laid out six per row.
        rvPanas.layoutManager = GridLayoutManager(this, 6)
        rvPanas.adapter = panaAdapter
    }

    private fun setupClickListeners() {
        btnBack.setOnClickListener {
            finish()
        }
        // Switching sessions discards the whole selection because the used-digit set and the
        // countdown target both depend on the session; the timer is restarted toward the newly
        // selected session's time.
        btnOpenSession.setOnClickListener {
            if (!isOpenSessionAvailable) {
                showToast("Open session is closed. Closed at $openTime")
                return@setOnClickListener
            }
            selectedSession = "Open"
            clearSelection()
            updateSessionButtons()
            updateDigitButtonStyles()
            updateDisplay()
            updateTimer()
        }
        // Mirrors the Open handler, refusing once the Close time has passed.
        btnCloseSession.setOnClickListener {
            if (!isCloseSessionAvailable) {
                showToast("Close session is closed. Closed at $closeTime")
                return@setOnClickListener
            }
            selectedSession = "Close"
            clearSelection()
            updateSessionButtons()
            updateDigitButtonStyles()
            updateDisplay()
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
            // Totals are recomputed after every edit of the points field, so the preview follows
            // each keystroke.
            override fun afterTextChanged(s: Editable?) { updateDisplay() }
        })
    }

    private fun startCountdown() { updateTimer() }

    /**
     * Cancels any running timer so only one counts down. The remaining time is the whole seconds
     * until the selected session's time, times 1000: at 10:00:00.4 with a 10:05:00 target,
     * Duration gives 299 s, so 299000 ms. An unparseable or already passed time shows 00:00:00 in
     * the error colour and starts no timer.
     */
    internal fun updateTimer() {
        countDownTimer?.cancel()
        val now = LocalTime.now()
        val targetTime = if (selectedSession == "Open") {
            parseTimeString(openTime)
        } else {
            parseTimeString(closeTime)
        }
        val remainingMillis = if (targetTime != null && now.isBefore(targetTime)) {
            val diff = Duration.between(now, targetTime).seconds
            if (diff > 0) diff * 1000 else 0L
        } else {
            0L
        }
        if (remainingMillis <= 0) {
            tvTimer.text = "00:00:00"
            tvTimer.setTextColor(ContextCompat.getColor(this, R.color.error))
            return
        }
        // Ticks once a second. For 3723000 ms left, 3723 s gives "01:02:03"; below 300 seconds the
        // text switches to the error colour.
        countDownTimer = object : CountDownTimer(remainingMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                val hours = seconds / 3600
                val minutes = (seconds % 3600) / 60
                val secs = seconds % 60
                tvTimer.text = String.format("%02d:%02d:%02d", hours, minutes, secs)
                tvTimer.setTextColor(ContextCompat.getColor(this@SinglePanaBulkActivity,
                    if (seconds < 300) R.color.error else R.color.primary))
            }
            // When Open expires, switch to Close with a fresh selection, as the Close button does,
            // if it is still available, otherwise leave the screen. When Close expires, the
            // market is over.
            override fun onFinish() {
                tvTimer.text = "00:00:00"
                tvTimer.setTextColor(ContextCompat.getColor(this@SinglePanaBulkActivity, R.color.error))
                if (selectedSession == "Open") {
                    isOpenSessionAvailable = false
                    if (isCloseSessionAvailable) {
                        selectedSession = "Close"
                        clearSelection()
                        updateSessionButtons()
                        // Restarts the countdown, now toward the close time because
                        // selectedSession was just changed.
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
     * A session whose time is now or earlier is marked unavailable, while an unparseable time
     * leaves its flag untouched. With open 11:00, close 13:00 and now 12:00, Open is turned off
     * and Close is selected. Returns false when neither session remains, without touching
     * selectedSession.
     */
    private fun checkSessionAvailability(): Boolean {
        val now = LocalTime.now()
        val open = parseTimeString(openTime)
        val close = parseTimeString(closeTime)
        if (open != null && (now.isAfter(open) || now == open)) isOpenSessionAvailable = false
        if (close != null && (now.isAfter(close) || now == close)) isCloseSessionAvailable = false
        if (!isOpenSessionAvailable && !isCloseSessionAvailable) return false
        if (!isOpenSessionAvailable && isCloseSessionAvailable) selectedSession = "Close"
        else if (isOpenSessionAvailable && !isCloseSessionAvailable) selectedSession = "Open"
        return true
    }

    /**
     * Draws the selected session with the selected background and white text and the other with
     * the unselected style, then dims each unavailable session.
     */
    private fun updateSessionButtons() {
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
        // Availability flags are only ever turned off, so a dimmed session button is never
        // restored.
        if (!isOpenSessionAvailable) btnOpenSession.alpha = 0.5f
        if (!isCloseSessionAvailable) btnCloseSession.alpha = 0.5f
    }

    /**
     * Selecting a digit appends only those of its panas not already listed, and deselecting
     * removes all of them. The list is then sorted as strings, and the buttons, digit text, chips
     * and totals are refreshed in that order.
     */
    private fun toggleDigitSelection(digit: Int) {
        if (selectedDigits.contains(digit)) {
            selectedDigits.remove(digit)
            val panasToRemove = SINGLE_PANA_MAP[digit] ?: emptyList()
            selectedPanas.removeAll(panasToRemove)
        } else {
            selectedDigits.add(digit)
            val panasToAdd = SINGLE_PANA_MAP[digit] ?: emptyList()
            for (p in panasToAdd) {
                if (!selectedPanas.contains(p)) selectedPanas.add(p)
            }
        }
        if (selectedPanas.size > 1) selectedPanas.sort()
        updateDigitButtonStyles()
        updateSelectedDigitsDisplay()
        panaAdapter.notifyDataSetChanged()
        updateDisplay()
    }

    /**
     * Removes a single chip the user tapped, then refreshes the same views as
     * toggleDigitSelection.
     */
    private fun removePana(pana: String) {
        selectedPanas.remove(pana)
        // A digit stays selected only while at least one of its panas is still in the list
        val digitsToRemove = mutableListOf<Int>()
        for (digit in selectedDigits) {
            val panasForDigit = SINGLE_PANA_MAP[digit] ?: emptyList()
            val stillHas = panasForDigit.any { selectedPanas.contains(it) }
            if (!stillHas) digitsToRemove.add(digit)
        }
        selectedDigits.removeAll(digitsToRemove)
        updateDigitButtonStyles()
        updateSelectedDigitsDisplay()
        panaAdapter.notifyDataSetChanged()
        updateDisplay()
    }

    /**
     * Empties both selections and redraws; used by the clear button, by session switches and when
     * the Open countdown hands over to Close.
     */
    private fun clearSelection() {
        selectedDigits.clear()
        selectedPanas.clear()
        updateDigitButtonStyles()
        updateSelectedDigitsDisplay()
        panaAdapter.notifyDataSetChanged()
        updateDisplay()
    }

    /**
     * Each button takes one of three styles, checked in order: selected, used on the server for
     * the current session, or normal. A digit that is both selected and server-used stays fully
     * opaque and enabled, so it can still be deselected. The server sets hold strings, so each
     * digit is compared through toString.
     */
    internal fun updateDigitButtonStyles() {
        val checkSet = if (selectedSession == "Open") serverUsedOpenDigits else serverUsedCloseDigits
        for ((digit, button) in digitButtons) {
            val isServerUsed = checkSet.contains(digit.toString())
            if (selectedDigits.contains(digit)) {
                button.setBackgroundResource(R.drawable.digit_button_selected)
                button.setTextColor(Color.WHITE)
                button.alpha = 1f
                button.isEnabled = true
            } else if (isServerUsed) {
                button.setBackgroundResource(R.drawable.digit_button_selected)
                button.setTextColor(Color.WHITE)
                button.alpha = 0.5f
                button.isEnabled = false
            } else {
                button.setBackgroundResource(R.drawable.digit_button_bg)
                button.setTextColor(getColor(R.color.primary))
                button.alpha = 1f
                button.isEnabled = true
            }
        }
    }

    private fun updateSelectedDigitsDisplay() {
        // Selected digits are shown ascending, so {7, 2} reads "2, 7".
        tvSelectedDigits.text = if (selectedDigits.isEmpty()) "None" else selectedDigits.sorted().joinToString(", ")
    }

    /**
     * Shows the placeholder instead of the chip grid when no pana is selected. The digit count is
     * the union of selected and server-used digits for the session: selected {1, 2} with used
     * {"2", "5"} gives 3 digits. Points that do not parse count as 0, and the product is taken as
     * Long so large points cannot overflow Int: 12 panas at ₹10 give ₹120.
     */
    internal fun updateDisplay() {
        val panaCount = selectedPanas.size
        val usedDigits = getUsedDigitsForSession(selectedSession)
        if (panaCount == 0) {
            tvEmptyPanas.visibility = View.VISIBLE
            rvPanas.visibility = View.GONE
        } else {
            tvEmptyPanas.visibility = View.GONE
            rvPanas.visibility = View.VISIBLE
        }
        tvPanaCount.text = "$panaCount Panas"
        tvTotalPanas.text = "$panaCount (${usedDigits.size} digits · $selectedSession)"
        val points = etPoints.text.toString().toIntOrNull() ?: 0
        val total = panaCount * points.toLong()
        tvTotalPreview.text = "$panaCount Panas x ₹$points = ₹$total"
        tvTotalPoints.text = "₹$total"
        tvTotalPoints.setTextColor(if (total > currentBalance) 0xFFF44336.toInt() else resources.getColor(R.color.text_primary))
    }

    /**
     * Returns that union as strings, so a digit both selected and used counts once.
     */
    private fun getUsedDigitsForSession(session: String): Set<String> {
        val currentDigits = selectedDigits.map { it.toString() }.toSet()
        val checkSet = if (session == "Open") serverUsedOpenDigits else serverUsedCloseDigits
        return currentDigits + checkSet
    }

    internal fun showToast(message: String) { Toast.makeText(this, message, Toast.LENGTH_SHORT).show() }

    /**
     * Checks, in order, that panas are selected, that points are a positive integer ("0", "-5" and
     * "abc" are refused), that the session time has not passed, and that a mobile is stored. The
     * button is disabled while the request runs and re-enabled on every outcome.
     */
    private fun submitBids() {
        if (selectedPanas.isEmpty()) {
            showToast("Please select at least one digit to add Panas")
            return
        }
        val pointsStr = etPoints.text.toString()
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
        // Long, matching updateDisplay: 12 panas at 10 points give 120.
        val totalPoints = selectedPanas.size * points.toLong()
        btnSubmit.isEnabled = false
        btnSubmit.text = "Submitting..."
        // The panas and session are taken now, as the main thread may change them while the
        // request runs.
        val panas = selectedPanas.toList()
        val session = selectedSession
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Re-check the wallet balance on the server before placing bids
                val balanceResponse = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                // Stays 0.0 when the balance request fails or its text does not parse, so such a
                // failure is reported as insufficient balance with ₹0.00.
                var realBalance = 0.0
                if (balanceResponse.isSuccessful && balanceResponse.body()?.success == true) {
                    realBalance = balanceResponse.body()?.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                }
                if (realBalance < totalPoints) {
                    withContext(Dispatchers.Main) {
                        btnSubmit.isEnabled = true
                        btnSubmit.text = "SUBMIT BIDS"
                        showToast("Insufficient balance. Available: ₹${String.format("%.2f", realBalance)}")
                    }
                    return@launch
                }
                // One bid per pana. The pana goes under "open_panna" or "close_panna"
                // depending on the session. Session is sent lowercase and amount as a Double.
                val bids = panas.map { pana ->
                    mutableMapOf<String, Any>("game_type" to gtype.toString(), "amount" to points.toDouble(), "session" to session.lowercase()).apply {
                        put(if (session.contains("Open")) "open_panna" else "close_panna", pana)
                    }
                }
                // Runs on the IO dispatcher; only its success flag and message are used.
                val bidResult = BidPlacer.placeBids(mobile, gameName, bids)
                withContext(Dispatchers.Main) {
                    btnSubmit.isEnabled = true
                    btnSubmit.text = "SUBMIT BIDS"
                    // Success closes the screen. On failure the used digits are fetched again so
                    // the grid reflects what the server now holds.
                    if (bidResult.success) {
                        showToast("${panas.size} bids placed successfully!")
                        finish()
                    } else {
                        showToast(bidResult.message)
                        fetchUsedDigitsFromServer()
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

    /**
     * Checks the clock at submit time, apart from the countdown. An expired Open marks it
     * unavailable and selects Close when that is still available; an expired Close marks it
     * unavailable; when neither session remains the screen closes. Each of these shows a toast and
     * returns false, so the caller stops.
     */
    private fun isSessionStillOpen(session: String): Boolean {
        val now = LocalTime.now()
        val openTimeObj = parseTimeString(openTime)
        val closeTimeObj = parseTimeString(closeTime)
        return when {
            session.contains("Open") && openTimeObj != null && (now.isAfter(openTimeObj) || now == openTimeObj) -> {
                showToast("Open session is closed! Closed at $openTime")
                isOpenSessionAvailable = false
                updateSessionButtons()
                if (isCloseSessionAvailable) { selectedSession = "Close"; updateSessionButtons() }
                false
            }
            session.contains("Close") && closeTimeObj != null && (now.isAfter(closeTimeObj) || now == closeTimeObj) -> {
                showToast("Close session is closed! Closed at $closeTime")
                isCloseSessionAvailable = false
                updateSessionButtons()
                false
            }
            !isOpenSessionAvailable && !isCloseSessionAvailable -> {
                showToast("Market is now fully closed!")
                finish()
                false
            }
            else -> true
        }
    }

    // Tries each supported time format in turn; null when none matches
    private fun parseTimeString(timeStr: String): LocalTime? {
        return try {
            // Trimming and uppercasing let " 02:30 pm" become "02:30 PM", which the third pattern
            // parses as 14:30; "14:30" only matches the last pattern, and an empty string fails
            // them all and yields null.
            val cleaned = timeStr.trim().uppercase(Locale.ENGLISH)
            try {
                LocalTime.parse(cleaned, java.time.format.DateTimeFormatter.ofPattern("hh:mm:ss a", Locale.ENGLISH))
            } catch (e: Exception) {
                try {
                    LocalTime.parse(cleaned, java.time.format.DateTimeFormatter.ofPattern("HH:mm:ss", Locale.ENGLISH))
                } catch (e: Exception) {
                    try {
                        LocalTime.parse(cleaned, java.time.format.DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH))
                    } catch (e: Exception) {
                        LocalTime.parse(cleaned, java.time.format.DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH))
                    }
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Back closes the screen directly.
     */
    override fun onBackPressed() { finish() }

    /**
     * Cancelling stops onFinish from firing later, which would otherwise toast, change the session
     * and call finish on a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * Reads the live selectedPanas list it was given, so it never copies the panas and relies on
     * the activity calling notifyDataSetChanged after each change.
     */
    inner class PanaChipAdapter(
        private val panas: MutableList<String>,
        private val onRemove: (String) -> Unit
    ) : RecyclerView.Adapter<PanaChipAdapter.ChipViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pana_chip, parent, false)
            return ChipViewHolder(view)
        }

        override fun onBindViewHolder(holder: ChipViewHolder, position: Int) {
            holder.bind(panas[position])
        }

        override fun getItemCount() = panas.size

        inner class ChipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvPanaNumber: TextView = itemView.findViewById(R.id.tvPanaNumber)
            private val btnRemove: ImageView = itemView.findViewById(R.id.btnRemove)
            /**
             * The remove listener is set again on each bind, so a recycled holder removes the pana
             * it currently shows rather than an earlier one.
             */
            fun bind(pana: String) {
                tvPanaNumber.text = pana
                btnRemove.setOnClickListener {
                    onRemove(pana)
                }
            }
        }
    }

    companion object {
        /**
         * Each access reads PanaLookup.singlePanasBySum. A digit with no entry adds or removes
         * nothing.
         */
        val SINGLE_PANA_MAP: Map<Int, List<String>> get() = PanaLookup.singlePanasBySum
    }
}
