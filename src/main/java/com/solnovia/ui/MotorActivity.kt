/*
 * Runs one motor-style bidding screen. The user types 4 to 6 digits, the screen builds every
 * three-digit sorted combination from them, keeps the ones PanaLookup accepts for the current
 * gtype, and shows them as chips that start selected. Adding turns each selected chip into a
 * MotorBid for the chosen session, skipping any pana already bid in that session, and the adapter
 * draws the shared bids list. Session availability comes from the open and close times in the
 * intent and is checked against the clock on start, on each add, on submit and when the countdown
 * ends. Submit checks the wallet balance again before handing the mapped bids to BidPlacer.
 */
package com.solnovia.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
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
import app.bidding.UserSessionPrefs
import com.solnovia.R
import com.solnovia.network.RetrofitClient
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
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

class MotorActivity : AppCompatActivity() {

    // UI Components
    private lateinit var btnBack: ImageView
    private lateinit var tvGameName: TextView
    private lateinit var tvGameType: TextView
    private lateinit var tvTimer: TextView
    private lateinit var tvDate: TextView
    /**
     * Each session button acts as a toggle. Its click only takes effect while the matching
     * availability flag is still true.
     */
    private lateinit var btnOpenSession: TextView
    private lateinit var btnCloseSession: TextView
    /**
     * The text watcher on this field rebuilds the chips on every change, so clearing it also
     * clears the chips and the selection.
     */
    private lateinit var etDigits: EditText
    private lateinit var tvDigitsInfo: TextView
    private lateinit var tvGeneratedLabel: TextView
    private lateinit var chipGroupPanas: ChipGroup
    private lateinit var tvNoPanas: TextView
    private lateinit var etPoints: EditText
    private lateinit var btnAddAll: Button
    private lateinit var rvBids: RecyclerView
    private lateinit var tvEmptyBids: TextView
    private lateinit var tvBalance: TextView
    private lateinit var tvTotalBids: TextView
    private lateinit var tvTotalPoints: TextView
    private lateinit var btnSubmit: Button

    // Data
    private val bids = mutableListOf<MotorBid>()
    /**
     * Holds exactly "Open" or "Close". updateSessionButtons and updateTimer compare it
     * case-sensitively, so any other spelling is treated as Close there.
     */
    private var selectedSession = "Open"
    private var gameName = ""
    private var gameType = ""
    /**
     * Passed to PanaLookup.findResult and sent as game_type. The value 3 picks the single-pana
     * colors and labels, 4 and 5 pick other key sets, and any other value falls back to single
     * keys.
     */
    private var gtype = 3
    private var gameId = 0
    private var currentBalance: Double = 0.0
    /**
     * This is the subset of generatedPanas whose chips are checked. It is a set, so a chip can
     * never yield two bids in one add.
     */
    private val selectedPanas = mutableSetOf<String>()
    private val generatedPanas = mutableListOf<String>()

    /**
     * When true, only the Open session can be chosen. This is forced in onCreate after the
     * close-only flag is applied.
     */
    private var isStarline = false

    // Session management — available = bidding allowed
    private var openTime = ""
    private var closeTime = ""
    /**
     * These flags only ever move from true to false during the screen's life. Nothing here sets
     * them back to true.
     */
    private var isOpenSessionAvailable = true
    private var isCloseSessionAvailable = true
    /**
     * Held so updateTimer can cancel the previous countdown before starting a new one, and so
     * onDestroy can stop it.
     */
    private var countDownTimer: CountDownTimer? = null

    private lateinit var bidsAdapter: MotorBidsAdapter
    /**
     * Set once in onCreate from gtype: 4 gives the double keys, 5 the triple keys, and anything
     * else the single keys.
     */
    private lateinit var validPanas: Set<String>

