/*
 * Lets a user build a list of two-digit Jodi bids for one market and submit them before the
 * market's open time. onCreate reads the market details from the launching intent and closes the
 * screen if the open time has passed; otherwise it binds the views, the list adapter and a
 * countdown to that open time. Added bids live in the activity's mutable list, which the inner
 * adapter reads directly, so each insert or removal is followed by the matching notify call and
 * updateDisplay. Submission rechecks the open time, re-reads the wallet balance on an IO coroutine
 * and hands a snapshot of the bids to BidPlacer, switching back to the main thread for every UI
 * change.
 */
package com.solnovia.ui

import android.os.Bundle
import android.os.CountDownTimer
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
import app.bidding.SettingsManager
import app.bidding.UserSessionPrefs
import com.solnovia.R
import com.solnovia.network.RetrofitClient
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

class JodiActivity : AppCompatActivity() {

    private lateinit var btnBack: ImageView
    private lateinit var tvGameName: TextView
    private lateinit var tvGameType: TextView
    private lateinit var tvTimer: TextView
    private lateinit var tvDate: TextView
    private lateinit var etJodi: EditText
    private lateinit var etPoints: EditText
    private lateinit var btnAdd: Button
    private lateinit var rvBids: RecyclerView
    private lateinit var tvEmptyBids: TextView
    private lateinit var tvBalance: TextView
    private lateinit var tvTotalBids: TextView
    private lateinit var tvTotalPoints: TextView
    private lateinit var btnSubmit: Button

    private lateinit var prefManager: UserSessionPrefs
    private lateinit var settingsManager: SettingsManager

    private var gameId = 0
    private var gameName = ""
    private var gameType = ""
    private var closeTime = ""
    /**
     * openTime drives every time check: the entry gate, the checks on add and submit, and the
     * countdown. If it is empty or cannot be parsed, all checks pass and the timer just shows
     * 00:00:00.
     */
    private var openTime = ""

    /**
     * The adapter is given this same list object, so changes here show up in the RecyclerView once
     * the matching notify call is made.
     */
    private val bids = mutableListOf<JodiBid>()

