/*
 * Runs a screen where the user builds a list of single-digit bids (one digit plus a points amount,
 * tagged Open or Close session) and submits them together. onCreate reads the game from intent
 * extras and works out which sessions are still open from the open and close time strings. It then
 * binds views, starts the countdown, and loads the balance and already-used digits in IO
 * coroutines that post results back on the main thread. Bids live only in the in-memory list
 * shared with the adapter. Submitting rechecks session times and re-fetches the balance before
 * handing one payload map per bid to BidPlacer.
 */
package com.solnovia.ui

import android.os.Bundle
import android.os.CountDownTimer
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
import androidx.recyclerview.widget.RecyclerView
import app.bidding.BidPlacer
import app.bidding.SettingsManager
import app.bidding.UserSessionPrefs
import com.solnovia.R
import com.solnovia.network.RetrofitClient
import kotlinx.coroutines.*
import retrofit2.Response
import java.text.SimpleDateFormat
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

class SingleDigitActivity : AppCompatActivity() {

    private lateinit var tvGameName: TextView
    private lateinit var tvGameType: TextView
    private lateinit var tvTimer: TextView
    private lateinit var tvDate: TextView
    private lateinit var btnOpenSession: TextView
    private lateinit var btnCloseSession: TextView
    private lateinit var etDigit: EditText
    private lateinit var etPoints: EditText
    private lateinit var btnAdd: Button
    private lateinit var tvDigitHint: TextView
    private lateinit var rvBids: RecyclerView
    private lateinit var tvEmptyBids: TextView
    private lateinit var tvBalance: TextView
    private lateinit var tvTotalBids: TextView
    private lateinit var tvTotalPoints: TextView
    private lateinit var btnSubmit: Button
    private lateinit var btnBack: ImageView

    /**
     * Passed by reference to BidsAdapter, so each add or remove here must be followed by the
     * matching notifyItem call on the main thread, then updateDisplay.
     */
    private val bids = mutableListOf<Bid>()
    private lateinit var bidsAdapter: BidsAdapter
    /**
     * Kept so updateTimer can cancel the running timer before starting another, and onDestroy can
     * stop it.
     */
    private var countDownTimer: CountDownTimer? = null

    private var gameName: String = ""
    private var gameType: String = ""
    private var openTime: String = ""
    private var closeTime: String = ""
    /**
     * Sent, as a string, as game_type in every bid payload; defaults to 1 when the extra is
     * absent.
     */
    private var gtype: Int = 1
    /**
     * Set by fetchBalance and compared in updateDisplay; it stays 0.0 until the fetch returns, so
     * any positive total shows red before then.
     */
    private var currentBalance: Double = 0.0
    private var isStarline: Boolean = false

    /**
     * Either "Open" or "Close"; several methods test == "Open" and treat every other value as
     * Close.
     */
    private var selectedSession = "Open"
    /**
     * Both flags are only ever cleared, never set back to true: by the intent flags,
     * checkSessionAvailability, isSessionStillOpen or the timer's onFinish.
     */
    private var isOpenSessionAvailable = true
    private var isCloseSessionAvailable = true

    /**
     * Digits the server reports as already bid per session; merged with local bids only for the
     * hint text, and addBid does not consult them.
     */
    private var serverUsedOpenDigits: Set<String> = emptySet()
    private var serverUsedCloseDigits: Set<String> = emptySet()

