/*
 * Lets the user pick several single digits (0 to 9), give one point amount, add one bid per picked
 * digit to a local list under the Open or Close session, and then submit that list. onCreate reads
 * the game details from intent extras and checks the session times against the clock before it
 * builds the screen. The digit grid fills selectedDigits, "add" turns those digits into Bid
 * entries in a bids list that is shared with BidsAdapter, and "submit" checks the times again,
 * fetches the wallet balance again and passes the bids to BidPlacer. selectedSession and the two
 * availability flags are shared by the clock checks, the session buttons and the countdown, which
 * moves the screen to Close or closes it when a session's time passes. Network calls run on the IO
 * dispatcher and switch to Main before they touch views.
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
import androidx.recyclerview.widget.RecyclerView
import app.bidding.BidPlacer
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
 * Keeps all screen state in fields of the activity. The nested adapter and the timer callbacks
 * read and change those same fields.
 */
class SingleDigitBulkActivity : AppCompatActivity() {

    private lateinit var btnBack: ImageView
    private lateinit var tvGameName: TextView
    private lateinit var tvGameType: TextView
    private lateinit var tvTimer: TextView
    private lateinit var tvDate: TextView
    private lateinit var btnOpenSession: TextView
    private lateinit var btnCloseSession: TextView
    private lateinit var tvSelectedDigits: TextView
    private lateinit var btnClearSelection: TextView
    private lateinit var etPoints: EditText
    private lateinit var tvTotalPreview: TextView
    private lateinit var btnAdd: Button
    private lateinit var rvBids: RecyclerView
    private lateinit var tvEmptyBids: TextView
    internal lateinit var tvBalance: TextView
    private lateinit var tvTotalBids: TextView
    private lateinit var tvTotalPoints: TextView
    internal lateinit var btnSubmit: Button

    /**
     * This is the same list instance that setupRecyclerView hands to BidsAdapter, so the adapter
     * sees every add and remove once it is notified. Each add makes one entry per digit, so the
     * same digit can appear more than once if it is added again later.
     */
    private val bids = mutableListOf<Bid>()
    private lateinit var bidsAdapter: BidsAdapter
    /**
     * A set, so a second tap on a digit removes it. mutableSetOf keeps insertion order, so tapping
     * 7 and then 2 shows "7, 2".
     */
    private val selectedDigits = mutableSetOf<Int>()
    /**
     * Stays null until setupDigitGrid runs. Until then, the `?.` calls that style the buttons do
     * nothing.
     */
    private var digitButtons: Map<Int, TextView>? = null

    /**
     * Holds "Open" or "Close". updateSessionButtons and updateTimer compare it exactly, while
     * isSessionStillOpen and submitBids only test the prefix.
     */
    internal var selectedSession = "Open"
    /**
     * Stays 0.0 until fetchBalance finishes. Until then, any non-zero total in updateDisplay is
     * shown in red.
     */
    internal var currentBalance = 0.0
    private var gameId = 0
    internal var gameName = ""
    private var gameType = ""
    /**
     * Sent as the "game_type" string value of every submitted bid.
     */
    internal var gtype: Int = 1
    private var openTime = ""
    private var closeTime = ""
    /**
     * The shown code only ever sets these flags to false and never sets them back to true, so once
     * a session is closed it stays closed for the life of this screen.
     */
    internal var isOpenSessionAvailable = true
    internal var isCloseSessionAvailable = true
    
    // Server used digits
    internal var serverUsedOpenDigits: Set<String> = mutableSetOf()
    internal var serverUsedCloseDigits: Set<String> = mutableSetOf()

