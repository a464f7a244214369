/*
 * Lets a user pick single, double and triple panas for one entered digit and place a bid of equal
 * points on each, for the Open or Close session of a game. onCreate reads the game from the
 * intent, settles which sessions are still open, wires the views, starts the countdown and
 * launches two background fetches, one for the wallet balance and one for used digits. The
 * selected panas live in one mutable list that the chip adapter shares by reference, so every
 * change to it is followed by notifyDataSetChanged and updateDisplay. Submission rechecks the
 * session clock and re-reads the balance on the IO dispatcher. It then builds one bid map per pana
 * and hands them to BidPlacer, returning to the main thread for every view change.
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
import android.widget.CheckBox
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

/**
 * Screen state is held in plain fields and read and written on the main thread, apart from the
 * coroutine bodies that switch to Dispatchers.IO.
 */
class SPDPTPActivity : AppCompatActivity() {

    private lateinit var prefManager: UserSessionPrefs

    // UI Components
    private lateinit var btnBack: ImageView
    private lateinit var tvGameName: TextView
    private lateinit var tvGameType: TextView
    private lateinit var tvTimer: TextView
    private lateinit var tvDate: TextView
    private lateinit var btnOpenSession: TextView
    private lateinit var btnCloseSession: TextView

    private lateinit var cbSinglePana: CheckBox
    private lateinit var cbDoublePana: CheckBox
    private lateinit var cbTriplePana: CheckBox
    private lateinit var etDigit: EditText
    private lateinit var btnFetchPanas: Button
    private lateinit var btnClearAll: TextView

    private lateinit var rvPanas: RecyclerView
    private lateinit var tvEmptyPanas: TextView
    private lateinit var tvPanaCount: TextView
    private lateinit var tvPanaBreakdown: TextView // "SP: X | DP: Y | TP: Z | SP Digits: W"

    private lateinit var etPoints: EditText
    private lateinit var tvTotalPreview: TextView
    private lateinit var tvBalance: TextView
    private lateinit var tvTotalPanas: TextView
    private lateinit var tvTotalPoints: TextView
    private lateinit var btnSubmit: Button

    // Data
    private var gameId: Int = 0
    private var gameName = ""
    private var gameType = ""
    private var isStarline = false
    private var openTime = ""
    private var closeTime = ""

    /**
     * Holds "Open" or "Close". Submission sends it lowercased, and it picks which cutoff time,
     * which server digit set and which pana key apply.
     */
    private var selectedSession = "Open"
    /**
     * This same list object is handed to PanaChipAdapter, so it must be mutated in place and never
     * reassigned, or the chips would stop reflecting it.
     */
    private val selectedPanas = mutableListOf<PanaWithType>()

    /**
     * Used only to colour the total in updateDisplay. submitBids does not trust it and fetches a
     * fresh balance before placing bids.
     */
    private var currentBalance = 0.0
    /**
     * The shown code only ever turns these two flags from true to false, whether from the intent,
     * the clock or a finished countdown.
     */
    private var isOpenSessionAvailable = true
    private var isCloseSessionAvailable = true

    /**
     * At most one timer is kept, because updateTimer cancels the previous one before creating a
     * new one.
     */
    private var countDownTimer: CountDownTimer? = null
    private lateinit var panaAdapter: PanaChipAdapter

    // Track used digits from server
    private var serverUsedOpenDigits = mutableSetOf<String>()
    /**
     * Both server sets are replaced as a whole by fetchUsedDigitsFromServer on the main thread.
     * Until that call succeeds they stay empty, and a failed fetch leaves them unchanged.
     */
    private var serverUsedCloseDigits = mutableSetOf<String>()

    companion object {
        // Each getter delegates to PanaLookup on every access, and its map is keyed by the digit
        // that fetchPanas looks up. A missing key is treated there as an empty list.
        val SINGLE_PANA_MAP: Map<Int, List<String>>
            get() = PanaLookup.singlePanasBySum

        val DOUBLE_PANA_MAP: Map<Int, List<String>>
            get() = PanaLookup.doublePanasBySum

        val TRIPLE_PANA_MAP: Map<Int, List<String>>
            get() = PanaLookup.triplePanasBySum
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sp_dp_tp)

