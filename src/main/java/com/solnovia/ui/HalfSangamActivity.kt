/*
 * Runs a Half Sangam betting screen for one market: bids are entered, collected in a local list
 * and sent together. onCreate reads the market name and open and close times from the launch
 * extras and binds the views. It then checks the open time, closing the screen if that time has
 * passed, and starts a countdown to it. Each add button validates its card's fields and appends a
 * HalfSangamBid to bidsList, which the adapter shows and updateDisplay totals against
 * currentBalance. fetchBalance fills currentBalance from the wallet API. submitBids sends a
 * snapshot of the list through BidPlacer and removes those bids only when placement succeeds.
 */
package com.solnovia.ui

import android.content.Context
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
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.bidding.BidPlacer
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

class HalfSangamActivity : AppCompatActivity() {

    private lateinit var btnBack: ImageView
    private lateinit var tvGameName: TextView
    private lateinit var tvMarketName: TextView
    private lateinit var tvTimer: TextView
    private lateinit var tvDate: TextView

    private lateinit var btnOpenSession: TextView
    private lateinit var btnCloseSession: TextView

    private lateinit var cardOpenSession: CardView
    private lateinit var etOpenDigit: EditText
    private lateinit var etClosePanna: EditText
    private lateinit var etOpenPoints: EditText
    private lateinit var btnAddOpenBid: Button

    private lateinit var cardCloseSession: CardView
    private lateinit var etOpenPanna: EditText
    private lateinit var etCloseDigit: EditText
    private lateinit var etClosePoints: EditText
    private lateinit var btnAddCloseBid: Button

    private lateinit var rvBids: RecyclerView
    private lateinit var tvEmptyBids: TextView
    private lateinit var tvTotalBids: TextView
    private lateinit var tvTotalPoints: TextView
    private lateinit var tvBalance: TextView
    private lateinit var btnSubmit: Button

    private var gameId: Int = 0
    private var gameName: String = ""
    private var marketName: String = ""
    private var openTime: String = ""
    private var closeTime: String = ""
    /**
     * Holds either "Open" or "Close" and is written only by selectSession, which also decides
     * which input card is visible.
     */
    private var selectedSession = "Open"
    private var closeSessionOnly = false
    private var isStarline = false
    /**
     * Kept so updateTimer can cancel the previous countdown before starting a new one, and so
     * onDestroy can stop it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Whole rupees from the last successful wallet fetch, and 0 until one arrives. updateDisplay
     * and submitBids compare the summed bid points against it.
     */
    internal var currentBalance = 0

    /**
     * For an Open bid, digit is the open digit and panna the close panna; a Close bid holds the
     * reverse pairing. The add methods only create a bid when points is at least 1.
     */
    data class HalfSangamBid(
        val session: String,
        val digit: String,
        val panna: String,
        val points: Int
    )

