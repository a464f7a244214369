/*
 * Runs a screen for entering pana bids for one market session. It reads the game details from the
 * launching intent, picks the accepted pana set by gtype, offers live suggestions while a
 * three-digit pana is typed, collects pana and points pairs into an in-memory list, and submits
 * them. The buttons, the countdown timer and the add and submit checks all share the session state
 * (selectedSession and the two availability flags). Each compares the local time of day with
 * openTime or closeTime, and each can move the selection to Close or finish the activity. Every
 * change to bids must be followed by the matching adapter notify call and updateDisplay, and the
 * balance fetch and the submission run on the IO dispatcher.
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
import app.bidding.PanaLookup
import app.bidding.SettingsManager
import app.bidding.UserSessionPrefs
import com.solnovia.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

class PannaActivity : AppCompatActivity() {

    private lateinit var prefManager: UserSessionPrefs
    private lateinit var settingsManager: SettingsManager

    private lateinit var btnBack: ImageView
    private lateinit var tvGameName: TextView
    private lateinit var tvGameType: TextView
    private lateinit var tvDate: TextView
    private lateinit var btnOpenSession: TextView
    private lateinit var btnCloseSession: TextView

    private lateinit var etPana: EditText
    private lateinit var etPoints: EditText
    private lateinit var btnAdd: Button
    private lateinit var tvValidPanasInfo: TextView
    private lateinit var tvSuggestionsLabel: TextView
    private lateinit var rvSuggestions: RecyclerView
    private lateinit var rvBids: RecyclerView
    private lateinit var tvEmptyBids: TextView

    private lateinit var tvTotalBids: TextView
    private lateinit var tvTotalPoints: TextView
    /**
     * These two views are not private, unlike the other views, so code outside this class can
     * reach them.
     */
    lateinit var tvBalance: TextView
    lateinit var btnSubmit: Button

    /**
     * This is the same list object handed to PanaBidsAdapter, so the adapter reads it directly.
     * Ids are System.currentTimeMillis() strings set in addBid.
     */
    val bids = mutableListOf<PanaBid>()
    private lateinit var bidsAdapter: PanaBidsAdapter
    /**
     * This is shared with PanaSuggestionAdapter. It is refilled in place (cleared, then addAll)
     * and never replaced, so the adapter keeps seeing the live list.
     */
    private val suggestions = mutableListOf<String>()
    private lateinit var suggestionAdapter: PanaSuggestionAdapter

    /**
     * Only "Open" or "Close" is assigned here. updateSessionButtons treats any value other than
     * "Open" as Close, and each new bid copies this value.
     */
    var selectedSession = "Open"
    var gameName = ""
    private var gameType = ""
    /**
     * 3, 4 and 5 select the single, double and triple pana sets. 3 is used when the extra is
     * absent.
     */
    var gtype = 3
    private var gameId = 0
    /**
     * These are raw intent strings, parsed on demand by parseTimeString. When a string cannot be
     * parsed, the time checks that depend on it are skipped.
     */
    private var openTime = ""
    private var closeTime = ""
    private var isStarline = false
    lateinit var tvTimer: TextView

    /**
     * Both flags start true, and this class only ever sets them to false, never back to true.
     */
    var isOpenSessionAvailable = true
    var isCloseSessionAvailable = true
    
    /**
     * Assigned in onCreate before initViews, which reads its size.
     */
    private lateinit var validPanas: Set<String>

    /**
     * At most one timer runs at a time, because updateTimer cancels the previous one and onDestroy
     * cancels the last one.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * updateDisplay compares this with the bid total and shows any total above it in red.
     */
    var currentBalance = 0.0

    companion object {
        /**
         * These are getters, not stored values, so each read returns PanaLookup's current set.
         */
        val ALL_SINGLE_PANAS: Set<String> get() = PanaLookup.singlePanaKeys

        val ALL_DOUBLE_PANAS: Set<String> get() = PanaLookup.doublePanaKeys

        val ALL_TRIPLE_PANAS: Set<String> get() = PanaLookup.triplePanaKeys
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_panna)

        prefManager = UserSessionPrefs(this)
        settingsManager = SettingsManager(this)
        
        Log.d("PannaActivity", "Using settings: minBid=${settingsManager.getMinBid()}, maxBid=${settingsManager.getMaxBid()}")

        // Missing extras fall back to game id 0, "KALYAN", "Single Pana", gtype 3 and empty times.
        gameId = intent.getIntExtra("game_id", 0)
        gameName = intent.getStringExtra("game_name") ?: "KALYAN"
        gameType = intent.getStringExtra("game_type") ?: "Single Pana"
        gtype = intent.getIntExtra("gtype", 3)
        openTime = intent.getStringExtra("open_time") ?: ""
        closeTime = intent.getStringExtra("close_time") ?: ""
        isStarline = intent.getBooleanExtra("is_starline", false)

        // gtype picks the set of accepted panas. 4 uses PanaLookup.doublePanaKeys and 5 uses
        // triplePanaKeys. Any other value, including the default 3, uses singlePanaKeys.
        validPanas = when (gtype) {
            4 -> ALL_DOUBLE_PANAS
            5 -> ALL_TRIPLE_PANAS
            else -> ALL_SINGLE_PANAS
        }

        // A close-only launch disables Open. The starline check runs after it, so when both extras
        // are set, both flags end false and selectedSession ends "Open".
        if (intent.getBooleanExtra("close_session_only", false)) {
            isOpenSessionAvailable = false
            selectedSession = "Close"
        }

        if (isStarline) {
            isCloseSessionAvailable = false
            selectedSession = "Open"
        }

        // Runs before initViews, so the first updateSessionButtons call already reflects the
        // time-based state. The return value is ignored here.
        checkSessionAvailability()

        // initViews must come first because every later step uses its views. The suggestion
        // adapter is set up before the watcher, so it exists before any text change reaches
        // updateSuggestions.
        initViews()
        setupClickListeners()
        setupRecyclerView()
        setupSuggestionsRecyclerView()
        setupPanaWatcher()
        startCountdown()
        updateDisplay()
    }

    /**
     * A session counts as closed at or after its parsed time, compared by time of day only. For
     * example, with openTime "11:30 AM" and the time now 11:45, Open is disabled and the selection
     * moves to Close. The method returns false only when both sessions are disabled.
     */
    private fun checkSessionAvailability(): Boolean {
        val now = LocalTime.now()
        val open = parseTimeString(openTime)
        val close = parseTimeString(closeTime)

        if (open != null && (now.isAfter(open) || now == open)) isOpenSessionAvailable = false
        if (close != null && (now.isAfter(close) || now == close)) isCloseSessionAvailable = false

        return when {
            !isOpenSessionAvailable && !isCloseSessionAvailable -> false
            !isOpenSessionAvailable && isCloseSessionAvailable -> { selectedSession = "Close"; true }
            isOpenSessionAvailable && !isCloseSessionAvailable -> { selectedSession = "Open"; true }
            else -> true
        }
    }

    private fun initViews() {
        btnBack = findViewById(R.id.btnBack)
        tvGameName = findViewById(R.id.tvGameName)
        tvGameType = findViewById(R.id.tvGameType)
        tvTimer = findViewById(R.id.tvTimer)
        tvDate = findViewById(R.id.tvDate)
        btnOpenSession = findViewById(R.id.btnOpenSession)
        btnCloseSession = findViewById(R.id.btnCloseSession)

        etPana = findViewById(R.id.etPana)
        etPoints = findViewById(R.id.etPoints)
        btnAdd = findViewById(R.id.btnAdd)
        tvValidPanasInfo = findViewById(R.id.tvValidPanasInfo)
        tvSuggestionsLabel = findViewById(R.id.tvSuggestionsLabel)
        rvSuggestions = findViewById(R.id.rvSuggestions)
        rvBids = findViewById(R.id.rvBids)
        tvEmptyBids = findViewById(R.id.tvEmptyBids)
        tvBalance = findViewById(R.id.tvBalance)
        tvTotalBids = findViewById(R.id.tvTotalBids)
        tvTotalPoints = findViewById(R.id.tvTotalPoints)
        btnSubmit = findViewById(R.id.btnSubmit)

        tvGameName.text = "$gameName - $gameType"
        tvGameType.text = "Type pana to see suggestions"

        // Follows the same gtype mapping as validPanas, including the fallback to Single for any
        // other value.
        val typeLabel = when (gtype) { 3 -> "Single"; 4 -> "Double"; 5 -> "Triple"; else -> "Single" }
        tvValidPanasInfo.text = "${validPanas.size} valid $typeLabel Panas available"

        // Formatted with the device locale, so the month abbreviation follows the user's language.
        tvDate.text = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(Date())

        updateSessionButtons()
        fetchBalance()
    }

    private fun setupClickListeners() {
        btnBack.setOnClickListener { finish() }
        // Tapping an unavailable session only shows a toast. Otherwise the selection switches and
        // the timer restarts toward the new target time.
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

    /**
     * Besides answering, this method has side effects. It shows toasts, turns off the flag of a
     * session whose time has passed, and moves the selection to Close when Open expires. It
     * finishes the activity when both flags are already false. For example, for "Open" after
     * openTime with Close still available, it returns false and selects Close, so the user must
     * tap Add again.
     */
    private fun isSessionStillOpen(session: String): Boolean {
        val now = LocalTime.now()
        val open = parseTimeString(openTime)
        val close = parseTimeString(closeTime)

        return when {
            session.contains("Open") && open != null && (now.isAfter(open) || now == open) -> {
                showToast("Open session is closed! Closed at $openTime")
                isOpenSessionAvailable = false
                updateSessionButtons()
                if (isCloseSessionAvailable) {
                    selectedSession = "Close"
                    updateSessionButtons()
                }
                false
            }
            session.contains("Close") && close != null && (now.isAfter(close) || now == close) -> {
                showToast("Close session is closed! Closed at $closeTime")
                isCloseSessionAvailable = false
                updateSessionButtons()
                false
            }
            // Only reached when the given session's own time check did not trip.
            !isOpenSessionAvailable && !isCloseSessionAvailable -> {
                showToast("Market is now fully closed!")
                finish()
                false
            }
            else -> true
        }
    }

    // Tries each supported time format in turn; null if none matches
    private fun parseTimeString(timeStr: String): LocalTime? {
        try {
            // The text is upper-cased because the "a" field under Locale.ENGLISH matches only "AM"
            // or "PM". For example, "9:05 pm" becomes "9:05 PM".
            val normalized = timeStr.trim().uppercase(Locale.ENGLISH)
            val formatters = listOf(
                DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("H:mm", Locale.ENGLISH)
            )
            // The first formatter that parses wins. "9:05 PM" fails "hh:mm a" (which needs two
            // hour digits) and matches "h:mm a", giving 21:05. "21:05" falls through to "HH:mm".
            for (formatter in formatters) {
                try {
                    return LocalTime.parse(normalized, formatter)
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Also fires when code changes the text. Clearing the field in addBid hides the suggestions,
     * and setText in selectPana refills them before selectPana clears them again.
     */
    private fun setupPanaWatcher() {
        etPana.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSuggestions(s?.toString() ?: "")
            }
        })
    }

    /**
     * A pana matches when the input is a substring of the pana or of its PanaLookup.normalizePana
     * form. A three-character input also matches when both normalized forms are equal.
     */
    private fun updateSuggestions(input: String) {
        suggestions.clear()
        if (input.isEmpty()) {
            tvSuggestionsLabel.visibility = View.GONE
            rvSuggestions.visibility = View.GONE
            suggestionAdapter.notifyDataSetChanged()
            return
        }

        val matched = validPanas.filter { pana ->
            pana.contains(input) || PanaLookup.normalizePana(pana).contains(input) ||
                (input.length == 3 && PanaLookup.normalizePana(pana) == PanaLookup.normalizePana(input))
        }.toList()

        // At most 30 are shown, in validPanas iteration order. With 45 matches the label reads
        // "Suggestions (30+):".
        suggestions.addAll(matched.take(30))

        if (suggestions.isNotEmpty()) {
            tvSuggestionsLabel.visibility = View.VISIBLE
            tvSuggestionsLabel.text = "Suggestions (${suggestions.size}${if (matched.size > 30) "+" else ""}):"
            rvSuggestions.visibility = View.VISIBLE
        } else {
            tvSuggestionsLabel.visibility = View.VISIBLE
            tvSuggestionsLabel.text = "No valid pana found starting with '$input'"
            rvSuggestions.visibility = View.GONE
        }
        suggestionAdapter.notifyDataSetChanged()
    }

    /**
     * The clearing steps must run after setText, because setText's watcher call has just filled
     * the suggestions again. Focus then moves to the points field.
     */
    private fun selectPana(pana: String) {
        etPana.setText(pana)
        etPana.setSelection(pana.length)
        suggestions.clear()
        tvSuggestionsLabel.visibility = View.GONE
        rvSuggestions.visibility = View.GONE
        suggestionAdapter.notifyDataSetChanged()
        etPoints.requestFocus()
    }

    private fun setupRecyclerView() {
        // The delete callback is keyed by bid id, not by position.
        bidsAdapter = PanaBidsAdapter(bids) { bidId -> deleteBid(bidId) }
        rvBids.layoutManager = NonScrollingLinearLayoutManager(this)
        rvBids.adapter = bidsAdapter
    }

    private fun setupSuggestionsRecyclerView() {
        suggestionAdapter = PanaSuggestionAdapter(suggestions) { selectPana(it) }
        // Suggestions are laid out six per row.
        rvSuggestions.layoutManager = GridLayoutManager(this, 6)
        rvSuggestions.adapter = suggestionAdapter
    }

    private fun startCountdown() {
        updateTimer()
    }

    /**
     * Alpha is only ever lowered here. Since the flags never become true again, no branch restores
     * it.
     */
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
        if (!isOpenSessionAvailable) { btnOpenSession.alpha = 0.5f }
        if (!isCloseSessionAvailable) { btnCloseSession.alpha = 0.5f }
    }

    /**
     * Any previous timer is cancelled first, so only one counts down. Without a parseable future
     * target time, the display shows 00:00:00 in the error color and no timer starts. For example,
     * at 10:00:00.5 with a target of 11:30, diffSeconds is 5399 and the first tick shows 01:29:59.
     */
    fun updateTimer() {
        countDownTimer?.cancel()
        val now = LocalTime.now()
        val targetStr = if (selectedSession == "Open") openTime else closeTime
        val targetTime = parseTimeString(targetStr)

        var remainingMillis = 0L
        if (targetTime != null && now.isBefore(targetTime)) {
            val diffSeconds = Duration.between(now, targetTime).seconds
            if (diffSeconds > 0) remainingMillis = diffSeconds * 1000
        }

        if (remainingMillis <= 0) {
            tvTimer.text = "00:00:00"
            tvTimer.setTextColor(ContextCompat.getColor(this, R.color.error))
            return
        }

        // Ticks every second. The text turns to the error color once fewer than 300 seconds
        // remain.
        countDownTimer = object : CountDownTimer(remainingMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val totalSeconds = millisUntilFinished / 1000
                val hours = totalSeconds / 3600
                val minutes = (totalSeconds % 3600) / 60
                val seconds = totalSeconds % 60
                tvTimer.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                val colorRes = if (totalSeconds < 300) R.color.error else R.color.warning
                tvTimer.setTextColor(ContextCompat.getColor(this@PannaActivity, colorRes))
            }
            // When Open expires with Close still available, updateTimer restarts toward closeTime.
            // If that time has also passed, the display stays at 00:00:00. When Close expires, the
            // activity finishes only if Open is already off.
            override fun onFinish() {
                tvTimer.text = "00:00:00"
                if (selectedSession == "Open") {
                    isOpenSessionAvailable = false
                    if (isCloseSessionAvailable) {
                        selectedSession = "Close"
                        updateSessionButtons()
                        updateTimer()
                        showToast("Switched to Close session")
                    } else {
                        showToast("All sessions are closed!")
                        finish()
                    }
                } else {
                    isCloseSessionAvailable = false
                    showToast("Close session is now closed!")
                    if (!isOpenSessionAvailable) {
                        showToast("All sessions are now closed!")
                        finish()
                    }
                }
            }
        }.start()
    }

    /**
     * Checks run in a fixed order: session time, empty input, three digits, membership for gtype,
     * then points as a positive Int. Points outside the Int range make toIntOrNull return null, so
     * they are rejected.
     */
    private fun addBid() {
        if (!isSessionStillOpen(selectedSession)) return
        val pana = etPana.text.toString()
        val pointsStr = etPoints.text.toString()

        if (pana.isEmpty()) { showToast("Please enter Pana"); return }

        if (pana.length != 3 || !pana.all { it.isDigit() }) { showToast("Please enter valid 3-digit Pana"); return }

        // The bid stores the value findResult returns, which can differ from the typed text. A
        // null result rejects the entry.
        val canonical = PanaLookup.findResult(gtype, pana)
        if (canonical == null) {
            val typeName = when (gtype) { 3 -> "Single Pana"; 4 -> "Double Pana"; 5 -> "Triple Pana"; else -> "Pana" }
            showToast("'$pana' is not a valid $typeName. Please select from suggestions.")
            return
        }

        if (pointsStr.isEmpty() || pointsStr.toIntOrNull() == null || pointsStr.toInt() <= 0) {
            showToast("Please enter valid points"); return
        }

        val points = pointsStr.toInt()

        // refreshSettings is called before validateBid on every add. The bid is only appended when
        // validation passes.
        lifecycleScope.launch(Dispatchers.Main) {
            settingsManager.refreshSettings()

            val validation = settingsManager.validateBid(points)
            if (!validation.isValid) {
                showToast(validation.message)
                return@launch
            }

            // selectedSession is read at this moment, after the refresh. Two adds in the same
            // millisecond would get equal ids, and deleteBid removes the first match.
            bids.add(PanaBid(id = System.currentTimeMillis().toString(), pana = canonical, points = points, session = selectedSession))
            bidsAdapter.notifyItemInserted(bids.size - 1)
            etPana.text.clear()
            etPoints.text.clear()
            updateDisplay()
            showToast("Bid added for $canonical!")
        }
    }

    /**
     * An id that is not in the list is ignored.
     */
    private fun deleteBid(bidId: String) {
        val index = bids.indexOfFirst { it.id == bidId }
        if (index != -1) {
            bids.removeAt(index)
            bidsAdapter.notifyItemRemoved(index)
            updateDisplay()
            showToast("Bid removed")
        }
    }

    private fun updateDisplay() {
        if (bids.isEmpty()) {
            tvEmptyBids.visibility = View.VISIBLE
            rvBids.visibility = View.GONE
        } else {
            tvEmptyBids.visibility = View.GONE
            rvBids.visibility = View.VISIBLE
        }
        tvTotalBids.text = bids.size.toString()
        // For example, bids of 50 and 100 with a balance of 120 show "₹150" in red.
        val total = bids.sumOf { it.points }
        tvTotalPoints.text = "₹$total"
        tvTotalPoints.setTextColor(if (total > currentBalance) 0xFFF44336.toInt() else ContextCompat.getColor(this, R.color.text_primary))
    }

    private fun fetchBalance() {
        // Returns silently when no mobile number is stored.
        val mobile = prefManager.getMobile()?.trim() ?: return
        lifecycleScope.launch(Dispatchers.IO) { BalanceFetcher(mobile, this@PannaActivity).fetch() }
    }

    // Reads the success flag and message from a map-shaped response body
    private fun parseResult(result: Response<Any>): Pair<Boolean, String?> {
        if (!result.isSuccessful) { return Pair(false, "Failed: ${result.message()}") }
        val body = result.body()
        // A body that is not a map, or has no boolean "success" entry, counts as success. The
        // message is null when the body has no string "message" entry.
        return Pair((body as? Map<*, *>)?.get("success") as? Boolean ?: true, (body as? Map<*, *>)?.get("message") as? String)
    }

    private fun submitBids() {
        if (bids.isEmpty()) { showToast("Please add at least one bid"); return }
        // all() stops at the first false result, so isSessionStillOpen's side effects run only up
        // to the first closed session.
        val allSessionsOpen = bids.all { isSessionStillOpen(it.session) }
        if (!allSessionsOpen) { showToast("Some bids are for closed sessions. Please remove them."); return }

        val mobile = prefManager.getMobile()?.trim() ?: ""
        if (mobile.isEmpty()) { showToast("Missing user mobile, please re-login"); return }

        // The sum is taken as an Int and then widened to Double.
        val totalAmount = bids.sumOf { it.points }.toDouble()

        // The button is disabled and relabelled here. Nothing in this method enables it again.
        btnSubmit.isEnabled = false
        btnSubmit.text = "Submitting..."

        // Made here, so it takes the bids before a delete on the main thread can change them
        val submitter = BidSubmitter(mobile, totalAmount, this@PannaActivity)
        lifecycleScope.launch(Dispatchers.IO) { submitter.submit() }
    }

    /**
     * Reads the list it is given directly, so rows reflect the activity's bids as soon as a notify
     * call is made.
     */
    inner class PanaBidsAdapter(
        private val bids: List<PanaBid>,
        private val onDelete: (String) -> Unit
    ) : RecyclerView.Adapter<PanaBidsAdapter.PanaBidViewHolder>() {

        inner class PanaBidViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvSession: TextView = itemView.findViewById(R.id.tvSession)
            private val tvPana: TextView = itemView.findViewById(R.id.tvPana)
            private val tvPoints: TextView = itemView.findViewById(R.id.tvPoints)
            private val btnDelete: ImageView = itemView.findViewById(R.id.btnDelete)

            fun bind(bid: PanaBid) {
                tvSession.text = bid.session
                tvPana.text = bid.pana
                tvPoints.text = "₹${bid.points}"
                // The listener captures the bid id, so it still deletes the right bid after
                // earlier rows are removed.
                btnDelete.setOnClickListener { onDelete(bid.id) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PanaBidViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pana_bid, parent, false)
            return PanaBidViewHolder(view)
        }

        override fun onBindViewHolder(holder: PanaBidViewHolder, position: Int) {
            holder.bind(bids[position])
        }

        override fun getItemCount(): Int = bids.size
    }

    /**
     * Declared inner, so bind can read the activity's gtype when choosing the tint.
     */
    inner class PanaSuggestionAdapter(
        private val panas: List<String>,
        private val onSelect: (String) -> Unit
    ) : RecyclerView.Adapter<PanaSuggestionAdapter.SuggestionViewHolder>() {

        inner class SuggestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvPana: TextView = itemView.findViewById(R.id.tvPana)

            fun bind(pana: String) {
                tvPana.text = pana
                // Tint depends on the pana type
                val colorCode = when (gtype) {
                    3 -> 0xFFFF9800.toInt()
                    4 -> 0xFF2196F3.toInt()
                    5 -> 0xFF4CAF50.toInt()
                    else -> 0xFF666666.toInt()
                }
                // The tint color follows gtype: one color each for 3, 4 and 5, and grey for any
                // other value.
                itemView.background.setTint(colorCode)
                itemView.setOnClickListener { onSelect(pana) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pana_suggestion_simple, parent, false)
            return SuggestionViewHolder(view)
        }

        override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
            holder.bind(panas[position])
        }

        override fun getItemCount(): Int = panas.size
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onBackPressed() { finish() }
    /**
     * Cancelling the timer here stops ticks and onFinish from touching views after the activity is
     * destroyed.
     */
    override fun onDestroy() { super.onDestroy(); countDownTimer?.cancel() }
}