    private lateinit var prefManager: UserSessionPrefs
    private lateinit var settingsManager: SettingsManager
    private var gameId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_digit)

        // Init
        prefManager = UserSessionPrefs(this)
        settingsManager = SettingsManager(this)

        // Log settings for debugging
        android.util.Log.d("SingleDigitActivity", "Using settings: minBid=${settingsManager.getMinBid()}, maxBid=${settingsManager.getMaxBid()}")

        // Receive intent
        gameId = intent.getIntExtra("game_id", 0)
        gameName = intent.getStringExtra("game_name") ?: "KALYAN"
        gameType = intent.getStringExtra("game_type") ?: "Single Digit"
        gtype = intent.getIntExtra("gtype", 1)
        openTime = intent.getStringExtra("open_time") ?: ""
        closeTime = intent.getStringExtra("close_time") ?: ""
        isStarline = intent.getBooleanExtra("is_starline", false)

        // Order matters: close_session_only forces Close, then is_starline switches back to Open
        // and removes Close, so starline wins when both flags are set.
        if (intent.getBooleanExtra("close_session_only", false)) {
            isOpenSessionAvailable = false
            selectedSession = "Close"
        }
        if (isStarline) {
            isCloseSessionAvailable = false
            selectedSession = "Open"
        }

        // Check session availability and determine which is available
        checkSessionAvailability()

        initViews()
        setupClickListeners()
        setupRecyclerView()
        // Counts down toward the time of the session chosen above.
        startCountdown()
        updateDisplay()
        fetchUsedDigitsFromServer()
    }

    private fun initViews() {
        btnBack = findViewById(R.id.btnBack)
        tvGameName = findViewById(R.id.tvGameName)
        tvGameType = findViewById(R.id.tvGameType)
        tvTimer = findViewById(R.id.tvTimer)
        tvDate = findViewById(R.id.tvDate)
        btnOpenSession = findViewById(R.id.btnOpenSession)
        btnCloseSession = findViewById(R.id.btnCloseSession)
        etDigit = findViewById(R.id.etDigit)
        etPoints = findViewById(R.id.etPoints)
        btnAdd = findViewById(R.id.btnAdd)
        tvDigitHint = findViewById(R.id.tvDigitHint)
        rvBids = findViewById(R.id.rvBids)
        tvEmptyBids = findViewById(R.id.tvEmptyBids)
        tvBalance = findViewById(R.id.tvBalance)
        tvTotalBids = findViewById(R.id.tvTotalBids)
        tvTotalPoints = findViewById(R.id.tvTotalPoints)
        btnSubmit = findViewById(R.id.btnSubmit)

        // Launched after tvBalance is bound, since its coroutine writes to that view.
        fetchBalance()
        tvGameName.text = "$gameName - $gameType"
        tvGameType.text = "Place your bid"
        // Month abbreviation follows the device locale.
        val sdf = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
        tvDate.text = sdf.format(Date())
        updateSessionButtons()
    }

    private fun fetchBalance() {
        // With no stored mobile number nothing is fetched and the balance label is left untouched.
        val mobile = prefManager.getMobile()?.trim() ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                // A non-2xx response or success=false changes nothing and shows no message.
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null && body.success) {
                        // Commas are stripped before parsing, so "1,250.40" becomes 1250.4 and
                        // shows as "₹1250". Any failure leaves the previous balance, initially
                        // 0.0; a network error is shown.
                        currentBalance = body.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                        // "%.0f" rounds, so 1250.6 shows as "₹1251".
                        withContext(Dispatchers.Main) { tvBalance.text = "₹${String.format("%.0f", currentBalance)}" }
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { showToast("Network error while fetching wallet balance") }
            }
        }
    }

    private fun fetchUsedDigitsFromServer() {
        val mobile = prefManager.getMobile()?.trim() ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Only the game name is sent; the reply carries both sessions' digit lists.
                val response = RetrofitClient.apiService.getUsedDigits(mapOf("mobile" to mobile, "game_name" to gameName))
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null && body.success) {
                        val data = body.data
                        // Both sets are replaced on the main thread, where updateDigitHint reads
                        // them; a missing list becomes an empty set.
                        withContext(Dispatchers.Main) {
                            serverUsedOpenDigits = data?.openDigits?.toSet().orEmpty()
                            serverUsedCloseDigits = data?.closeDigits?.toSet().orEmpty()
                            updateDigitHint()
                            updateDisplay()
                        }
                    }
                }
            } catch (e: Exception) {
                // Failure is only logged; the hint then lists local bids alone.
                android.util.Log.e("SingleDigitActivity", "Failed to fetch used digits", e)
            }
        }
    }

    private fun setupClickListeners() {
        btnBack.setOnClickListener { finish() }
        // A tap on an unavailable session only toasts and leaves selectedSession unchanged; a real
        // switch restarts the countdown toward that session's time.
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
        btnAdd.setOnClickListener { addBid() }
        btnSubmit.setOnClickListener { submitBids() }
    }

    private fun setupRecyclerView() {
        // The delete callback carries the bid id rather than a position, since positions shift
        // after earlier removals; deleteBid looks the index up again.
        bidsAdapter = BidsAdapter(bids) { bidId -> deleteBid(bidId) }
        rvBids.layoutManager = NonScrollingLinearLayoutManager(this)
        rvBids.adapter = bidsAdapter
    }

    private fun addBid() {
        // isSessionStillOpen may itself toast, switch session, clear flags or finish the activity,
        // so addBid just stops when it fails.
        if (!isSessionStillOpen(selectedSession)) return
        val digit = etDigit.text?.toString()?.trim().orEmpty()
        val pointsStr = etPoints.text?.toString()?.trim().orEmpty()
        if (digit.isEmpty()) { showToast("Please enter digit"); return }
        // Exactly one character that Char.isDigit accepts; that test also accepts non-ASCII
        // Unicode decimal digits.
        if (digit.length != 1 || !digit[0].isDigit()) { showToast("Please enter a single digit (0-9)"); return }
        val points = pointsStr.toIntOrNull()
        // toIntOrNull rejects decimals and values past Int.MAX_VALUE, so "12.5" and "3000000000"
        // both give the invalid-points toast.
        if (points == null || points <= 0) { showToast("Please enter valid points"); return }
        
        // Validate bid limits before adding
        lifecycleScope.launch(Dispatchers.Main) {
            // Refresh settings before validating
            settingsManager.refreshSettings()
            
            // Validate bid against settings
            val validation = settingsManager.validateBid(points)
            if (!validation.isValid) {
                showToast(validation.message)
                return@launch
            }
            
            // Add bid if validation passes
            val bid = Bid(id = System.currentTimeMillis().toString(), digit = digit, points = points, type = selectedSession, session = selectedSession.lowercase())
            bids.add(bid)
            // Appended at the end, so its position is size - 1.
            bidsAdapter.notifyItemInserted(bids.size - 1)
            etDigit.text?.clear()
            etPoints.text?.clear()
            updateDisplay()
            showToast("Bid added!")
        }
    }

    private fun deleteBid(bidId: String) {
        // An unknown id, such as a second tap after removal, does nothing.
        val position = bids.indexOfFirst { it.id == bidId }
        if (position != -1) {
            bids.removeAt(position)
            bidsAdapter.notifyItemRemoved(position)
            updateDisplay()
            showToast("Bid removed")
        }
    }

    private fun getUsedDigitsForSession(session: String): Set<String> {
        // Union of local and server digits, e.g. local {3} plus server Open {3, 7} gives {3, 7}.
        val fromLocal = bids.filter { it.type == session }.map { it.digit }.toSet()
        val fromServer = if (session == "Open") serverUsedOpenDigits else serverUsedCloseDigits
        return fromLocal + fromServer
    }

    private fun updateDigitHint() {
        // Returns quietly if views are not yet bound.
        if (!::tvDigitHint.isInitialized) return
        val used = getUsedDigitsForSession(selectedSession)
        // Sorted as strings; with single digits that matches numeric order.
        tvDigitHint.text = if (used.isEmpty()) {
            "Digits with bids in $selectedSession: none yet"
        } else {
            "${used.size} digit(s) in use for $selectedSession: ${used.sorted().joinToString(", ")}"
        }
    }

    /**
     * A non-2xx response gives false with the HTTP status message. A 2xx body that is not a map,
     * or has no Boolean under success, counts as success; message is null unless the body holds a
     * string under message.
     */
    private fun parseResult(response: Response<Any>): Pair<Boolean, String?> {
        if (!response.isSuccessful) return Pair(false, "Failed: ${response.message()}")
        val body = response.body() as? Map<*, *>
        val success = body?.get("success") as? Boolean ?: true
        val message = body?.get("message") as? String
        return Pair(success, message)
    }

    private fun submitBids() {
        if (bids.isEmpty()) { showToast("Please add at least one bid"); return }
        // Each bid's session is checked again and the first closed one stops the submission;
        // isSessionStillOpen may already have toasted, switched session or finished the screen.
        for (bid in bids) { if (!isSessionStillOpen(bid.type)) { showToast("Some bids are for closed sessions. Please remove them."); return } }
        val mobile = prefManager.getMobile()?.trim().orEmpty()
        if (mobile.isEmpty()) { showToast("Missing user mobile, please re-login"); return }
        // Summed as a Double to compare with the fetched balance; bids of 10 and 25 give 35.0.
        var totalPoints = 0.0
        for (bid in bids) { totalPoints += bid.points }

        // Disabled before the coroutine so repeat taps cannot start a second submission; each path
        // inside the coroutine restores it.
        btnSubmit.isEnabled = false
        btnSubmit.text = "Submitting..."
        // The bids are taken now, as a delete on the main thread may change the list meanwhile
        val sending = bids.toList()

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Balance is fetched fresh instead of trusting currentBalance; if it cannot be
                // read it stays 0.0, so any positive total is refused as insufficient.
                val walletResponse = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                var availableBalance = 0.0
                if (walletResponse.isSuccessful) {
                    val walletBody = walletResponse.body()
                    if (walletBody != null && walletBody.success) availableBalance = walletBody.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                }
                if (availableBalance < totalPoints) {
                    withContext(Dispatchers.Main) {
                        btnSubmit.isEnabled = true
                        btnSubmit.text = "SUBMIT BIDS"
                        showToast("Insufficient balance. Available: ₹${String.format("%.2f", availableBalance)}")
                    }
                    return@launch
                }

                // One map per bid; the digit goes under open_digit or close_digit by type, e.g.
                // {game_type="1", amount=50.0, session="open", open_digit="4"}.
                val bidsPayload = sending.map {
                    val payload = mutableMapOf<String, Any>(
                        "game_type" to gtype.toString(),
                        "amount" to it.points.toDouble(),
                        "session" to it.session
                    )
                    payload[if (it.type.equals("Open", ignoreCase = true)) "open_digit" else "close_digit"] = it.digit
                    payload
                }

                val result = BidPlacer.placeBids(mobile, gameName, bidsPayload)

                withContext(Dispatchers.Main) {
                    btnSubmit.isEnabled = true
                    btnSubmit.text = "SUBMIT BIDS"
                    // On success the screen closes; otherwise the message from BidPlacer is shown
                    // as it is and the bids stay listed for another try.
                    if (result.success) {
                        showToast("Bids placed successfully!")
                        finish()
                    } else showToast(result.message)
                }
            } catch (e: Exception) {
                // An exception from either network call restores the button and shows the
                // exception's message.
                withContext(Dispatchers.Main) {
                    btnSubmit.isEnabled = true
                    btnSubmit.text = "SUBMIT BIDS"
                    showToast("Error: ${e.message}")
                }
            }
        }
    }

    /**
     * Returns false only when both sessions are past. When exactly one remains it becomes
     * selectedSession; when both remain the selection is left alone.
     */
    private fun checkSessionAvailability(): Boolean {
        val now = LocalTime.now()
        val openTimeParsed = parseTimeString(openTime)
        val closeTimeParsed = parseTimeString(closeTime)

        if (isStarline) {
            isCloseSessionAvailable = false
            // For starline games the market closes at the close time, falling back to the open time
            val displayTime = if (closeTimeParsed != null && openTimeParsed != null && !closeTimeParsed.isBefore(openTimeParsed)) closeTimeParsed else if (closeTimeParsed != null) closeTimeParsed else openTimeParsed
            // At or after the time counts as closed: with close time "03:00 PM", 15:00 or any
            // later moment today closes the market.
            if (displayTime != null && (now.isAfter(displayTime) || now == displayTime)) {
                isOpenSessionAvailable = false
            }
            selectedSession = "Open"
            return isOpenSessionAvailable
        }

        // Times are compared within one day: an unparseable time leaves its session open, and just
        // after midnight both times lie ahead again.
        if (openTimeParsed != null && (now.isAfter(openTimeParsed) || now == openTimeParsed)) isOpenSessionAvailable = false
        if (closeTimeParsed != null && (now.isAfter(closeTimeParsed) || now == closeTimeParsed)) isCloseSessionAvailable = false
        if (!isOpenSessionAvailable && !isCloseSessionAvailable) return false
        if (!isOpenSessionAvailable && isCloseSessionAvailable) selectedSession = "Close"
        else if (isOpenSessionAvailable && !isCloseSessionAvailable) selectedSession = "Open"
        return true
    }

    /**
     * Unlike checkSessionAvailability, this acts on a closed session: it toasts, clears the flag
     * and refreshes the buttons, and for starline or a fully closed market it finishes the
     * activity.
     */
    private fun isSessionStillOpen(session: String): Boolean {
        val now = LocalTime.now()
        var openTimeParsed = parseTimeString(openTime)
        val closeTimeParsed = parseTimeString(closeTime)

        if (isStarline) {
            val displayTime = if (closeTimeParsed != null && openTimeParsed != null && !closeTimeParsed.isBefore(openTimeParsed)) closeTimeParsed else if (closeTimeParsed != null) closeTimeParsed else openTimeParsed
            // Chosen by the same conditions as displayTime, so the toast shows the raw string that
            // was compared.
            val displayTimeStr = if (closeTimeParsed != null && openTimeParsed != null && !closeTimeParsed.isBefore(openTimeParsed)) closeTime else if (closeTimeParsed != null) closeTime else openTime
            if (displayTime != null && (now.isAfter(displayTime) || now == displayTime)) {
                showToast("Market is closed! Closed at $displayTimeStr")
                isOpenSessionAvailable = false
                updateSessionButtons()
                finish()
                return false
            }
            return true
        }

        if (session.equals("Open", ignoreCase = true)) {
            if (openTimeParsed != null && (now.isAfter(openTimeParsed) || now == openTimeParsed)) {
                showToast("Open session is closed! Closed at $openTime")
                isOpenSessionAvailable = false
                updateSessionButtons()
                // Moves the selection to Close when that session remains, so the next add goes
                // there; the current bid is still rejected.
                if (isCloseSessionAvailable) { selectedSession = "Close"; updateSessionButtons() }
                return false
            }
        } else if (session.equals("Close", ignoreCase = true)) {
            if (closeTimeParsed != null && (now.isAfter(closeTimeParsed) || now == closeTimeParsed)) {
                showToast("Close session is closed! Closed at $closeTime")
                isCloseSessionAvailable = false
                updateSessionButtons()
                return false
            }
        }
        // Also reached when the checked session is open, so flags already both cleared end the
        // screen here too.
        if (!isOpenSessionAvailable && !isCloseSessionAvailable) {
            showToast("Market is now fully closed!")
            finish()
            return false
        }
        return true
    }

    private fun parseTimeString(timeStr: String): LocalTime? {
        return try {
            // Upper-casing lets "10:30 pm" match the AM/PM patterns under Locale.ENGLISH.
            val cleanTime = timeStr.trim().uppercase(Locale.ENGLISH)
            // Tried in order, first match wins: "09:15 AM", "9:15 AM", "09:15AM", then 24-hour
            // "21:15"; any other text yields null.
            val patterns = listOf(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH), DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH), DateTimeFormatter.ofPattern("hh:mma", Locale.ENGLISH), DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH))
            for (pattern in patterns) {
                try { return LocalTime.parse(cleanTime, pattern) } catch (e: Exception) {}
            }
            null
        } catch (e: Exception) { null }
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun startCountdown() { updateTimer() }

    private fun updateTimer() {
        // Cancelled first so only one timer ticks; switching sessions and onFinish both call this
        // again.
        countDownTimer?.cancel()
        val now = LocalTime.now()
        // A Starline game closes at its close time, as checkSessionAvailability has it
        val targetTimeStr = if (isStarline && parseTimeString(closeTime) != null) closeTime
            else if (selectedSession == "Open") openTime else closeTime
        val targetTime = parseTimeString(targetTimeStr)
        var timeInSeconds = 0L
        // Only a target later today counts; a passed or unparseable one leaves 0, which shows
        // 00:00:00 in red with no timer, so onFinish never runs.
        if (targetTime != null && now.isBefore(targetTime)) {
            val duration = java.time.Duration.between(now, targetTime)
            // Whole seconds only, so 90.7 s becomes 90.
            timeInSeconds = duration.seconds
            if (timeInSeconds <= 0) timeInSeconds = 0
        }
        if (timeInSeconds > 0) {
            countDownTimer = object : CountDownTimer(timeInSeconds * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // E.g. 3,725,000 ms gives 3725 s, shown as 01:02:05; under 300 seconds the
                    // text turns red.
                    val seconds = millisUntilFinished / 1000
                    val hours = seconds / 3600
                    val minutes = (seconds % 3600) / 60
                    val secs = seconds % 60
                    tvTimer.text = String.format("%02d:%02d:%02d", hours, minutes, secs)
                    tvTimer.setTextColor(if (seconds < 300) ContextCompat.getColor(this@SingleDigitActivity, R.color.error) else ContextCompat.getColor(this@SingleDigitActivity, R.color.primary))
                }
                // A starline game arrives here with Open selected and Close already cleared, so it
                // reports the market closed and finishes.
                override fun onFinish() {
                    tvTimer.text = "00:00:00"
                    tvTimer.setTextColor(ContextCompat.getColor(this@SingleDigitActivity, R.color.error))
                    if (selectedSession == "Open") {
                        isOpenSessionAvailable = false
                        // Restarts the countdown, now toward the close time.
                        if (isCloseSessionAvailable) { selectedSession = "Close"; updateSessionButtons(); updateTimer(); showToast("Open session closed! Switched to Close session.") }
                        else { showToast("Market is now fully closed!"); finish() }
                    } else { isCloseSessionAvailable = false; showToast("Close session closed! Market is now fully closed."); finish() }
                }
            }.start()
        } else {
            tvTimer.text = "00:00:00"
            tvTimer.setTextColor(ContextCompat.getColor(this@SingleDigitActivity, R.color.error))
        }
    }

    private fun updateDisplay() {
        if (bids.isEmpty()) { tvEmptyBids.visibility = View.VISIBLE; rvBids.visibility = View.GONE }
        else { tvEmptyBids.visibility = View.GONE; rvBids.visibility = View.VISIBLE }
        tvTotalBids.text = bids.size.toString()
        // An Int sum compared with the Double balance; a total of 500 against 450.0 shows red.
        var totalPoints = 0
        for (bid in bids) { totalPoints += bid.points }
        tvTotalPoints.text = "₹$totalPoints"
        if (totalPoints > currentBalance) { tvTotalPoints.setTextColor(android.graphics.Color.parseColor("#F44336")) }
        else { tvTotalPoints.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(resources, R.color.success, null)) }
        updateDigitHint()
    }

    private fun updateSessionButtons() {
        // Any value other than "Open" highlights Close.
        if (selectedSession == "Open") {
            btnOpenSession.setBackgroundResource(R.drawable.session_btn_selected)
            btnOpenSession.setTextColor(android.graphics.Color.WHITE)
            btnCloseSession.setBackgroundResource(R.drawable.session_btn_unselected)
            btnCloseSession.setTextColor(0xFF666666.toInt())
        } else {
            btnCloseSession.setBackgroundResource(R.drawable.session_btn_selected)
            btnCloseSession.setTextColor(android.graphics.Color.WHITE)
            btnOpenSession.setBackgroundResource(R.drawable.session_btn_unselected)
            btnOpenSession.setTextColor(0xFF666666.toInt())
        }
        // Alpha is only lowered, matching flags that never become true again.
        if (!isOpenSessionAvailable) btnOpenSession.alpha = 0.5f
        if (!isCloseSessionAvailable) btnCloseSession.alpha = 0.5f
        updateDigitHint()
    }

    /**
     * Reads the activity's own list directly, so it shows the list's current state once the
     * activity sends the notify calls.
     */
    inner class BidsAdapter(private val bids: List<Bid>, private val onDelete: (String) -> Unit) : RecyclerView.Adapter<BidsAdapter.BidViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BidViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bid, parent, false)
            return BidViewHolder(view)
        }
        override fun onBindViewHolder(holder: BidViewHolder, position: Int) { holder.bind(bids[position]) }
        override fun getItemCount(): Int = bids.size
        inner class BidViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvSession: TextView = itemView.findViewById(R.id.tvSession)
            private val tvDigit: TextView = itemView.findViewById(R.id.tvDigit)
            private val tvPoints: TextView = itemView.findViewById(R.id.tvPoints)
            private val btnDelete: ImageView = itemView.findViewById(R.id.btnDelete)
            fun bind(bid: Bid) {
                tvSession.text = bid.type
                tvDigit.text = bid.digit
                tvPoints.text = "₹${bid.points}"
                // Each bind sets a fresh listener, so a recycled holder deletes its current bid,
                // not the one it showed before.
                btnDelete.setOnClickListener { onDelete(bid.id) }
            }
        }
    }

    /**
     * Cancelling stops onFinish from toasting or finishing after the activity is destroyed.
     */
    override fun onDestroy() { super.onDestroy(); countDownTimer?.cancel() }
    /**
     * Leaves at once; unsubmitted bids, held only in memory, are dropped.
     */
    override fun onBackPressed() { finish() }
}