    /**
     * Receives bidsList itself rather than a copy, so changes made by the activity appear once it
     * calls notifyDataSetChanged.
     */
    class HalfSangamBidsAdapter(
        private val bids: List<HalfSangamBid>,
        private val onDeleteClick: (Int) -> Unit
    ) : RecyclerView.Adapter<HalfSangamBidsAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_half_sangam_bid, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val bid = bids[position]
            holder.tvSession.text = bid.session
            holder.tvDigit.text = bid.digit
            holder.tvPanna.text = bid.panna
            holder.tvPoints.text = "${bid.points}"
            // The captured position stays correct because every add, delete and submit calls
            // notifyDataSetChanged, which rebinds every row with its current index.
            holder.ivDelete.setOnClickListener { onDeleteClick(position) }
        }

        override fun getItemCount() = bids.size

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvSession: TextView = itemView.findViewById(R.id.tvSession)
            val tvDigit: TextView = itemView.findViewById(R.id.tvDigit)
            val tvPanna: TextView = itemView.findViewById(R.id.tvPanna)
            val tvPoints: TextView = itemView.findViewById(R.id.tvPoints)
            val ivDelete: ImageView = itemView.findViewById(R.id.ivDelete)
        }
    }

    internal lateinit var bidsAdapter: HalfSangamBidsAdapter
    val bidsList = mutableListOf<HalfSangamBid>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_half_sangam)

        // The "game_type" extra fills gameName and "game_name" fills marketName, each with a
        // fallback label. Missing times stay empty and later fail to parse.
        gameId = intent.getIntExtra("game_id", 0)
        gameName = intent.getStringExtra("game_type") ?: "Half Sangam"
        marketName = intent.getStringExtra("game_name") ?: "Market"
        openTime = intent.getStringExtra("open_time") ?: ""
        closeTime = intent.getStringExtra("close_time") ?: ""
        closeSessionOnly = intent.getBooleanExtra("close_session_only", false)
        isStarline = intent.getBooleanExtra("is_starline", false)
        if (isStarline) selectedSession = "Open"

        // initViews must run first because every later step touches the lateinit views.
        // checkSessionAvailability may finish the activity. selectSession already starts a timer,
        // and startCountdown then replaces it through the cancel in updateTimer.
        initViews()
        setupToolbar()
        setupRecyclerView()
        setupClickListeners()
        checkSessionAvailability()
        startCountdown()
        fetchBalance()
    }

    private fun initViews() {
        btnBack = findViewById(R.id.btnBack)
        tvGameName = findViewById(R.id.tvGameName)
        tvMarketName = findViewById(R.id.tvMarketName)
        tvTimer = findViewById(R.id.tvTimer)
        tvDate = findViewById(R.id.tvDate)
        btnOpenSession = findViewById(R.id.btnOpenSession)
        btnCloseSession = findViewById(R.id.btnCloseSession)
        cardOpenSession = findViewById(R.id.cardOpenSession)
        etOpenDigit = findViewById(R.id.etOpenDigit)
        etClosePanna = findViewById(R.id.etClosePanna)
        etOpenPoints = findViewById(R.id.etOpenPoints)
        btnAddOpenBid = findViewById(R.id.btnAddOpenBid)
        cardCloseSession = findViewById(R.id.cardCloseSession)
        etOpenPanna = findViewById(R.id.etOpenPanna)
        etCloseDigit = findViewById(R.id.etCloseDigit)
        etClosePoints = findViewById(R.id.etClosePoints)
        btnAddCloseBid = findViewById(R.id.btnAddCloseBid)
        rvBids = findViewById(R.id.rvBids)
        tvEmptyBids = findViewById(R.id.tvEmptyBids)
        tvTotalBids = findViewById(R.id.tvTotalBids)
        tvTotalPoints = findViewById(R.id.tvTotalPoints)
        tvBalance = findViewById(R.id.tvBalance)
        btnSubmit = findViewById(R.id.btnSubmit)

        tvGameName.text = gameName
        tvMarketName.text = marketName
        // Shows today's date on the device clock, for example "05-Mar-2024" in an English locale.
        tvDate.text = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(Date())
    }

    private fun setupToolbar() {
        btnBack.setOnClickListener { finish() }
    }

    private fun setupRecyclerView() {
        // Deleting removes the bid from the shared list and then refreshes both the rows and the
        // totals.
        bidsAdapter = HalfSangamBidsAdapter(bidsList) { position ->
            bidsList.removeAt(position)
            bidsAdapter.notifyDataSetChanged()
            updateDisplay()
        }
        rvBids.layoutManager = NonScrollingLinearLayoutManager(this)
        rvBids.adapter = bidsAdapter
    }

    private fun setupClickListeners() {
        // Both session buttons are gated on the open time, so once it passes, neither session can
        // be selected.
        btnOpenSession.setOnClickListener {
            if (isSessionStillOpen("Open")) selectSession("Open")
            else Toast.makeText(this, "Half Sangam betting is closed", Toast.LENGTH_SHORT).show()
        }
        btnCloseSession.setOnClickListener {
            if (isSessionStillOpen("Open")) selectSession("Close")
            else Toast.makeText(this, "Half Sangam betting is closed", Toast.LENGTH_SHORT).show()
        }
        btnAddOpenBid.setOnClickListener { addOpenSessionBid() }
        btnAddCloseBid.setOnClickListener { addCloseSessionBid() }
        btnSubmit.setOnClickListener { submitBids() }
    }

    /**
     * Runs once at start. If the open time has already passed or cannot be parsed, a long toast is
     * shown and the screen closes before any session is selected.
     */
    private fun checkSessionAvailability() {
        if (!isSessionStillOpen("Open")) {
            Toast.makeText(this, "Half Sangam betting is closed. Open session has ended.", Toast.LENGTH_LONG).show()
            finish()
            return
        }
        selectSession("Open")
    }

    /**
     * Compares time of day only, with no date. For example, "02:15 pm" is uppercased to "02:15
     * PM", parsed as 14:15, and returns true only while the clock reads earlier. Any value not
     * matching "hh:mm a", including an empty one, lands in the catch and counts as closed.
     */
    private fun isSessionStillOpen(session: String): Boolean {
        return try {
            val formatter = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)
            val current = LocalTime.now()
            val target = if (session == "Open") {
                LocalTime.parse(openTime.uppercase(), formatter)
            } else {
                LocalTime.parse(closeTime.uppercase(), formatter)
            }
            current.isBefore(target)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Swaps the selected and unselected styles between the two buttons and shows only the matching
     * card, then restarts the countdown.
     */
    private fun selectSession(session: String) {
        selectedSession = session

        if (session == "Open") {
            btnOpenSession.setBackgroundResource(R.drawable.session_btn_selected)
            btnOpenSession.setTextColor(resources.getColor(android.R.color.white, null))
            btnCloseSession.setBackgroundResource(R.drawable.session_btn_unselected)
            btnCloseSession.setTextColor(resources.getColor(R.color.text_secondary, null))
            cardOpenSession.visibility = View.VISIBLE
            cardCloseSession.visibility = View.GONE
        } else {
            btnCloseSession.setBackgroundResource(R.drawable.session_btn_selected)
            btnCloseSession.setTextColor(resources.getColor(android.R.color.white, null))
            btnOpenSession.setBackgroundResource(R.drawable.session_btn_unselected)
            btnOpenSession.setTextColor(resources.getColor(R.color.text_secondary, null))
            cardOpenSession.visibility = View.GONE
            cardCloseSession.visibility = View.VISIBLE
        }
        updateTimer()
    }

    /**
     * Reads the Open card's fields, whose layout ids pair an open digit with a close panna. The
     * first rule that fails becomes the toast message. For example, "07" stops at the length
     * check, and points "0" or "abc" give "Please enter valid points". The panna is checked only
     * for being three characters long. The open time is checked again on each add, because the
     * screen can stay open past it.
     */
    private fun addOpenSessionBid() {
        val digit = etOpenDigit.text.toString().trim()
        val panna = etClosePanna.text.toString().trim()
        val pointsStr = etOpenPoints.text.toString().trim()

        val message = when {
            digit.isEmpty() -> "Please enter open digit"
            digit.length != 1 -> "Digit must be 0-9"
            digit.toIntOrNull() == null || digit.toInt() !in 0..9 -> "Digit must be 0-9"
            panna.isEmpty() -> "Please enter close panna"
            panna.length != 3 -> "Panna must be 3 digits"
            pointsStr.isEmpty() -> "Please enter points"
            pointsStr.toIntOrNull() == null || pointsStr.toInt() < 1 -> "Please enter valid points"
            !isSessionStillOpen("Open") -> "Open session is closed"
            else -> {
                // Inputs are cleared only after a successful add, so a rejected entry stays
                // visible for correction.
                bidsList.add(HalfSangamBid("Open", digit, panna, pointsStr.toInt()))
                bidsAdapter.notifyDataSetChanged()
                updateDisplay()
                etOpenDigit.text.clear()
                etClosePanna.text.clear()
                etOpenPoints.text.clear()
                "Bid added!"
            }
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Same checks as the Open card, but the panna is validated before the digit, in the order the
     * Close card's fields are laid out. The stored bid is tagged "Close" while the time gate still
     * uses the open time.
     */
    private fun addCloseSessionBid() {
        val panna = etOpenPanna.text.toString().trim()
        val digit = etCloseDigit.text.toString().trim()
        val pointsStr = etClosePoints.text.toString().trim()

        val message = when {
            panna.isEmpty() -> "Please enter open panna"
            panna.length != 3 -> "Panna must be 3 digits"
            digit.isEmpty() -> "Please enter close digit"
            digit.length != 1 -> "Digit must be 0-9"
            digit.toIntOrNull() == null || digit.toInt() !in 0..9 -> "Digit must be 0-9"
            pointsStr.isEmpty() -> "Please enter points"
            pointsStr.toIntOrNull() == null || pointsStr.toInt() < 1 -> "Please enter valid points"
            !isSessionStillOpen("Open") -> "Half Sangam betting is closed"
            else -> {
                bidsList.add(HalfSangamBid("Close", digit, panna, pointsStr.toInt()))
                bidsAdapter.notifyDataSetChanged()
                updateDisplay()
                etOpenPanna.text.clear()
                etCloseDigit.text.clear()
                etClosePoints.text.clear()
                "Bid added!"
            }
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun startCountdown() { updateTimer() }

    /**
     * Always counts down to openTime, whichever session is selected. A time already past shows
     * 00:00:00 without starting a timer, and a parse failure shows the same.
     */
    private fun updateTimer() {
        countDownTimer?.cancel()
        try {
            val formatter = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)
            val currentTime = LocalTime.now()
            val target = LocalTime.parse(openTime.uppercase(), formatter)
            val diff = Duration.between(currentTime, target)
            if (diff.isNegative) { tvTimer.text = "00:00:00"; return }
            // Ticks once a second. When the countdown ends, onFinish shows a long toast and closes
            // the screen.
            countDownTimer = object : CountDownTimer(diff.toMillis(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Example: 3,725,000 ms left gives 1 hour, (3,725,000 % 3,600,000) / 60,000 =
                    // 2 minutes and (3,725,000 % 60,000) / 1000 = 5 seconds, shown as "01:02:05".
                    val hours = millisUntilFinished / (1000 * 60 * 60)
                    val minutes = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60)
                    val seconds = (millisUntilFinished % (1000 * 60)) / 1000
                    tvTimer.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                }
                override fun onFinish() {
                    tvTimer.text = "00:00:00"
                    Toast.makeText(this@HalfSangamActivity, "Half Sangam betting is closed. Open session has ended.", Toast.LENGTH_LONG).show()
                    finish()
                }
            }.start()
        } catch (e: Exception) {
            e.printStackTrace()
            tvTimer.text = "00:00:00"
        }
    }

    /**
     * Called after every list change and after a successful submit. The points total turns red
     * when it exceeds currentBalance, which warns before submitBids rejects the bids.
     */
    internal fun updateDisplay() {
        tvTotalBids.text = "${bidsList.size}"
        val totalPoints = bidsList.sumOf { it.points }
        tvTotalPoints.text = "$totalPoints"
        if (totalPoints > currentBalance) {
            tvTotalPoints.setTextColor(resources.getColor(android.R.color.holo_red_dark, null))
        } else {
            tvTotalPoints.setTextColor(resources.getColor(android.R.color.white, null))
        }
        tvEmptyBids.visibility = if (bidsList.isEmpty()) View.VISIBLE else View.GONE
        rvBids.visibility = if (bidsList.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Returns silently when no mobile number is stored. A non-2xx response or success other than
     * true leaves the old balance in place. Only an exception produces the network-error toast,
     * posted on the main thread.
     */
    internal fun fetchBalance() {
        val prefs = getSharedPreferences("dream_matka_prefs", Context.MODE_PRIVATE)
        val mobile = prefs.getString("user_mobile", null)?.trim() ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                if (response.isSuccessful) {
                    val data = response.body()
                    if (data?.success == true) {
                        // Commas are stripped before parsing, so "1,250.75" becomes 1250.75 and
                        // then 1250, since toInt truncates. An unparsable balance becomes 0.
                        currentBalance = data.data?.balance?.replace(",", "")?.toDoubleOrNull()?.toInt() ?: 0
                        withContext(Dispatchers.Main) { tvBalance.text = "₹$currentBalance" }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@HalfSangamActivity, "Network error while fetching wallet balance", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Turns a raw response into a success flag and an optional message. A non-2xx response gives
     * false with the HTTP code. A 2xx body without a Boolean "success" key counts as success, with
     * the message taken from "message" when it is a String.
     */
    private fun parseResult(response: Response<Any>): Pair<Boolean, String?> {
        return if (response.isSuccessful) {
            val map = response.body() as? Map<*, *>
            val success = map?.get("success") as? Boolean ?: true
            val message = map?.get("message") as? String
            success to message
        } else {
            false to "Failed: ${response.code()}"
        }
    }

    /**
     * Checks run in order: the list must be non-empty, total points must fit the last fetched
     * balance, and a mobile number must be stored. Each failure shows a toast and sends nothing.
     */
    private fun submitBids() {
        if (bidsList.isEmpty()) {
            Toast.makeText(this, "Please add at least one bid", Toast.LENGTH_SHORT).show()
            return
        }
        val totalPoints = bidsList.sumOf { it.points }
        if (totalPoints > currentBalance) {
            Toast.makeText(this, "Insufficient balance! Need ₹$totalPoints but have ₹$currentBalance", Toast.LENGTH_LONG).show()
            return
        }
        val prefs = getSharedPreferences("dream_matka_prefs", Context.MODE_PRIVATE)
        val mobile = prefs.getString("user_mobile", null)?.trim()
        if (mobile.isNullOrEmpty()) {
            Toast.makeText(this, "Missing user mobile, please re-login", Toast.LENGTH_SHORT).show()
            return
        }
        // Disabling the button keeps a second tap from starting another request until this one
        // reports back.
        btnSubmit.isEnabled = false
        btnSubmit.text = "Submitting..."
        // The bids are taken now, so adds and deletes while the request runs touch only the list
        val sent = bidsList.toList()
        // Single API call for all bids, game_type 6 (Half Sangam)
        lifecycleScope.launch(Dispatchers.IO) {
            // Each bid becomes one map with its amount as a Double and the session lowercased.
            // Example: Open, digit "4", panna "128", 50 points gives session "open", open_digit
            // "4", close_panna "128" and amount 50.0. A Close bid fills open_panna and close_digit
            // instead.
            val bidsMap = sent.map { bid ->
                val map = mutableMapOf<String, Any>(
                    "game_type"  to "6",
                    "amount"     to bid.points.toDouble(),
                    "session"    to bid.session.lowercase(),
                )
                if (bid.session == "Open") {
                    map["open_digit"] = bid.digit
                    map["close_panna"] = bid.panna
                } else {
                    map["open_panna"] = bid.panna
                    map["close_digit"] = bid.digit
                }
                map
            }
            // Runs on the IO dispatcher. Only the returned success flag and message are used
            // below.
            val result = BidPlacer.placeBids(
                mobile = mobile,
                gameName = marketName,
                bids = bidsMap
            )
            // The button is restored on both outcomes, so the user can retry after a failure.
            withContext(Dispatchers.Main) {
                btnSubmit.isEnabled = true
                btnSubmit.text = "SUBMIT BIDS"
                if (result.success) {
                    Toast.makeText(
                        this@HalfSangamActivity,
                        "All ${sent.size} bids placed successfully!",
                        Toast.LENGTH_LONG
                    ).show()
                    // The submitted bids leave the list only on success, so a failed submit keeps
                    // them for another try; bids added meanwhile stay.
                    bidsList.removeAll { bid -> sent.any { it === bid } }
                    // Matching uses identity (===), not data-class equality. A bid with the same
                    // values added during the request is therefore not removed with the submitted
                    // one.
                    bidsAdapter.notifyDataSetChanged()
                    updateDisplay()
                    // Reloads the balance so the shown figure, and the limit used by the next
                    // submit, follow the server after placement.
                    fetchBalance()
                } else {
                    Toast.makeText(
                        this@HalfSangamActivity,
                        result.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Cancelling the timer stops a later onFinish from showing a toast and calling finish on an
     * activity that is already destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }
}