    private var countDownTimer: CountDownTimer? = null
    /**
     * Set by fetchBalance and used only to colour the total in updateDisplay; submitBids fetches a
     * fresh balance instead of trusting this value.
     */
    private var currentBalance = 0.0
    /**
     * Sent to BidPlacer as each bid's game_type string; it defaults to 2 when the intent has no
     * gtype extra.
     */
    private var gtype = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jodi)

        prefManager = UserSessionPrefs(this)
        settingsManager = SettingsManager(this)

        //  DEBUG - Log current settings
        Log.d("JodiActivity", "Using settings: minBid=${settingsManager.getMinBid()}, maxBid=${settingsManager.getMaxBid()}")

        // Missing extras fall back to the defaults below, so the screen still opens with a
        // placeholder market name and no time limit.
        gameId = intent.getIntExtra("game_id", 0)
        gameName = intent.getStringExtra("game_name") ?: "KALYAN"
        gameType = intent.getStringExtra("game_type") ?: "Jodi"
        gtype = intent.getIntExtra("gtype", 2)
        openTime = intent.getStringExtra("open_time") ?: ""
        closeTime = intent.getStringExtra("close_time") ?: ""

        // Check if market is open for Jodi
        if (!isMarketOpenForJodi()) {
            showToast("Jodi betting requires Open session. Market is closed.")
            finish()
            return
        }

        initViews()
        setupClickListeners()
        setupRecyclerView()
        startCountdown()
        updateDisplay()
    }

    private fun isMarketOpenForJodi(): Boolean {
        val currentTime = LocalTime.now()
        val marketOpenTime = parseTimeString(openTime)
        // Unparseable open time counts as open. Otherwise the current time must be strictly before
        // it: with an open time of 10:00 AM, 09:59:59 passes, but 10:00:00 and anything later
        // fail.
        return if (marketOpenTime == null) true else !currentTime.isAfter(marketOpenTime) && currentTime != marketOpenTime
    }

    /**
     * Input is trimmed and uppercased so that "9:15 pm" can match the case-sensitive English AM/PM
     * text. The formatters are tried in order and the first one that parses wins. For example,
     * "9:15 PM" fails the two-digit "hh:mm a" pattern and then parses as 21:15 with "h:mm a",
     * while "14:30" falls through to "HH:mm". If every pattern fails, the result is null.
     */
    private fun parseTimeString(timeString: String): LocalTime? {
        return try {
            val cleanTime = timeString.trim().uppercase(Locale.ENGLISH)
            val formatters = listOf(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH), DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH), DateTimeFormatter.ofPattern("HH:mm:ss", Locale.ENGLISH), DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH))
            formatters.forEach { formatter ->
                try {
                    return LocalTime.parse(cleanTime, formatter)
                } catch (e: Exception) {
                }
            }
            null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Unlike isMarketOpenForJodi, a false result here already shows a toast and calls finish, so
     * callers only need to return.
     */
    private fun isMarketStillOpen(): Boolean {
        val currentTime = LocalTime.now()
        val marketOpenTime = parseTimeString(openTime)
        if (marketOpenTime != null && (currentTime.isAfter(marketOpenTime) || currentTime == marketOpenTime)) {
            showToast("Open session is closed! Jodi betting requires Open session.")
            finish()
            return false
        }
        return true
    }

    private fun initViews() {
        btnBack = findViewById(R.id.btnBack)
        tvGameName = findViewById(R.id.tvGameName)
        tvGameType = findViewById(R.id.tvGameType)
        tvTimer = findViewById(R.id.tvTimer)
        tvDate = findViewById(R.id.tvDate)
        etJodi = findViewById(R.id.etJodi)
        etPoints = findViewById(R.id.etPoints)
        btnAdd = findViewById(R.id.btnAdd)
        rvBids = findViewById(R.id.rvBids)
        tvEmptyBids = findViewById(R.id.tvEmptyBids)
        tvBalance = findViewById(R.id.tvBalance)
        tvTotalBids = findViewById(R.id.tvTotalBids)
        tvTotalPoints = findViewById(R.id.tvTotalPoints)
        btnSubmit = findViewById(R.id.btnSubmit)

        tvGameName.text = "$gameName - $gameType"
        tvGameType.text = "Place your bid"

        // The date is formatted with the device locale, so the month abbreviation follows the
        // user's language.
        val dateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
        tvDate.text = dateFormat.format(Date())

        // Called after the views are bound because its coroutine writes tvBalance.
        fetchBalance()
    }

    private fun setupClickListeners() {
        btnBack.setOnClickListener { finish() }
        btnAdd.setOnClickListener { addBid() }
        btnSubmit.setOnClickListener { submitBids() }
    }

    private fun setupRecyclerView() {
        // Assigns the lateinit bidsAdapter, which addBid and deleteBid use; this must run before
        // either can be triggered.
        bidsAdapter = JodiBidsAdapter(bids) { bidId -> deleteBid(bidId) }
        rvBids.layoutManager = NonScrollingLinearLayoutManager(this)
        rvBids.adapter = bidsAdapter
    }

    private fun startCountdown() {
        val marketOpenTime = parseTimeString(openTime)
        val currentTime = LocalTime.now()

        // Duration.seconds drops the sub-second part. For example, from 09:58:30.4 to 10:00:00
        // gives 89 seconds, which is 89000 ms.
        val remainingMillis = if (marketOpenTime != null && currentTime.isBefore(marketOpenTime)) {
            val duration = Duration.between(currentTime, marketOpenTime)
            duration.seconds * 1000
        } else 0L

        if (remainingMillis <= 0) {
            tvTimer.text = "00:00:00"
            tvTimer.setTextColor(ContextCompat.getColor(this, R.color.error))
            return
        }

        val timer = object : CountDownTimer(remainingMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val totalSeconds = millisUntilFinished / 1000
                val hours = totalSeconds / 3600
                val minutes = (totalSeconds % 3600) / 60
                val seconds = totalSeconds % 60
                tvTimer.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                // The last 300 seconds (five minutes) are shown in the error colour.
                val colorRes = if (totalSeconds < 300) R.color.error else R.color.primary
                tvTimer.setTextColor(ContextCompat.getColor(this@JodiActivity, colorRes))
            }
            // Reaching the open time closes the screen, even if bids are still waiting to be
            // submitted.
            override fun onFinish() {
                tvTimer.text = "00:00:00"
                tvTimer.setTextColor(ContextCompat.getColor(this@JodiActivity, R.color.error))
                showToast("Open session closed! Jodi betting is no longer available.")
                finish()
            }
        }
        // start() returns the same timer, which is kept so onDestroy can cancel it.
        countDownTimer = timer.start()
    }

    private fun fetchBalance() {
        val mobile = prefManager.getMobile()?.trim()
        // With no stored mobile number, the balance is never fetched and currentBalance stays 0.0.
        if (mobile == null) return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                if (response.isSuccessful && response.body()?.success == true) {
                    // Thousands separators are removed before parsing, so "1,250.40" becomes
                    // 1250.4 and is shown as "₹1250". An unparseable value becomes 0.0. A response
                    // that is not successful leaves both the field and the label unchanged.
                    currentBalance = response.body()?.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                    withContext(Dispatchers.Main) { tvBalance.text = "₹${String.format("%.0f", currentBalance)}" }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { showToast("Network error while fetching wallet balance") }
            }
        }
    }

    private fun addBid() {
        // Checked before reading the inputs, so an add attempted after the open time finishes the
        // screen.
        if (!isMarketStillOpen()) return

        val jodi = etJodi.text.toString().trim()
        val pointsStr = etPoints.text.toString().trim()

        if (jodi.isEmpty()) {
            showToast("Please enter Jodi")
            return
        }

        val jodiNum = jodi.toIntOrNull()
        // Values from 0 to 99 are accepted, so "7" passes and is later padded to "07", while "-5"
        // or "100" are rejected.
        if (jodiNum == null || jodiNum < 0 || jodiNum > 99) {
            showToast("Please enter valid Jodi (00-99)")
            return
        }

        // toIntOrNull also rejects values that overflow Int, so very large point entries get the
        // same message as non-numeric ones.
        if (pointsStr.isEmpty() || pointsStr.toIntOrNull() == null || pointsStr.toInt() <= 0) {
            showToast("Please enter valid points")
            return
        }

        val points = pointsStr.toInt()

        //   Use SettingsManager for validation with force refresh
        lifecycleScope.launch(Dispatchers.Main) {
            // Force refresh settings before validation
            settingsManager.refreshSettings()

            // Validation waits until refreshSettings returns, so the bid is added asynchronously.
            // jodiNum and points were captured before launch, so later edits to the fields do not
            // affect this bid.
            val validation = settingsManager.validateBid(points)
            if (!validation.isValid) {
                showToast(validation.message)
                return@launch
            }

            val formattedJodi = String.format("%02d", jodiNum)
            // The id is the current millisecond time; deleteBid matches on it instead of on the
            // list position.
            val newBid = JodiBid(
                id = System.currentTimeMillis().toString(),
                jodi = formattedJodi,
                points = points
            )

            bids.add(newBid)
            // After add, the new bid's index is size - 1, which is the position reported to the
            // adapter.
            bidsAdapter.notifyItemInserted(bids.size - 1)

            etJodi.text.clear()
            etPoints.text.clear()
            updateDisplay()

            showToast("Bid added!")
        }
    }

    private fun deleteBid(bidId: String) {
        // The list is searched by id because positions shift after earlier removals. The found
        // index is then the one reported to the adapter.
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

        tvTotalBids.text = "${bids.size}"
        val totalPoints = bids.sumOf { it.points }
        tvTotalPoints.text = "₹$totalPoints"
        // The total only turns red when it exceeds the last fetched balance; for example, a
        // balance of 500 with bids of 300 and 250 gives 550 in red. Adding bids is never blocked
        // by this.
        val color = if (totalPoints > currentBalance) 0xFFF44336.toInt() else resources.getColor(R.color.primary, null)
        tvTotalPoints.setTextColor(color)
    }

    private fun submitBids() {
        // The empty check comes before the time check, so an empty submit after the open time only
        // shows a toast and does not close the screen.
        if (bids.isEmpty()) {
            showToast("Please add at least one bid")
            return
        }

        if (!isMarketStillOpen()) return

        val mobile = prefManager.getMobile()?.trim()
        if (mobile.isNullOrEmpty()) {
            showToast("Missing user mobile, please re-login")
            return
        }

        val totalPoints = bids.sumOf { it.points }.toDouble()
        // Every path in the coroutine below re-enables the button and restores its label before
        // showing its message.
        btnSubmit.isEnabled = false
        btnSubmit.text = "Submitting..."
        // The bids are taken now, as a delete on the main thread may change the list meanwhile
        val sending = bids.toList()

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                // A failed or unsuccessful balance response counts as 0.0, so any positive total
                // is then rejected as insufficient.
                val available = if (response.isSuccessful && response.body()?.success == true) {
                    response.body()?.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                } else 0.0

                if (available < totalPoints) {
                    withContext(Dispatchers.Main) {
                        btnSubmit.isEnabled = true
                        btnSubmit.text = "SUBMIT BIDS"
                        showToast("Insufficient balance. Available: ₹${String.format("%.2f", available)}")
                    }
                    return@launch
                }

                // Each bid becomes one map: session "open", the padded Jodi under "open_digit",
                // and the points as a Double amount.
                val bidItems = sending.map { bid ->
                    mapOf("game_type" to gtype.toString(), "amount" to bid.points.toDouble(), "session" to "open", "open_digit" to bid.jodi)
                }

                // Runs on the IO dispatcher; only the switch back to Main touches the views.
                val result = BidPlacer.placeBids(mobile, gameName, bidItems)

                withContext(Dispatchers.Main) {
                    btnSubmit.isEnabled = true
                    btnSubmit.text = "SUBMIT BIDS"
                    if (result.success) {
                        showToast("Bids placed successfully!")
                        // The screen closes only on success; on failure the bids stay in the list
                        // so they can be sent again.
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

    /**
     * A non-2xx response gives false with the HTTP code. A 2xx body that is not a map, or has no
     * boolean success flag, counts as success.
     */
    private fun parseResult(response: Response<Any>): Pair<Boolean, String?> {
        return if (response.isSuccessful) {
            val body = response.body() as? Map<*, *>
            val success = body?.get("success") as? Boolean ?: true
            val msg = body?.get("message") as? String
            Pair(success, msg)
        } else Pair(false, "Failed: ${response.code()}")
    }

    /**
     * Declared here but assigned in setupRecyclerView, which onCreate calls before any click can
     * reach addBid or deleteBid.
     */
    private lateinit var bidsAdapter: JodiBidsAdapter

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops onFinish from showing a toast or calling finish after the
        // activity is destroyed.
        countDownTimer?.cancel()
    }

    // ==================== ADAPTER CLASS ====================
    inner class JodiBidsAdapter(
        private val bids: List<JodiBid>,
        private val onDelete: (String) -> Unit
    ) : RecyclerView.Adapter<JodiBidsAdapter.JodiBidViewHolder>() {

        /**
         * Row views are looked up once per holder and reused when RecyclerView recycles the row.
         */
        inner class JodiBidViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvJodi: TextView = itemView.findViewById(R.id.tvJodi)
            private val tvPoints: TextView = itemView.findViewById(R.id.tvPoints)
            private val btnDelete: ImageView = itemView.findViewById(R.id.btnDelete)

            fun bind(bid: JodiBid) {
                tvJodi.text = bid.jodi
                tvPoints.text = "₹${bid.points}"
                // The listener is set again on every bind, so a recycled row always deletes the
                // bid it currently shows, found by id.
                btnDelete.setOnClickListener { onDelete(bid.id) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JodiBidViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_jodi_bid, parent, false)
            return JodiBidViewHolder(view)
        }

        override fun onBindViewHolder(holder: JodiBidViewHolder, position: Int) {
            holder.bind(bids[position])
        }

        /**
         * This reads the shared list's size at call time, so the count always matches the
         * activity's list once notified.
         */
        override fun getItemCount(): Int = bids.size
    }
}