    private lateinit var prefManager: UserSessionPrefs
    /**
     * Kept in a field so that updateTimer can cancel the previous countdown before it starts a new
     * one, and so that onDestroy can stop it.
     */
    private var countDownTimer: CountDownTimer? = null
    private var isStarline = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_digit_bulk)

        prefManager = UserSessionPrefs(this)

        gameId = intent.getIntExtra("game_id", 0)
        gameName = intent.getStringExtra("game_name") ?: "KALYAN"
        gameType = intent.getStringExtra("game_type") ?: "Single Digit Bulk"
        gtype = intent.getIntExtra("gtype", 1)
        openTime = intent.getStringExtra("open_time") ?: ""
        closeTime = intent.getStringExtra("close_time") ?: ""
        isStarline = intent.getBooleanExtra("is_starline", false)

        // When this flag is set, the screen starts on the Close session and the Open button is
        // marked unavailable.
        val closeSessionOnly = intent.getBooleanExtra("close_session_only", false)

        // Handle session availability
        if (closeSessionOnly) {
            isOpenSessionAvailable = false
            selectedSession = "Close"
        }
        
        // Starline games only have the Open session. If close_session_only is also set, both flags
        // end up false and checkSessionAvailability closes the screen.
        if (isStarline) {
            isCloseSessionAvailable = false
            selectedSession = "Open"
        }
        
        // Runs before initViews so updateSessionButtons styles the buttons from availability
        // already adjusted to the current time. With both sessions past, the screen closes.
        if (!checkSessionAvailability()) {
            showToast("Market is now fully closed!")
            finish()
            return
        }

        // The views must be bound before the grid, the listeners, the timer and updateDisplay
        // touch them. setupRecyclerView has to run before any bid can be added, because
        // addBulkBids uses bidsAdapter.
        initViews()
        setupDigitGrid()
        setupClickListeners()
        setupRecyclerView()
        setupPointsWatcher()
        startCountdown()
        updateDisplay()
        
        // Fetch used digits from server
        fetchUsedDigitsFromServer()
    }

    /**
     * Clears the flag of each session whose time has been reached; being exactly at the time
     * counts as closed. A time that cannot be parsed leaves its flag unchanged. Returns false only
     * when neither session is left, and otherwise moves selectedSession onto the one that remains.
     * Example: with open "10:00 AM", close "12:00 PM" and the clock at 11:00, Open is cleared,
     * Close is selected and the method returns true.
     */
    private fun checkSessionAvailability(): Boolean {
        val now = LocalTime.now()
        val openTimeLocal = parseTimeString(openTime)
        val closeTimeLocal = parseTimeString(closeTime)

        if (openTimeLocal != null && (now.isAfter(openTimeLocal) || now == openTimeLocal)) {
            isOpenSessionAvailable = false
        }
        if (closeTimeLocal != null && (now.isAfter(closeTimeLocal) || now == closeTimeLocal)) {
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

    // Tries each supported time format in turn; null if none matches
    private fun parseTimeString(timeStr: String): LocalTime? {
        try {
            // Uppercasing lets "10:30 am" match "hh:mm a". "9:05 PM" fails the two-digit-hour
            // pattern and matches "h:mm a", and "21:15" only matches "HH:mm". An empty extra
            // parses to null, and then the time checks skip that session.
            val normalized = timeStr.trim().uppercase(Locale.ENGLISH)
            val formatters = listOf<DateTimeFormatter>(
                DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("hh:mma", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH)
            )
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
        etPoints = findViewById(R.id.etPoints)
        tvTotalPreview = findViewById(R.id.tvTotalPreview)
        btnAdd = findViewById(R.id.btnAdd)
        rvBids = findViewById(R.id.rvBids)
        tvEmptyBids = findViewById(R.id.tvEmptyBids)
        tvBalance = findViewById(R.id.tvBalance)
        tvTotalBids = findViewById(R.id.tvTotalBids)
        tvTotalPoints = findViewById(R.id.tvTotalPoints)
        btnSubmit = findViewById(R.id.btnSubmit)

        // Starts in the background. The balance text and currentBalance are filled in later, after
        // the network call returns.
        fetchBalance()

        tvGameName.text = "$gameName - $gameType"
        tvGameType.text = "Select digits and place bulk bid"

        // The date is formatted with the device locale, so the month abbreviation follows the
        // phone's language.
        val dateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
        tvDate.text = dateFormat.format(Date())

        updateSessionButtons()
    }

    /**
     * Checks a session against the clock again at the moment of an action, because the countdown
     * only watches the selected session. When the session has closed, it shows a toast, clears
     * that session's flag, restyles the buttons and, for Open, moves to Close if Close is still
     * available, then returns false. The caller has to stop whenever it gets false back.
     */
    private fun isSessionStillOpen(session: String): Boolean {
        val now = LocalTime.now()
        val openTimeLocal = parseTimeString(openTime)
        val closeTimeLocal = parseTimeString(closeTime)

        if (session.startsWith("Open") && openTimeLocal != null && (now.isAfter(openTimeLocal) || now == openTimeLocal)) {
            showToast("Open session is closed! Closed at $openTime")
            isOpenSessionAvailable = false
            updateSessionButtons()
            if (isCloseSessionAvailable) {
                selectedSession = "Close"
                updateSessionButtons()
            }
            return false
        }

        if (session.startsWith("Close") && closeTimeLocal != null && (now.isAfter(closeTimeLocal) || now == closeTimeLocal)) {
            showToast("Close session is closed! Closed at $closeTime")
            isCloseSessionAvailable = false
            updateSessionButtons()
            return false
        }

        // Reached only when the requested session is still in time but both flags are already
        // false. The screen then closes and false is returned.
        if (!isOpenSessionAvailable && !isCloseSessionAvailable) {
            showToast("Market is now fully closed!")
            finish()
            return false
        }

        return true
    }

    /**
     * Every tap restyles the grid and refreshes both the digit list and the total preview, so the
     * three always agree.
     */
    private fun toggleDigitSelection(digit: Int) {
        if (selectedDigits.contains(digit)) {
            selectedDigits.remove(digit)
        } else {
            selectedDigits.add(digit)
        }
        updateDigitButtonStyles()
        updateSelectedDigitsDisplay()
        updateTotalPreview()
    }

    private fun updateDigitButtonStyles() {
        digitButtons?.forEach { (digit, button) ->
            val isSelected = selectedDigits.contains(digit)
            
            if (isSelected) {
                button.setBackgroundResource(R.drawable.digit_button_selected)
                button.setTextColor(Color.WHITE)
            } else {
                button.setBackgroundResource(R.drawable.digit_button_bg)
                button.setTextColor(getColor(R.color.primary))
            }
            button.alpha = 1.0f
        }
    }

    private fun updateSelectedDigitsDisplay() {
        if (selectedDigits.isEmpty()) {
            tvSelectedDigits.text = "None"
        } else {
            tvSelectedDigits.text = selectedDigits.toList().joinToString(", ")
        }
    }

    private fun updateTotalPreview() {
        val pointsText = etPoints.text.toString()
        // An empty or non-numeric amount counts as 0 here, so the preview reads "0 digits" or "₹0"
        // instead of failing. The multiplication uses Long: 3 digits × ₹50 shows "3 digits x ₹50 =
        // ₹150".
        val points = pointsText.toIntOrNull() ?: 0
        val totalCount = selectedDigits.size
        val totalPoints = totalCount * points.toLong()

        tvTotalPreview.text = "$totalCount digits x ₹$points = ₹$totalPoints"
    }

    private fun addBulkBids() {
        // The session check comes first. If Open has just closed, the method switches to Close and
        // returns without adding anything, and the user has to tap add again.
        if (!isSessionStillOpen(selectedSession)) return

        if (selectedDigits.isEmpty()) {
            showToast("Please select at least one digit")
            return
        }

        val pointsText = etPoints.text.toString()
        // Rejects an empty amount, "0", "-5", "abc" and any value too large for an Int. Only a
        // positive Int gets past this check.
        if (pointsText.isEmpty() || pointsText.toIntOrNull() == null || pointsText.toInt() <= 0) {
            showToast("Please enter valid points")
            return
        }
        val points = pointsText.toInt()

        var addedCount = 0
        // Makes one Bid per selected digit, all with the same amount and session. The id combines
        // the current time with the digit, and the digits are distinct within one add, so the ids
        // made by one call all differ.
        for (digit in selectedDigits.toList()) {
            val bid = Bid(
                id = "${System.currentTimeMillis()}_$digit",
                digit = digit.toString(),
                points = points,
                type = selectedSession,
                session = selectedSession.lowercase()
            )
            bids.add(bid)
            addedCount++
        }

        // Several rows may have been appended at once, so the whole list is refreshed instead of
        // single positions.
        bidsAdapter.notifyDataSetChanged()
        showToast("$addedCount bids added!")
        clearSelection()
        etPoints.text.clear()
        updateDisplay()
    }

    private fun clearSelection() {
        selectedDigits.clear()
        updateDigitButtonStyles()
        updateSelectedDigitsDisplay()
        updateTotalPreview()
    }

    /**
     * Removes the first bid that has the id. The matching removal notice keeps the RecyclerView
     * positions in step with the list, and the totals are recalculated afterwards.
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

    internal fun updateDisplay() {
        if (bids.isEmpty()) {
            tvEmptyBids.visibility = View.VISIBLE
            rvBids.visibility = View.GONE
        } else {
            tvEmptyBids.visibility = View.GONE
            rvBids.visibility = View.VISIBLE
        }

        tvTotalBids.text = bids.size.toString()
        val total = bids.sumOf { it.points }
        tvTotalPoints.text = "₹$total"

        // The total turns red only when it is greater than the known balance. A total equal to the
        // balance stays in the primary colour.
        val color = if (total > currentBalance) 0xFFF44336.toInt() else resources.getColor(R.color.primary, null)
        tvTotalPoints.setTextColor(color)

        updateDigitButtonStyles()
    }

    /**
     * The selected session gets the filled style and the other gets the grey one. A session that
     * is unavailable is also dimmed to half opacity.
     */
    internal fun updateSessionButtons() {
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

        if (!isOpenSessionAvailable) btnOpenSession.alpha = 0.5f
        if (!isCloseSessionAvailable) btnCloseSession.alpha = 0.5f

        updateDigitButtonStyles()
    }

    /**
     * Cancelling first means only one countdown runs at a time, even when this method is called
     * again after a session switch or from onFinish.
     */
    internal fun updateTimer() {
        countDownTimer?.cancel()

        val now = LocalTime.now()
        val targetTimeStr = if (selectedSession == "Open") openTime else closeTime
        val targetTime = parseTimeString(targetTimeStr)

        val millisUntilFinished = if (targetTime != null && now.isBefore(targetTime)) {
            val seconds = Duration.between(now, targetTime).seconds
            // Duration.seconds drops any fraction. For example, 90.7 s left becomes 90 s, which is
            // 90,000 ms. When less than one whole second is left, the result is 0 and the timer
            // shows as already expired.
            if (seconds > 0) seconds * 1000 else 0L
        } else {
            0L
        }

        if (millisUntilFinished <= 0) {
            tvTimer.text = "00:00:00"
            tvTimer.setTextColor(ContextCompat.getColor(this, R.color.error))
            return
        }

        countDownTimer = object : CountDownTimer(millisUntilFinished, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: 3,725,000 ms is 3725 s, which gives 1 hour, 2 minutes and 5 seconds and
                // is shown as "01:02:05".
                val hours = (millisUntilFinished / 1000) / 3600
                val minutes = ((millisUntilFinished / 1000) % 3600) / 60
                val seconds = (millisUntilFinished / 1000) % 60

                tvTimer.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)

                val totalSeconds = millisUntilFinished / 1000
                // The timer text turns red when less than 300 seconds (five minutes) are left.
                if (totalSeconds < 300) {
                    tvTimer.setTextColor(ContextCompat.getColor(this@SingleDigitBulkActivity, R.color.error))
                } else {
                    tvTimer.setTextColor(ContextCompat.getColor(this@SingleDigitBulkActivity, R.color.primary))
                }
            }

            // When Open runs out and Close is still available, the screen moves to Close and a new
            // countdown starts toward the close time. Otherwise, the end of a session closes the
            // screen.
            override fun onFinish() {
                tvTimer.text = "00:00:00"
                tvTimer.setTextColor(ContextCompat.getColor(this@SingleDigitBulkActivity, R.color.error))

                if (selectedSession == "Open") {
                    isOpenSessionAvailable = false
                    if (isCloseSessionAvailable) {
                        selectedSession = "Close"
                        updateSessionButtons()
                        // Starts a new countdown toward the close time. Because selectedSession
                        // was changed just before this call, updateTimer now reads closeTime.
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

    private fun setupRecyclerView() {
        bidsAdapter = BidsAdapter(bids, onDelete = { bidId -> deleteBid(bidId) })
        rvBids.layoutManager = NonScrollingLinearLayoutManager(this)
        rvBids.adapter = bidsAdapter
    }

    /**
     * A session button only changes the selection when its session is still available. Otherwise
     * the tap only shows a toast with that session's closing time.
     */
    private fun setupClickListeners() {
        btnBack.setOnClickListener { finish() }

        btnOpenSession.setOnClickListener {
             if (isOpenSessionAvailable) {
                selectedSession = "Open"
                updateSessionButtons()
                updateTimer()
            } else {
                showToast("Open session is closed. Closed at $openTime")
            }
        }

        btnCloseSession.setOnClickListener {
             if (isCloseSessionAvailable) {
                selectedSession = "Close"
                updateSessionButtons()
                updateTimer()
            } else {
                showToast("Close session is closed. Closed at $closeTime")
            }
        }

        btnClearSelection.setOnClickListener { clearSelection() }
        btnAdd.setOnClickListener { addBulkBids() }
        btnSubmit.setOnClickListener { submitBids() }
    }

    /**
     * The preview is recomputed after every edit to the amount field, including the clear that
     * addBulkBids makes after adding.
     */
    private fun setupPointsWatcher() {
        etPoints.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateTotalPreview()
            }
        })
    }

    private fun startCountdown() {
        updateTimer()
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Does nothing when no mobile number is stored. The value "1,250" has its comma stripped and
     * becomes 1250.0. An unsuccessful response leaves the balance as it was, and only a thrown
     * exception shows the network error toast.
     */
    private fun fetchBalance() {
        val mobile = prefManager.mobile?.trim() ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getWalletBalance(
                    mapOf("mobile" to mobile))
                
                val responseBody = response.body()
                if (response.isSuccessful && responseBody != null && responseBody.success) {
                    currentBalance = responseBody.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                    withContext(Dispatchers.Main) {
                        tvBalance.text = "₹${String.format("%.0f", currentBalance)}"
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { showToast("Network error while fetching wallet balance") }
            }
        }
    }
    
    /**
     * Fetch used digits from server for this game
     */
    private fun fetchUsedDigitsFromServer() {
        // Without a stored mobile number, no request is made.
        val mobile = prefManager.mobile?.trim() ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getUsedDigits(
                    mapOf("mobile" to mobile, "game_name" to gameName)
                )

                val responseBody = response.body()
                if (response.isSuccessful && responseBody != null && responseBody.success) {
                    val data = responseBody.data
                    // The server sets are replaced on the main thread so that the view updates
                    // that follow see the new values. LinkedHashSet keeps the order the server
                    // sent.
                    withContext(Dispatchers.Main) {
                        serverUsedOpenDigits = LinkedHashSet(data?.openDigits ?: emptyList())
                        serverUsedCloseDigits = LinkedHashSet(data?.closeDigits ?: emptyList())
                        updateDigitButtonStyles()
                        updateDisplay()
                    }
                }
            } catch (e: Exception) {
                // Failures are only logged, so the screen goes on without the server digits.
                Log.e("SingleDigitBulk", "Failed to fetch used digits", e)
            }
        }
    }

    // Reads "success" (default true) and "message" from a map-shaped response body
    private fun parseResult(response: Response<Any>): Pair<Boolean, String?> {
        if (!response.isSuccessful) {
            return Pair(false, "Failed: ${response.message()}")
        }
        val body = response.body()
        val success = (body as? Map<*, *>)?.get("success") as? Boolean ?: true
        val message = (body as? Map<*, *>)?.get("message") as? String
        return Pair(success, message)
    }
    
    /**
     * Get all used digits for a session (local + server)
     */
    private fun getUsedDigitsForSession(session: String): Set<String> {
        val localDigits = bids.filter { it.type == session }.map { it.digit }.toSet()
        val serverDigits = if (session == "Open") serverUsedOpenDigits else serverUsedCloseDigits
        return localDigits + serverDigits
    }

    /**
     * Maps each digit to its view in the layout. Each click listener captures its own digit, so a
     * tap on a view toggles exactly that digit.
     */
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
        digitButtons?.forEach { (digit, view) -> view.setOnClickListener { toggleDigitSelection(digit) } }
    }

    /**
     * Reads the activity's bids list directly, so changes made by addBulkBids and deleteBid show
     * up once those methods notify the adapter.
     */
    inner class BidsAdapter(
        private val bids: List<Bid>,
        private val onDelete: (String) -> Unit
    ) : RecyclerView.Adapter<BidsAdapter.BidViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BidViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_bid, parent, false)
            return BidViewHolder(view)
        }

        override fun onBindViewHolder(holder: BidViewHolder, position: Int) {
            holder.bind(bids[position])
        }

        override fun getItemCount(): Int = bids.size

        inner class BidViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvSession: TextView = itemView.findViewById(R.id.tvSession)
            private val tvDigit: TextView = itemView.findViewById(R.id.tvDigit)
            private val tvPoints: TextView = itemView.findViewById(R.id.tvPoints)
            private val btnDelete: ImageView = itemView.findViewById(R.id.btnDelete)

            /**
             * The delete listener is set again on every bind, so a recycled row always deletes the
             * bid it currently shows.
             */
            fun bind(bid: Bid) {
                tvSession.text = bid.type
                tvDigit.text = bid.digit
                tvPoints.text = "₹${bid.points}"
                btnDelete.setOnClickListener { onDelete(bid.id) }
            }
        }
    }

    /**
     * Runs in this order: the list must not be empty, the session of every bid is checked, the
     * mobile number must be present, the balance is fetched again, and then the bids are placed.
     */
    private fun submitBids() {
        if (bids.isEmpty()) {
            showToast("Please add at least one bid")
            return
        }

        // The loop stops at the first bid whose session has closed. isSessionStillOpen may already
        // have switched the session or closed the screen before this toast is shown.
        for (bid in bids) {
            if (!isSessionStillOpen(bid.type)) {
                showToast("Some bids are for closed sessions. Please remove them.")
                return
            }
        }

        val mobile = prefManager.mobile?.trim()
        if (mobile.isNullOrEmpty()) {
            showToast("Missing user mobile, please re-login")
            return
        }

        // The sum of all bid amounts. It is compared with the fetched balance; for example, bids
        // of 20 and 30 need a balance of at least 50.0.
        val totalPoints = bids.sumOf { it.points }.toDouble()

        // Disabling the button blocks repeated taps while the request is in flight. Every path
        // below enables it again on the main thread.
        btnSubmit.isEnabled = false
        btnSubmit.text = "Submitting..."
        // The bids are taken now, as a delete on the main thread may change the list meanwhile
        val sending = bids.toList()

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val balResponse = RetrofitClient.apiService.getWalletBalance(
                    mapOf("mobile" to mobile))

                // Balance is fetched again at submit time instead of using currentBalance. A failed
                // fetch leaves 0.0 and takes the insufficient-balance path.
                var availableBalance = 0.0
                val balBody = balResponse.body()
                if (balResponse.isSuccessful && balBody != null && balBody.success) {
                    availableBalance = balBody.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                }

                // A balance that is exactly equal to the total is enough, and the check only fails
                // when the balance is strictly smaller.
                if (availableBalance < totalPoints) {
                    withContext(Dispatchers.Main) {
                        btnSubmit.isEnabled = true
                        btnSubmit.text = "SUBMIT BIDS"
                        showToast("Insufficient balance. Available: ₹${String.format("%.2f", availableBalance)}")
                    }
                    return@launch
                }

                // Example: a Close bid on digit "7" for 20 points becomes {"game_type": "1",
                // "amount": 20.0, "session": "close", "close_digit": "7"}. An Open bid carries
                // "open_digit" instead.
                val bidList = sending.map { bid ->
                    mutableMapOf<String, Any>(
                        "game_type" to gtype.toString(),
                        "amount" to bid.points.toDouble(),
                        "session" to bid.session
                    ).apply {
                        if (bid.type.startsWith("Open")) {
                            this["open_digit"] = bid.digit
                        } else {
                            this["close_digit"] = bid.digit
                        }
                    }
                }

                // This call runs on the IO dispatcher. Only the success and message fields of the
                // result are used below.
                val result = BidPlacer.placeBids(mobile, gameName, bidList)

                withContext(Dispatchers.Main) {
                    btnSubmit.isEnabled = true
                    btnSubmit.text = "SUBMIT BIDS"
                    if (result.success) {
                        showToast("Bids placed successfully!")
                        // On success the screen closes, and the local bids are dropped along with
                        // it.
                        finish()
                    } else {
                        showToast(result.message)
                    }
                }

            } catch (e: Exception) {
                // Any exception, from either network call or from building the bid maps, enables
                // the button again and shows the exception message.
                withContext(Dispatchers.Main) {
                    btnSubmit.isEnabled = true
                    btnSubmit.text = "SUBMIT BIDS"
                    showToast("Error: ${e.message}")
                }
            }
        }
    }

    /**
     * Back always just closes the screen, so any bids that were added but not submitted are
     * discarded.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping the countdown means its onTick and onFinish cannot update views or call finish
        // after the activity is destroyed.
        countDownTimer?.cancel()
    }

}