    private lateinit var prefManager: UserSessionPrefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_motor)

        prefManager = UserSessionPrefs(this)
        gameId = intent.getIntExtra("game_id", 0)
        gameName = intent.getStringExtra("game_name") ?: "KALYAN"
        gameType = intent.getStringExtra("game_type") ?: "SP Motor"
        gtype = intent.getIntExtra("gtype", 3)
        
        // Missing times come in as empty strings. parseTimeString returns null for them, so that
        // session is never closed by the clock.
        openTime = intent.getStringExtra("open_time") ?: ""
        closeTime = intent.getStringExtra("close_time") ?: ""
        isStarline = intent.getBooleanExtra("is_starline", false)
        
        // Populate validPanas based on gtype
        validPanas = when (gtype) {
            4 -> app.bidding.PanaLookup.doublePanaKeys
            5 -> app.bidding.PanaLookup.triplePanaKeys
            else -> app.bidding.PanaLookup.singlePanaKeys
        }
        
        // Initial session setup before checking times
        val closeOnlyFromIntent = intent.getBooleanExtra("close_session_only", false)
        // The intent flags are applied before the clock check, so checkSessionAvailability starts
        // from them and can only close more sessions.
        if (closeOnlyFromIntent) {
            isOpenSessionAvailable = false
            selectedSession = "Close"
        }
        
        if (isStarline) {
            isCloseSessionAvailable = false
            selectedSession = "Open"
        }

        // Check which sessions are still available based on time
        checkSessionAvailability()

        // The views must be bound first, because the listener setup, the watcher, the countdown
        // and updateDisplay all write to the lateinit views.
        initViews()
        setupClickListeners()
        setupRecyclerView()
        setupDigitsWatcher()

        startCountdown()
        updateDisplay()
    }

    /**
     * Marks a session unavailable once the current time is at or past its parsed time. For
     * example, at 15:00 with openTime "03:00 PM", Open becomes unavailable. If exactly one session
     * is left, it is selected. If both are closed, it returns false before changing the selection.
     */
    private fun checkSessionAvailability(): Boolean {
        val now = LocalTime.now()
        val openTimeObj = parseTimeString(openTime)
        val closeTimeObj = parseTimeString(closeTime)

        if (openTimeObj != null && (now.isAfter(openTimeObj) || now == openTimeObj)) {
            isOpenSessionAvailable = false
        }
        if (closeTimeObj != null && (now.isAfter(closeTimeObj) || now == closeTimeObj)) {
            isCloseSessionAvailable = false
        }

        // Both sessions are closed
        if (!isOpenSessionAvailable && !isCloseSessionAvailable) {
            return false
        }

        // Set initial session to first available if currently set one is closed
        if (isOpenSessionAvailable && !isCloseSessionAvailable) {
            selectedSession = "Open"
        } else if (!isOpenSessionAvailable && isCloseSessionAvailable) {
            selectedSession = "Close"
        }

        return true
    }

    /**
     * Binds every view and fills the header. It ends by painting the session buttons and starting
     * the balance request, which writes tvBalance asynchronously.
     */
    private fun initViews() {
        btnBack = findViewById(R.id.btnBack)
        tvGameName = findViewById(R.id.tvGameName)
        tvGameType = findViewById(R.id.tvGameType)
        tvTimer = findViewById(R.id.tvTimer)
        tvDate = findViewById(R.id.tvDate)
        btnOpenSession = findViewById(R.id.btnOpenSession)
        btnCloseSession = findViewById(R.id.btnCloseSession)
        etDigits = findViewById(R.id.etDigits)
        tvDigitsInfo = findViewById(R.id.tvDigitsInfo)
        tvGeneratedLabel = findViewById(R.id.tvGeneratedLabel)
        chipGroupPanas = findViewById(R.id.chipGroupPanas)
        tvNoPanas = findViewById(R.id.tvNoPanas)
        etPoints = findViewById(R.id.etPoints)
        btnAddAll = findViewById(R.id.btnAddAll)
        rvBids = findViewById(R.id.rvBids)
        tvEmptyBids = findViewById(R.id.tvEmptyBids)
        tvBalance = findViewById(R.id.tvBalance)
        tvTotalBids = findViewById(R.id.tvTotalBids)
        tvTotalPoints = findViewById(R.id.tvTotalPoints)
        btnSubmit = findViewById(R.id.btnSubmit)

        tvGameName.text = "$gameName - $gameType"
        val gameTypeText = if (gtype == 3) "Single" else "Double"
        tvGameType.text = "Enter 4-6 digits to generate $gameTypeText Panas"
        tvDigitsInfo.text = "Enter 4-6 digits (e.g., 1234 or 123456)"

        // Uses the device locale, so month abbreviations follow the user's language.
        val sdf = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
        tvDate.text = sdf.format(Date())

        updateSessionButtons()
        fetchBalance()
    }

    /**
     * Re-checks the clock at the moment of an action, because a session may close while the screen
     * sits open. A closed Open session moves the selection to Close if Close is still available,
     * yet it still returns false, so the current add stops. The full-closure check runs only when
     * the requested session passed its own check, and in that case it finishes the activity.
     */
    private fun isSessionStillOpen(sess: String): Boolean {
        val now = LocalTime.now()
        val openTimeObj = parseTimeString(openTime)
        val closeTimeObj = parseTimeString(closeTime)

        if (sess.equals("Open", ignoreCase = true) && openTimeObj != null && (now.isAfter(openTimeObj) || now == openTimeObj)) {
            showToast("Open session is closed! Closed at $openTime")
            isOpenSessionAvailable = false
            updateSessionButtons()
            if (isCloseSessionAvailable) {
                selectedSession = "Close"
                updateSessionButtons()
            }
            return false
        }

        if (sess.equals("Close", ignoreCase = true) && closeTimeObj != null && (now.isAfter(closeTimeObj) || now == closeTimeObj)) {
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
     * Tries the formats in order and returns the first that parses, or null. For example, "3:00
     * pm" becomes "3:00 PM", fails "hh:mm a" because two hour digits are required, and succeeds
     * with "h:mm a". "15:00" only matches "HH:mm".
     */
    private fun parseTimeString(timeStr: String): LocalTime? {
        return try {
            // The text is uppercased because java.time parses AM/PM case-sensitively by default,
            // and an English locale is needed so those markers are recognized.
            val cleanTime = timeStr.trim().uppercase(Locale.ENGLISH)
            val formatters = listOf(
                DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("hh:mma", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH)
            )
            formatters.firstNotNullOfOrNull {
                try {
                    LocalTime.parse(cleanTime, it)
                } catch (e: Exception) {
                    null
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun setupClickListeners() {
        btnBack.setOnClickListener {
            finish()
        }

        // A session switch also restarts the countdown, so the timer always counts to the time of
        // the selected session.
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

        btnAddAll.setOnClickListener {
            addSelectedBids()
        }

        btnSubmit.setOnClickListener {
            submitBids()
        }
    }

    /**
     * Only afterTextChanged does any work. It passes the whole current text, so each keystroke
     * fully rebuilds the panas.
     */
    private fun setupDigitsWatcher() {
        etDigits.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val digits = s?.toString() ?: ""
                generatePanaCombinations(digits)
            }
        })
    }

    /**
     * Resets all chip state, then validates the length and the digit content, with each failure
     * showing its own message and disabling Add. Then it builds keys from every ordered triple of
     * positions, repeats allowed, sorted into ascending order. For "1234", the 64 triples collapse
     * to 20 distinct keys, such as "111", "122" and "234". Six distinct digits give 56 keys. Only
     * keys for which PanaLookup.findResult returns non-null are kept, and the results are
     * de-duplicated and sorted.
     */
    private fun generatePanaCombinations(digits: String) {
        // Clear previous generated panas
        generatedPanas.clear()
        selectedPanas.clear()

        // Clear previous chips
        chipGroupPanas.removeAllViews()

        // Validate input
        if (digits.length < 4) {
            tvGeneratedLabel.visibility = View.GONE
            chipGroupPanas.visibility = View.GONE
            tvNoPanas.visibility = View.VISIBLE
            tvNoPanas.text = "Enter at least 4 digits"
            btnAddAll.isEnabled = false
            return
        }

        if (digits.length > 6) {
            tvGeneratedLabel.visibility = View.GONE
            chipGroupPanas.visibility = View.GONE
            tvNoPanas.visibility = View.VISIBLE
            tvNoPanas.text = "Maximum 6 digits allowed"
            btnAddAll.isEnabled = false
            return
        }

        // Check if all characters are digits
        if (!digits.all { it.isDigit() }) {
            tvGeneratedLabel.visibility = View.GONE
            chipGroupPanas.visibility = View.GONE
            tvNoPanas.visibility = View.VISIBLE
            tvNoPanas.text = "Only digits allowed"
            btnAddAll.isEnabled = false
            return
        }

        // Generate all possible Pana combinations using PanaLookup (covers all length inputs 4, 5, 6)
        val digitList = digits.toList()
        // A set, so permutations such as (3,1,2) and (2,1,3) both land on the single key "123".
        val allCombinations = mutableSetOf<String>()
        val n = digitList.size
        for (i in 0 until n) {
            for (j in 0 until n) {
                for (k in 0 until n) {
                    val candidate = listOf(digitList[i], digitList[j], digitList[k])
                    val key = candidate.sorted().joinToString("")
                    allCombinations.add(key)
                }
            }
        }
        val validPanasList = mutableListOf<String>()
        for (key in allCombinations) {
            val pana = app.bidding.PanaLookup.findResult(gtype, key)
            if (pana != null) {
                validPanasList.add(pana)
            }
        }
        // distinct is applied because different keys could map to the same result from findResult.
        val distinctValidPanas = validPanasList.distinct().sorted()

        generatedPanas.addAll(distinctValidPanas)

        if (generatedPanas.isEmpty()) {
            tvGeneratedLabel.visibility = View.GONE
            chipGroupPanas.visibility = View.GONE
            tvNoPanas.visibility = View.VISIBLE
            val typeStr = if (gtype == 3) "Single" else "Double"
            tvNoPanas.text = "No valid $typeStr Panas found from these digits"
            btnAddAll.isEnabled = false
            return
        }

        // Show generated panas as chips (selectable)
        tvGeneratedLabel.visibility = View.VISIBLE
        val typeStr = if (gtype == 3) "Single" else "Double"
        tvGeneratedLabel.text = "${generatedPanas.size} Valid $typeStr Panas Found (tap to select):"

        chipGroupPanas.visibility = View.VISIBLE
        tvNoPanas.visibility = View.GONE
        btnAddAll.isEnabled = true

        for (pana in generatedPanas) {
            val chip = Chip(this)
            chip.text = pana
            chip.isCheckable = true
            // The chip is checked before its listener is attached, so the listener does not fire
            // here. That is why the pana is added to selectedPanas explicitly below.
            chip.isChecked = true // Select all by default
            if (gtype == 3) {
                chip.setChipBackgroundColorResource(R.color.chip_sp_motor_bg)
                chip.setTextColor(chip.resources.getColor(R.color.text_primary, null))
            } else {
                chip.setChipBackgroundColorResource(R.color.chip_dp_motor_bg)
                chip.setTextColor(chip.resources.getColor(R.color.text_primary, null))
            }

            // Keeps selectedPanas and the Add button label in step with each tap. Unchecking the
            // last chip disables Add.
            chip.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    selectedPanas.add(pana)
                } else {
                    selectedPanas.remove(pana)
                }
                updateAddButtonText()
            }

            chipGroupPanas.addView(chip)
            selectedPanas.add(pana)
        }

        updateAddButtonText()
    }

    /**
     * Shows the count of selected panas. For example, 5 selected gives "ADD 5 PANAS". An empty
     * selection disables the button.
     */
    private fun updateAddButtonText() {
        if (selectedPanas.isEmpty()) {
            btnAddAll.text = "Select Panas"
            btnAddAll.isEnabled = false
        } else {
            btnAddAll.text = "ADD ${selectedPanas.size} PANAS"
            btnAddAll.isEnabled = true
        }
    }

    /**
     * The adapter receives the activity's own bids list, so adds and deletes here must be followed
     * by the matching notify call.
     */
    private fun setupRecyclerView() {
        bidsAdapter = MotorBidsAdapter(bids) { bidId ->
            deleteBid(bidId)
        }
        rvBids.layoutManager = NonScrollingLinearLayoutManager(this)
        rvBids.adapter = bidsAdapter
    }

    /**
     * Creates one bid per selected pana, all with the same points. For example, 3 panas at 10
     * points adds 30 to the total. The session check comes first and may switch the selection or
     * close the screen.
     */
    private fun addSelectedBids() {
        // Session validation
        if (!isSessionStillOpen(selectedSession)) return

        if (selectedPanas.isEmpty()) {
            showToast("Please select at least one Pana")
            return
        }

        val pointsText = etPoints.text.toString().trim()
        // toIntOrNull rejects text that is not a number or that overflows Int. Zero and negative
        // values are rejected too.
        if (pointsText.isEmpty() || pointsText.toIntOrNull() == null || pointsText.toInt() <= 0) {
            showToast("Please enter valid points")
            return
        }

        val points = pointsText.toInt()

        // Add bid for each selected pana, counting the ones added
        var addedCount = 0
        // A pana that already has a bid in the same session is skipped silently, so the toast
        // count can be lower than the number selected.
        for (pana in selectedPanas) {
            // Check if duplicate exists
            val isDuplicate = bids.any { it.pana == pana && it.session == selectedSession }

            if (!isDuplicate) {
                // The id joins the current millisecond time with the pana. Panas within one batch
                // are distinct, so ids in the same batch stay unique even when they share a
                // millisecond.
                val newBid = MotorBid(
                    id = System.currentTimeMillis().toString() + pana,
                    pana = pana,
                    points = points,
                    session = selectedSession
                )
                bids.add(newBid)
                addedCount++
            }
        }

        bidsAdapter.notifyDataSetChanged()
        // Clearing the digits fires the watcher, which empties the chips and selectedPanas ready
        // for the next entry.
        etDigits.text.clear() // Clear inputs after adding
        etPoints.text.clear()
        updateDisplay()
        showToast("$addedCount bids added!")
    }

    /**
     * The bid is looked up by id rather than by adapter position, so deletes stay correct after
     * earlier removals have shifted the positions.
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

    /**
     * Toggles the empty state and recomputes the count and points total from the list each time.
     * The total turns to the highlight color when it is greater than the last fetched balance.
     */
    private fun updateDisplay() {
        if (bids.isEmpty()) {
            tvEmptyBids.visibility = View.VISIBLE
            rvBids.visibility = View.GONE
        } else {
            tvEmptyBids.visibility = View.GONE
            rvBids.visibility = View.VISIBLE
        }

        tvTotalBids.text = bids.size.toString()
        val totalPoints = bids.sumOf { it.points }
        tvTotalPoints.text = "₹$totalPoints"

        // Highlight the total when it exceeds the balance
        if (totalPoints > currentBalance) {
            tvTotalPoints.setTextColor(0xFFF44336.toInt())
        } else {
            tvTotalPoints.setTextColor(this.resources.getColor(R.color.primary, null))
        }
    }

    /**
     * Paints the selected button first, then dims any unavailable session. The alpha is only ever
     * lowered here.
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

        // Visual feedback for disabled sessions
        if (!isOpenSessionAvailable) {
            btnOpenSession.alpha = 0.5f
        }
        if (!isCloseSessionAvailable) {
            btnCloseSession.alpha = 0.5f
        }
    }

    /**
     * This runs on the IO dispatcher. A successful body updates currentBalance. Because
     * updateDisplay is not called here, the total's color picks up the new balance on the next add
     * or delete.
     */
    @SuppressLint("SetTextI18n")
    private fun fetchBalance() {
        // Without a stored mobile nothing is fetched. A network or parse failure leaves the
        // previous balance in place and is shown.
        val mobile = prefManager.getMobile()?.trim()
        if (mobile != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                    if (response.isSuccessful && response.body()?.success == true) {
                        val data = response.body()?.data
                        // Thousands separators are stripped before parsing. For example,
                        // "1,250.00" becomes 1250.0, and a missing or unparsable balance becomes
                        // 0.0.
                        currentBalance = data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                        withContext(Dispatchers.Main) {
                            // "%.0f" rounds to whole units in the default locale. For example,
                            // 1250.6 is shown as "₹1251".
                            tvBalance.text = "₹${String.format("%.0f", currentBalance)}"
                        }
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) { showToast("Network error while fetching wallet balance") }
                }
            }
        }
    }

    /**
     * Turns a raw response into a success flag and a message. A non-2xx response gives (false,
     * "Failed: <code>"). For a Map body, success defaults to true when the key is missing or not a
     * Boolean, and message is null unless it is a String. For example, {"message":"ok"} gives
     * (true, "ok").
     */
    private fun parseResult(response: Response<Any>): Pair<Boolean, String?> {
        if (!response.isSuccessful) {
            return Pair(false, "Failed: ${response.code()}")
        }
        val body = response.body()
        val success = ((body as? Map<*, *>)?.get("success") as? Boolean) ?: true
        val message = (body as? Map<*, *>)?.get("message") as? String
        return Pair(success, message)
    }

    /**
     * The order is: check the bids are present, check the sessions, check the mobile number, lock
     * the button, then on IO re-read the balance, map the bids, and call BidPlacer. Every path out
     * of the coroutine re-enables the button on the main thread, and success finishes the
     * activity.
     */
    @SuppressLint("SetTextI18n")
    private fun submitBids() {
        if (bids.isEmpty()) {
            showToast("Please add at least one bid")
            return
        }

        // Validate all bids against session availability once more
        for (bid in bids) {
            // Each bid's own session is checked, not only the selected one. The first closed
            // session stops the submit, and isSessionStillOpen may already have finished the
            // screen.
            if (!isSessionStillOpen(bid.session)) {
                showToast("Some bids are for closed sessions. Please remove them.")
                return
            }
        }

        val mobile = prefManager.getMobile()?.trim()
        if (mobile.isNullOrEmpty()) {
            showToast("Missing user mobile, please re-login")
            return
        }

        // The required total is the plain sum of bid points. For example, bids of 10, 20 and 20
        // need 50.0.
        val totalPoints = bids.sumOf { it.points }.toDouble()

        btnSubmit.isEnabled = false
        btnSubmit.text = "Submitting..."
        // The bids are taken now, as a delete on the main thread may change the list meanwhile
        val sending = bids.toList()

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The balance is fetched again here instead of using currentBalance, so the check
                // uses the server's value at submit time.
                val balResp = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                val balance = if (balResp.isSuccessful && balResp.body()?.success == true) {
                    balResp.body()?.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                } else 0.0

                // A failed or unsuccessful balance call counts as 0.0, so any positive total is
                // refused with the insufficient-balance message.
                if (balance < totalPoints) {
                    withContext(Dispatchers.Main) {
                        btnSubmit.isEnabled = true
                        btnSubmit.text = "SUBMIT BIDS"
                        showToast("Insufficient balance. Available: ₹${String.format("%.2f", balance)}")
                    }
                    return@launch
                }

                // Prepare bids with correct field names based on session
                val bidsList = sending.map { bid ->
                    val map = mutableMapOf<String, Any>(
                        "game_type" to gtype.toString(),
                        "amount" to bid.points.toDouble(),
                        "session" to bid.session.lowercase()
                    )
                    // Session-specific panna fields
                    if (bid.session.equals("Open", ignoreCase = true)) {
                        // The pana goes under open_panna or close_panna by session. For example,
                        // an Open bid for "123" at 10 points with gtype 3 maps to game_type "3",
                        // amount 10.0, session "open" and open_panna "123".
                        map["open_panna"] = bid.pana
                    } else {
                        map["close_panna"] = bid.pana
                    }
                    map
                }

                // Only result.success and result.message are read from the call's result.
                val result = app.bidding.BidPlacer.placeBids(
                    mobile = mobile,
                    gameName = gameName,
                    bids = bidsList
                )

                withContext(Dispatchers.Main) {
                    btnSubmit.isEnabled = true
                    btnSubmit.text = "SUBMIT BIDS"

                    if (result.success) {
                        showToast("Bids placed successfully!")
                        finish()
                    } else {
                        showToast(result.message)
                    }
                }
            } catch (e: Exception) {
                // Any exception thrown in the coroutine, from either network call, lands here and
                // shows its message.
                withContext(Dispatchers.Main) {
                    btnSubmit.isEnabled = true
                    btnSubmit.text = "SUBMIT BIDS"
                    showToast("Error: ${e.message}")
                }
            }
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Kept as a separate entry point from onCreate. It currently just draws the timer for the
     * selected session.
     */
    private fun startCountdown() {
        updateTimer()
    }

    /**
     * Counts down to today's time for the selected session. For example, at 14:30:00 with openTime
     * "03:00 PM", the difference is 1800 s, or 1,800,000 ms, and the first tick shows about
     * "00:30:00". If there is no parsable time or the time has passed, it shows "00:00:00" and
     * starts no timer, so onFinish never runs.
     */
    private fun updateTimer() {
        countDownTimer?.cancel()
        val now = LocalTime.now()

        // Count down to the time of the selected session
        val targetTime = parseTimeString(if (selectedSession == "Open") openTime else closeTime)

        // Duration.seconds drops the sub-second part, so a target less than a second away gives 0
        // and is treated as passed.
        var diff = 0L
        if (targetTime != null && now.isBefore(targetTime)) {
            val duration = Duration.between(now, targetTime)
            diff = duration.seconds

            if (diff > 0) {
                diff *= 1000
            } else {
                diff = 0
            }
        }

        if (diff <= 0) {
            tvTimer.text = "00:00:00"
            tvTimer.setTextColor(ContextCompat.getColor(this, R.color.error))
            return
        }

        countDownTimer = object : CountDownTimer(diff, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The milliseconds are converted to h:m:s. For example, 3,725,000 ms is 3725 s,
                // which shows as "01:02:05". Under 300 s the text turns to the error color.
                val secondsLeft = millisUntilFinished / 1000
                val h = secondsLeft / 3600
                val m = (secondsLeft % 3600) / 60
                val s = secondsLeft % 60

                tvTimer.text = String.format("%02d:%02d:%02d", h, m, s)

                // Update color for last 5 minutes
                val color = if (secondsLeft < 300) {
                    ContextCompat.getColor(this@MotorActivity, R.color.error)
                } else {
                    ContextCompat.getColor(this@MotorActivity, R.color.primary)
                }
                tvTimer.setTextColor(color)
            }

            override fun onFinish() {
                tvTimer.text = "00:00:00"
                tvTimer.setTextColor(ContextCompat.getColor(this@MotorActivity, R.color.error))

                // Refresh session status
                val alertMsg: String
                // When Open ends and Close is still available, the screen switches to Close and
                // restarts the countdown without finishing. Otherwise it marks the session closed,
                // shows why, and closes the screen.
                if (selectedSession == "Open") {
                    isOpenSessionAvailable = false
                    if (isCloseSessionAvailable) {
                        // Open band hua — ab Close session shuru ho raha hai
                        selectedSession = "Close"
                        updateSessionButtons()
                        // Switch timer to close countdown
                        updateTimer()
                        showToast("Open session closed! Switched to Close session.")
                        return
                    } else {
                        alertMsg = "Market is now fully closed!"
                    }
                } else {
                    // Close session ka time aa gaya — market fully closed
                    isCloseSessionAvailable = false
                    // The flag is cleared even though finish follows, matching the Open branch.
                    alertMsg = "Close session closed! Market is now fully closed."
                }
                showToast(alertMsg)
                finish()
            }
        }.start()
    }

    /**
     * Back always closes this screen directly, without any confirmation.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is stopped so no tick or onFinish writes to views or calls finish after
        // destruction.
        countDownTimer?.cancel()
    }

    /**
     * This is an inner class, so the rows can use the activity's resources. It reads the same list
     * instance the activity mutates, and the item count follows that list.
     */
    inner class MotorBidsAdapter(
        private val bids: List<MotorBid>,
        private val onDelete: (String) -> Unit
    ) : RecyclerView.Adapter<MotorBidsAdapter.MotorBidViewHolder>() {

        inner class MotorBidViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvSession: TextView = itemView.findViewById(R.id.tvSession)
            private val tvPana: TextView = itemView.findViewById(R.id.tvPana)
            private val tvPoints: TextView = itemView.findViewById(R.id.tvPoints)
            private val btnDelete: ImageView = itemView.findViewById(R.id.btnDelete)

            fun bind(bid: MotorBid) {
                tvSession.text = bid.session
                tvPana.text = bid.pana
                tvPoints.text = "₹${bid.points}"
                // The delete callback captures the bid's id, not its position, so deleteBid can
                // find it after the list has shifted.
                btnDelete.setOnClickListener { onDelete(bid.id) }
            }
        }

        /**
         * The row is inflated without attaching it, since the RecyclerView adds it to the parent
         * itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MotorBidViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_pana_bid, parent, false)
            return MotorBidViewHolder(view)
        }

        override fun onBindViewHolder(holder: MotorBidViewHolder, position: Int) {
            holder.bind(bids[position])
        }

        override fun getItemCount() = bids.size
    }
}