        prefManager = UserSessionPrefs(this)
        gameId   = intent.getIntExtra("game_id", 0)
        gameName = intent.getStringExtra("game_name") ?: "KALYAN"
        gameType = intent.getStringExtra("game_type") ?: "SP DP TP"
        openTime = intent.getStringExtra("open_time") ?: ""
        closeTime = intent.getStringExtra("close_time") ?: ""
        isStarline = intent.getBooleanExtra("is_starline", false)

        // The two intent flags are applied in order, so a starline game that is also marked
        // close-only ends up with both sessions unavailable and "Open" selected.
        val closeSessionOnly = intent.getBooleanExtra("close_session_only", false)
        if (closeSessionOnly) {
            isOpenSessionAvailable = false
            selectedSession = "Close"
        }

        if (isStarline) {
            isCloseSessionAvailable = false
            selectedSession = "Open"
        }

        // The clock check runs before initViews, so the first updateSessionButtons call already
        // draws the final selection. Views must be bound before the adapter, the listeners, the
        // watcher and updateDisplay touch them.
        checkSessionAvailability()
        initViews()
        setupRecyclerView()
        setupClickListeners()
        setupPointsWatcher()
        startCountdown()
        fetchUsedDigitsFromServer()
        updateDisplay()
    }

    /**
     * Marks a session unavailable once the current time is at or past its cutoff. For example,
     * with openTime "11:00 AM" and the time now 11:00:00, Open is closed. It then moves the
     * selection to the only session left. It returns false, changing nothing more, when both
     * sessions are gone.
     */
    private fun checkSessionAvailability(): Boolean {
        val now = LocalTime.now()
        val open = parseTimeString(openTime)
        val close = parseTimeString(closeTime)

        if (open != null && (now.isAfter(open) || now == open)) isOpenSessionAvailable = false
        if (close != null && (now.isAfter(close) || now == close)) isCloseSessionAvailable = false

        if (!isOpenSessionAvailable && !isCloseSessionAvailable) return false

        // When both sessions are still open, the selection chosen from the intent is left as it
        // is.
        if (!isOpenSessionAvailable && isCloseSessionAvailable) selectedSession = "Close"
        else if (isOpenSessionAvailable && !isCloseSessionAvailable) selectedSession = "Open"
        return true
    }

    private fun initViews() {
        btnBack        = findViewById(R.id.btnBack)
        tvGameName     = findViewById(R.id.tvGameName)
        tvGameType     = findViewById(R.id.tvGameType)
        tvTimer        = findViewById(R.id.tvTimer)
        tvDate         = findViewById(R.id.tvDate)
        btnOpenSession  = findViewById(R.id.btnOpenSession)
        btnCloseSession = findViewById(R.id.btnCloseSession)
        cbSinglePana   = findViewById(R.id.cbSinglePana)
        cbDoublePana   = findViewById(R.id.cbDoublePana)
        cbTriplePana   = findViewById(R.id.cbTriplePana)
        etDigit        = findViewById(R.id.etDigit)
        btnFetchPanas  = findViewById(R.id.btnFetchPanas)
        btnClearAll    = findViewById(R.id.btnClearAll)
        rvPanas        = findViewById(R.id.rvPanas)
        tvEmptyPanas   = findViewById(R.id.tvEmptyPanas)
        tvPanaCount    = findViewById(R.id.tvPanaCount)
        tvPanaBreakdown = findViewById(R.id.tvPanaBreakdown)
        etPoints       = findViewById(R.id.etPoints)
        tvTotalPreview = findViewById(R.id.tvTotalPreview)
        tvBalance      = findViewById(R.id.tvBalance)
        tvTotalPanas   = findViewById(R.id.tvTotalPanas)
        tvTotalPoints  = findViewById(R.id.tvTotalPoints)
        btnSubmit      = findViewById(R.id.btnSubmit)

        // The balance fetch starts here, after the views are bound, because its result is written
        // to tvBalance.
        fetchBalance()

        tvGameName.text = "$gameName - $gameType"
        tvGameType.text = "Select pana types and enter digit"
        // Today's date comes from the device clock and default locale and is shown only for
        // display.
        tvDate.text     = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(Date())

        updateSessionButtons()
    }

    /**
     * The highlight follows selectedSession. Alpha is only ever lowered here, so a button dimmed
     * once stays dimmed for the life of the screen.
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
        if (!isOpenSessionAvailable)  btnOpenSession.alpha = 0.5f
        if (!isCloseSessionAvailable) btnCloseSession.alpha = 0.5f
    }

    /**
     * Returns null for an empty or unparseable string. The callers read null as "no cutoff", so
     * that session is never closed by the clock.
     */
    private fun parseTimeString(s: String): LocalTime? {
        return try {
            // Uppercasing lets lowercase markers parse, so "03:30 pm" becomes "03:30 PM" and the
            // "hh:mm a" pattern yields 15:30.
            val t = s.trim().uppercase(Locale.ENGLISH)
            // The patterns are tried in order and the first that parses wins. "15:30:00" fails the
            // first pattern for lack of a marker and then matches "HH:mm:ss".
            listOf(
                DateTimeFormatter.ofPattern("hh:mm:ss a", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("HH:mm:ss", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH)
            ).firstNotNullOfOrNull { f -> try { LocalTime.parse(t, f) } catch (_: Exception) { null } }
        } catch (_: Exception) { null }
    }

    /**
     * Every edit of the points field recomputes the totals, so the preview and the balance colour
     * stay current while the user types.
     */
    private fun setupPointsWatcher() {
        etPoints.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { updateDisplay() }
        })
    }

    private fun setupRecyclerView() {
        panaAdapter = PanaChipAdapter(selectedPanas) { removePana(it) }
        // The chips are laid out six per row.
        rvPanas.layoutManager = GridLayoutManager(this, 6)
        rvPanas.adapter = panaAdapter
    }

    private fun removePana(pana: PanaWithType) {
        // The instance passed in comes from bind, and so from this list, which means the matching
        // element is the one removed.
        selectedPanas.remove(pana)
        panaAdapter.notifyDataSetChanged()
        updateDisplay()
    }

    private fun setupClickListeners() {
        btnBack.setOnClickListener { finish() }

        // Open session click — only while the open session is still available
        btnOpenSession.setOnClickListener {
            // A closed session cannot be selected, so the current selection and timer stay as they
            // are.
            if (!isOpenSessionAvailable) {
                showToast("Open session is closed. Closed at $openTime")
                return@setOnClickListener
            }
            selectedSession = "Open"
            // The selection is cleared on a switch because each pana is sent as open_panna or
            // close_panna according to the session current at submission.
            clearSelection()
            updateSessionButtons()
            updateDisplay()
            // This restarts the countdown against the newly selected session's cutoff.
            updateTimer()
        }

        // Close session click — only while the close session is still available
        btnCloseSession.setOnClickListener {
            if (!isCloseSessionAvailable) {
                showToast("Close session is closed. Closed at $closeTime")
                return@setOnClickListener
            }
            selectedSession = "Close"
            clearSelection()
            updateSessionButtons()
            updateDisplay()
            updateTimer()
        }

        btnFetchPanas.setOnClickListener { fetchPanas() }
        btnClearAll.setOnClickListener   { clearSelection() }
        btnSubmit.setOnClickListener     { submitBids() }
    }

    /**
     * This empties the shared list in place, so the adapter sees the change after the notify.
     */
    private fun clearSelection() {
        selectedPanas.clear()
        panaAdapter.notifyDataSetChanged()
        updateDisplay()
    }

    private fun fetchBalance() {
        // With no stored mobile the fetch is skipped and the balance stays 0.0.
        val mobile = prefManager.mobile?.trim() ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val resp = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                if (resp.isSuccessful && resp.body()?.success == true) {
                    // Commas are stripped before parsing, e.g. "1,250.50" becomes 1250.5. An
                    // unparseable value becomes 0.0. Failures leave the previous value; a network
                    // error is shown.
                    val raw = resp.body()?.data?.balance?.replace(",", "")
                    currentBalance = raw?.toDoubleOrNull() ?: 0.0
                    // The shown balance is rounded to whole rupees, so 1250.5 is displayed as
                    // "₹1250" or "₹1251" depending on how %.0f rounds.
                    withContext(Dispatchers.Main) { tvBalance.text = "₹${String.format("%.0f", currentBalance)}" }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { showToast("Network error while fetching wallet balance") }
            }
        }
    }

    // ── Fetch panas — filter already-selected ones ────────

    private fun fetchPanas() {
        // The entry must be a single integer from 0 to 9. "12" or "a" is refused with a toast
        // before any list is touched.
        val digitStr = etDigit.text.toString()
        if (digitStr.isEmpty()) { showToast("Please enter a digit (0-9)"); return }
        val digit = digitStr.toIntOrNull()
        if (digit == null || digit !in 0..9) { showToast("Please enter a valid digit (0-9)"); return }
        if (!cbSinglePana.isChecked && !cbDoublePana.isChecked && !cbTriplePana.isChecked) {
            showToast("Please select at least one pana type (SP, DP, or TP)"); return
        }

        // Counts only panas that are new to the list, and this count decides which closing toast
        // appears.
        var addedCount = 0

        // The duplicate check compares the pana string across every type already in the list, so a
        // pana that is already present is skipped even when a different type code would be
        // attached to it. Codes 3, 4 and 5 mark SP, DP and TP.
        if (cbSinglePana.isChecked) {
            (SINGLE_PANA_MAP[digit] ?: emptyList()).forEach { pana ->
                if (selectedPanas.none { it.pana == pana }) {
                    selectedPanas.add(PanaWithType(pana, 3)); addedCount++
                }
            }
        }
        if (cbDoublePana.isChecked) {
            (DOUBLE_PANA_MAP[digit] ?: emptyList()).forEach { pana ->
                if (selectedPanas.none { it.pana == pana }) {
                    selectedPanas.add(PanaWithType(pana, 4)); addedCount++
                }
            }
        }
        if (cbTriplePana.isChecked) {
            (TRIPLE_PANA_MAP[digit] ?: emptyList()).forEach { pana ->
                if (selectedPanas.none { it.pana == pana }) {
                    selectedPanas.add(PanaWithType(pana, 5)); addedCount++
                }
            }
        }

        // The whole list is re-sorted by its pana string after each fetch, so chips from different
        // digits and types interleave in string order.
        if (selectedPanas.size > 1) selectedPanas.sortBy { it.pana }
        panaAdapter.notifyDataSetChanged()
        // The digit box is cleared so that the next digit can be typed straight away.
        etDigit.text.clear()
        updateDisplay()

        // Pressing fetch again for the same digit and types adds 0, which gives the "already
        // added" message.
        if (addedCount > 0) showToast("$addedCount panas added for digit $digit")
        else showToast("All panas for digit $digit are already added")
    }

    // ── Fetch used digits from server ────────────────────────

    private fun fetchUsedDigitsFromServer() {
        // Without a mobile the server sets stay empty, and only local SP panas count toward the SP
        // Digits figure.
        val mobile = prefManager.mobile?.trim() ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Fetch for Single Panna (type 3)
                val resp = RetrofitClient.apiService.getUsedDigits(
                    mapOf("mobile" to mobile, "game_name" to gameName, "game_type" to "3")
                )
                // The request asks for game_type "3" only, and its open and close digit lists fill
                // the two server sets.
                if (resp.isSuccessful && resp.body()?.success == true) {
                    val body = resp.body()?.data
                    // The sets are swapped on the main thread, where updateDisplay reads them.
                    withContext(Dispatchers.Main) {
                        serverUsedOpenDigits = body?.openDigits?.toMutableSet() ?: mutableSetOf()
                        serverUsedCloseDigits = body?.closeDigits?.toMutableSet() ?: mutableSetOf()
                        updateDisplay()
                    }
                }
            } catch (e: Exception) {
                // A failure is only logged, and the previous sets remain.
                Log.e("SPDPTPActivity", "Failed to fetch used digits", e)
            }
        }
    }

    // ── getUsedSPDigits ─────────────────────────────

    private fun getUsedSPDigitsForSession(selectedSession: String): Set<String> {
        // Each local SP pana is reduced to the last digit of its digit sum. For example, "128"
        // gives 1+2+8=11, so it counts as "1".
        val localSP = selectedPanas
            .filter { it.type == 3 }   // type 3 = SP
            .map { pt ->
                pt.pana.sumOf { it.digitToInt() } % 10
            }
            .map { it.toString() }
            .toSet()

        // The parameter, not the field, picks the server set. updateDisplay passes the current
        // selection.
        val serverSP = if (selectedSession == "Open") serverUsedOpenDigits
        else serverUsedCloseDigits

        // The union removes duplicates, so a digit used both locally and on the server counts
        // once.
        return localSP + serverSP
    }

    // ── submitBids ──────────────

    private fun parseResult(resp: Response<Any>): Pair<Boolean, String?> {
        if (!resp.isSuccessful) return Pair(false, "Failed: ${resp.raw().message}")
        val body = resp.body() as? Map<*, *>
        val success = body?.get("success") as? Boolean ?: true
        val message = body?.get("message") as? String
        return Pair(success, message)
    }

    /**
     * Guards run in order: at least one pana, positive whole points, a still-open session and a
     * stored mobile. Each failing guard shows a toast or changes the session and then stops.
     */
    private fun submitBids() {
        if (selectedPanas.isEmpty()) { showToast("Please fetch panas first"); return }
        val pointsStr = etPoints.text.toString()
        val pointsEach = pointsStr.toIntOrNull()
        if (pointsStr.isEmpty() || pointsEach == null || pointsEach <= 0) {
            showToast("Please enter valid points"); return
        }

        // This may mark the session closed, or move the selection to Close, before returning
        // false. The user must then press submit again.
        if (!isSessionStillOpen(selectedSession)) return

        val mobile = prefManager.mobile?.trim()
        if (mobile.isNullOrEmpty()) { showToast("Missing user mobile, please re-login"); return }

        // The cost is computed as a Long so that a large count times points cannot overflow an
        // Int. For example, 40 panas at 25 points each come to 1000.
        val totalPoints = selectedPanas.size * pointsEach.toLong()
        // The button is disabled until every path below re-enables it on the main thread, which
        // blocks a second submission while this one runs.
        btnSubmit.isEnabled = false
        btnSubmit.text = "Submitting..."
        // The panas and session are taken now, as the main thread may change them while the
        // request runs.
        val panas = selectedPanas.toList()
        val session = selectedSession

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Fresh balance
                var balance = 0.0
                // If this call is unsuccessful, balance stays 0.0, so any positive total is
                // refused below as insufficient.
                val balResp = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                if (balResp.isSuccessful && balResp.body()?.success == true) {
                    balance = balResp.body()?.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                }

                if (balance < totalPoints) {
                    withContext(Dispatchers.Main) {
                        btnSubmit.isEnabled = true; btnSubmit.text = "SUBMIT BIDS"
                        showToast("Insufficient balance. Available: ₹${String.format("%.2f", balance)}")
                    }
                    return@launch
                }

                // One map is built per pana. Its type code becomes game_type as a string and the
                // equal points become amount as a Double.
                val bids = panas.map { pt ->
                    val map = mutableMapOf<String, Any>(
                        "game_type" to pt.type.toString(),  // "3"/"4"/"5"
                        "amount"    to pointsEach.toDouble(),
                        "session"   to session.lowercase()   // "open"/"close"
                    )
                    // The pana goes under open_panna or close_panna according to the session
                    // captured above.
                    if (session.contains("Open")) map["open_panna"]  = pt.pana
                    else map["close_panna"] = pt.pana
                    map
                }

                // placeBids runs on the IO dispatcher. Its success and message decide between
                // closing the screen and showing the error.
                val result = BidPlacer.placeBids(mobile, gameName, bids)

                withContext(Dispatchers.Main) {
                    btnSubmit.isEnabled = true; btnSubmit.text = "SUBMIT BIDS"
                    if (result.success) {
                        showToast("${panas.size} bids placed successfully!")
                        finish()
                    } else {
                        showToast(result.message)
                        // After a refusal the used digits are reloaded, so the SP Digits count
                        // reflects what the server now holds.
                        fetchUsedDigitsFromServer()
                    }
                }
            } catch (e: Exception) {
                // Any thrown error restores the button and shows the exception text.
                withContext(Dispatchers.Main) {
                    btnSubmit.isEnabled = true; btnSubmit.text = "SUBMIT BIDS"
                    showToast("Error: ${e.message}")
                }
            }
        }
    }

    /**
     * This checks the cutoff of the session being submitted against the current time. It also
     * updates the availability flags and buttons so that the screen matches what the clock now
     * says.
     */
    private fun isSessionStillOpen(session: String): Boolean {
        val now = LocalTime.now()
        val open = parseTimeString(openTime)
        val close = parseTimeString(closeTime)

        if (session.contains("Open") && open != null && (now.isAfter(open) || now == open)) {
            showToast("Open session is closed! Closed at $openTime")
            isOpenSessionAvailable = false
            updateSessionButtons()
            // Open has closed, so the selection moves to Close when Close is available. The
            // selected panas are not cleared here, unlike a manual switch.
            if (isCloseSessionAvailable) { selectedSession = "Close"; updateSessionButtons() }
            return false
        }
        if (session.contains("Close") && close != null && (now.isAfter(close) || now == close)) {
            showToast("Close session is closed! Closed at $closeTime")
            isCloseSessionAvailable = false
            updateSessionButtons()
            return false
        }
        // The screen closes only when neither of the checks above returned and both sessions are
        // already flagged unavailable.
        if (!isOpenSessionAvailable && !isCloseSessionAvailable) {
            showToast("Market is now fully closed!"); finish(); return false
        }
        return true
    }

    /**
     * Recomputes every summary view from selectedPanas, the points field, the SP digit sets and
     * currentBalance, so it can be called after any change to them.
     */
    private fun updateDisplay() {
        val spCount = selectedPanas.count { it.type == 3 }
        val dpCount = selectedPanas.count { it.type == 4 }
        val tpCount = selectedPanas.count { it.type == 5 }
        val total   = selectedPanas.size

        if (total == 0) { tvEmptyPanas.visibility = View.VISIBLE; rvPanas.visibility = View.GONE }
        else            { tvEmptyPanas.visibility = View.GONE;    rvPanas.visibility = View.VISIBLE }

        tvPanaCount.text = "$total Panas"

        // Show SP digits used (dedup from local selected + server)
        val spDigitsUsed = getUsedSPDigitsForSession(selectedSession)
        // The SP Digits figure is the size of the union from getUsedSPDigitsForSession, not the
        // number of SP panas.
        tvPanaBreakdown.text = "SP: $spCount | DP: $dpCount | TP: $tpCount | SP Digits: ${spDigitsUsed.size}"

        tvTotalPanas.text = total.toString()

        // Empty or non-numeric points count as 0, so the preview reads "N Panas x ₹0 = ₹0".
        val points = etPoints.text.toString().toIntOrNull() ?: 0
        // For example, 12 panas at 10 points give 120. That total is shown and compared with
        // currentBalance below.
        val totalPoints = total * points.toLong()
        tvTotalPreview.text = "$total Panas x ₹$points = ₹$totalPoints"
        tvTotalPoints.text  = "₹$totalPoints"

        // The warning colour is used only when the total exceeds the last fetched balance, and an
        // equal total keeps the primary colour.
        tvTotalPoints.setTextColor(
            if (totalPoints > currentBalance) 0xFFF44336.toInt()
            else resources.getColor(R.color.primary)
        )
    }

    private fun showToast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    /**
     * No separate setup is needed, because updateTimer both starts and restarts the countdown.
     */
    private fun startCountdown() = updateTimer()

    /**
     * Counts down to the selected session's cutoff and shows hours, minutes and seconds. When the
     * cutoff arrives, onFinish moves the screen to Close or closes it.
     */
    private fun updateTimer() {
        // The old timer is cancelled first, so that a stale onFinish cannot switch sessions after
        // a manual change.
        countDownTimer?.cancel()
        val now = LocalTime.now()
        // When the cutoff is missing, unparseable or already past, no timer starts and the display
        // stays at 00:00:00. A cutoff that falls after midnight is therefore never counted down.
        val target = parseTimeString(if (selectedSession == "Open") openTime else closeTime)

        if (target != null && now.isBefore(target)) {
            // Duration seconds are truncated, so with under one second left secs is 0 and the else
            // branch shows zeros.
            val secs = Duration.between(now, target).seconds
            if (secs > 0) {
                // The timer runs for whole seconds and ticks every 1000 ms.
                countDownTimer = object : CountDownTimer(secs * 1000, 1000) {
                    override fun onTick(ms: Long) {
                        // Hours, minutes and seconds are split from the remaining milliseconds.
                        // For example, 3,725,000 ms gives h=1, m=2, s=5, shown as "01:02:05".
                        val h = ms / 3600000
                        val m = (ms % 3600000) / 60000
                        val s = (ms % 60000) / 1000
                        tvTimer.text = String.format("%02d:%02d:%02d", h, m, s)
                        // Under 300000 ms, which is five minutes, the text takes the error colour.
                        tvTimer.setTextColor(
                            if (ms < 300000) ContextCompat.getColor(this@SPDPTPActivity, R.color.error)
                            else ContextCompat.getColor(this@SPDPTPActivity, R.color.primary)
                        )
                    }
                    override fun onFinish() {
                        tvTimer.text = "00:00:00"
                        tvTimer.setTextColor(ContextCompat.getColor(this@SPDPTPActivity, R.color.error))
                        // When Open ends, the screen moves to Close with a fresh selection, as the
                        // Close button does, and restarts the countdown against closeTime if Close
                        // is still available. Otherwise it closes.
                        if (selectedSession == "Open") {
                            isOpenSessionAvailable = false
                            if (isCloseSessionAvailable) {
                                selectedSession = "Close"; clearSelection(); updateSessionButtons(); updateTimer()
                                showToast("Open session closed! Switched to Close session.")
                            } else { showToast("Market is now fully closed!"); finish() }
                        } else {
                            isCloseSessionAvailable = false
                            showToast("Close session closed! Market is now fully closed.")
                            finish()
                        }
                    }
                }.start()
            } else {
                // This branch is reached when the target is less than a second away.
                tvTimer.text = "00:00:00"
                tvTimer.setTextColor(ContextCompat.getColor(this, R.color.error))
            }
        } else {
            tvTimer.text = "00:00:00"
            tvTimer.setTextColor(ContextCompat.getColor(this, R.color.error))
        }
    }

    /**
     * The adapter reads the activity's list directly rather than a copy, and removal goes back to
     * the activity through onRemove.
     */
    inner class PanaChipAdapter(
        private val panas: List<PanaWithType>,
        private val onRemove: (PanaWithType) -> Unit
    ) : RecyclerView.Adapter<PanaChipAdapter.ChipViewHolder>() {

        inner class ChipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvPanaNumber: TextView = itemView.findViewById(R.id.tvPanaNumber)
            private val tvPanaType: TextView   = itemView.findViewById(R.id.tvPanaType)
            private val btnRemove: ImageView   = itemView.findViewById(R.id.btnRemove)

            fun bind(panaWithType: PanaWithType) {
                tvPanaNumber.text = panaWithType.pana
                // Type codes 3, 4 and 5 are labelled SP, DP and TP. Any other code gets an empty
                // label and the fallback tint.
                tvPanaType.text = when (panaWithType.type) {
                    3 -> "SP"
                    4 -> "DP"
                    5 -> "TP"
                    else -> ""
                }
                val color = when (panaWithType.type) {
                    3 -> 0xFFFF9800.toInt()
                    4 -> 0xFF2196F3.toInt()
                    5 -> 0xFF4CAF50.toInt()
                    else -> 0xFF666666.toInt()
                }
                // mutate() gives this chip its own drawable state, so tinting it does not recolour
                // other chips that share the same background.
                itemView.background.mutate().setTint(color)
                // The listener is set again on every bind, so a recycled holder removes the pana
                // it currently shows.
                btnRemove.setOnClickListener { onRemove(panaWithType) }
            }
        }

        /**
         * Every chip uses one layout, so the view type is ignored.
         */
        override fun onCreateViewHolder(parent: ViewGroup, vt: Int) =
            ChipViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sp_dp_tp_chip, parent, false))

        override fun onBindViewHolder(holder: ChipViewHolder, pos: Int) = holder.bind(panas[pos])
        override fun getItemCount() = panas.size
    }

    /**
     * Back simply finishes the screen, and the timer is cancelled in onDestroy.
     */
    override fun onBackPressed() = finish()
    /**
     * Cancelling the timer stops onTick and onFinish from touching views, or calling finish, after
     * the activity is destroyed.
     */
    override fun onDestroy() { super.onDestroy(); countDownTimer?.cancel() }
}
