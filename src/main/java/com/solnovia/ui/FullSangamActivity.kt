/*
 * Lets a user build a list of bids, each holding two three-character entries and a points amount,
 * and send them as one batch while the current time is still before the market's open time.
 * onCreate reads the market details from the launching intent and wires the views. It closes the
 * screen at once if the open time has passed or cannot be parsed, then starts a countdown to that
 * time and loads the wallet balance in the background. Bids live in bidsList, which the adapter
 * reads directly, so every add, delete or submit edits that list, notifies the adapter and calls
 * updateDisplay. Submission copies the list, sends it off the main thread through BidPlacer, and
 * on success removes only the copied bids and reloads the balance.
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

class FullSangamActivity : AppCompatActivity() {

    private lateinit var btnBack: ImageView
    private lateinit var tvGameName: TextView
    private lateinit var tvMarketName: TextView
    private lateinit var tvTimer: TextView
    private lateinit var tvDate: TextView
    private lateinit var etOpenPanna: EditText
    private lateinit var etClosePanna: EditText
    private lateinit var etPoints: EditText
    private lateinit var btnAdd: Button
    private lateinit var rvBids: RecyclerView
    private lateinit var tvEmptyBids: TextView
    private lateinit var tvTotalBids: TextView
    private lateinit var tvTotalPoints: TextView
    private lateinit var tvBalance: TextView
    private lateinit var btnSubmit: Button

    private lateinit var bidsAdapter: FullSangamBidsAdapter

    private var gameId: Int = 0
    private var gameName = ""
    private var marketName = ""
    private var openTime = ""
    private var closeTime = ""
    /**
     * Kept so that startCountdown can cancel an earlier timer and onDestroy can stop the running
     * one before its onFinish shows a toast and calls finish.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Whole units from the last successful wallet fetch. It stays 0 until then, or for good when
     * no mobile is stored, so any submit is refused as insufficient, since every bid has at least
     * 1 point.
     */
    private var currentBalance = 0

    /**
     * The adapter holds this same list object, so it is the one source for the rows, the totals
     * and what submitBids sends.
     */
    private val bidsList = mutableListOf<FullSangamBid>()

    data class FullSangamBid(
        val openPanna: String,
        val closePanna: String,
        val points: Int
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_sangam)

        // Extra "game_type" fills the title and "game_name" the market name, which submitBids also
        // sends with the bids. A missing open_time becomes empty, fails to parse and makes
        // checkMarketAvailability close the screen.
        gameId = intent.getIntExtra("game_id", 0)
        gameName = intent.getStringExtra("game_type") ?: "Full Sangam"
        marketName = intent.getStringExtra("game_name") ?: "Market"
        openTime = intent.getStringExtra("open_time") ?: ""
        closeTime = intent.getStringExtra("close_time") ?: ""

        initViews()
        setupToolbar()
        setupRecyclerView()
        setupClickListeners()
        // finish() does not return early, so the countdown and balance fetch below still start;
        // onDestroy then cancels the timer.
        checkMarketAvailability()
        startCountdown()
        fetchBalance()
    }

    private fun initViews() {
        btnBack = findViewById(R.id.btnBack)
        tvGameName = findViewById(R.id.tvGameName)
        tvMarketName = findViewById(R.id.tvMarketName)
        tvTimer = findViewById(R.id.tvTimer)
        tvDate = findViewById(R.id.tvDate)
        etOpenPanna = findViewById(R.id.etOpenPanna)
        etClosePanna = findViewById(R.id.etClosePanna)
        etPoints = findViewById(R.id.etPoints)
        btnAdd = findViewById(R.id.btnAdd)
        rvBids = findViewById(R.id.rvBids)
        tvEmptyBids = findViewById(R.id.tvEmptyBids)
        tvTotalBids = findViewById(R.id.tvTotalBids)
        tvTotalPoints = findViewById(R.id.tvTotalPoints)
        tvBalance = findViewById(R.id.tvBalance)
        btnSubmit = findViewById(R.id.btnSubmit)

        tvGameName.text = gameName
        tvMarketName.text = marketName

        val dateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
        tvDate.text = dateFormat.format(Date())
    }

    private fun setupToolbar() {
        btnBack.setOnClickListener { finish() }
    }

    private fun setupRecyclerView() {
        // Deleting by position works because every change calls notifyDataSetChanged, which
        // rebinds all rows so each delete listener carries its current index.
        bidsAdapter = FullSangamBidsAdapter(bidsList) { position ->
            bidsList.removeAt(position)
            bidsAdapter.notifyDataSetChanged()
            updateDisplay()
        }
        rvBids.layoutManager = NonScrollingLinearLayoutManager(this)
        rvBids.adapter = bidsAdapter
    }

    private fun setupClickListeners() {
        btnAdd.setOnClickListener { addBid() }
        btnSubmit.setOnClickListener { submitBids() }
    }

    private fun addBid() {
        val openPanna = etOpenPanna.text.toString().trim()
        val closePanna = etClosePanna.text.toString().trim()
        val points = etPoints.text.toString().trim()

        // Checks run in order and only the first failure is shown. Entries are compared after
        // trimming, so " 123 " is accepted as "123".
        val error = when {
            openPanna.isEmpty() -> "Please enter open panna"
            openPanna.length != 3 -> "Open panna must be 3 digits"
            closePanna.isEmpty() -> "Please enter close panna"
            closePanna.length != 3 -> "Close panna must be 3 digits"
            points.isEmpty() -> "Please enter points"
            // "0" fails the minimum of 1, "abc" fails parsing, and a value past Int range such as
            // "99999999999" also makes toIntOrNull return null, so all three show this message.
            points.toIntOrNull() == null || points.toInt() < 1 -> "Please enter valid points"
            // Placed last so the clock is read again on every add, not just when the screen opens.
            !isOpenSessionAvailable() -> "Open session is closed. Cannot place Full Sangam bid."
            else -> null
        }

        if (error != null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
            return
        }

        // Fields are cleared only after a successful add, so a rejected entry stays editable.
        bidsList.add(FullSangamBid(openPanna, closePanna, points.toInt()))
        bidsAdapter.notifyDataSetChanged()
        updateDisplay()

        etOpenPanna.text.clear()
        etClosePanna.text.clear()
        etPoints.text.clear()
        Toast.makeText(this, "Bid added!", Toast.LENGTH_SHORT).show()
    }

    private fun updateDisplay() {
        tvTotalBids.text = bidsList.size.toString()
        val totalPoints = bidsList.sumOf { it.points }
        tvTotalPoints.text = "₹$totalPoints"
        // With a balance of 500 and bids of 300 and 250, the total of 550 is shown in the error
        // color; submitBids refuses the same case.
        val totalPointsColor = if (totalPoints > currentBalance) {
            resources.getColor(R.color.error, theme)
        } else {
            resources.getColor(R.color.primary, theme)
        }
        tvTotalPoints.setTextColor(totalPointsColor)
        tvEmptyBids.visibility = if (bidsList.isEmpty()) View.VISIBLE else View.GONE
        rvBids.visibility = if (bidsList.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun fetchBalance() {
        val prefs = getSharedPreferences("dream_matka_prefs", MODE_PRIVATE)
        // With no stored mobile it returns silently, leaving tvBalance and currentBalance
        // unchanged.
        val mobile = prefs.getString("user_mobile", null)?.trim() ?: return

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                if (response.isSuccessful) {
                    val data = response.body()
                    if (data?.success == true) {
                        // A balance of "1,250.75" loses its comma, parses to 1250.75 and truncates
                        // to 1250. A missing or unparsable value becomes 0.
                        currentBalance = data.data?.balance
                            ?.replace(",", "")?.toDoubleOrNull()?.toInt() ?: 0
                        withContext(Dispatchers.Main) {
                            tvBalance.text = "₹$currentBalance"
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@FullSangamActivity, "Network error while fetching wallet balance", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun parseResult(response: Response<Any>): Pair<Boolean, String?> {
        if (!response.isSuccessful) {
            return Pair(false, "Failed: ${response.code()}")
        }
        val body = response.body() as? Map<*, *>
        // A missing "success" flag counts as success
        val success = body?.get("success") as? Boolean ?: true
        val message = body?.get("message") as? String
        return Pair(success, message)
    }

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

        val prefs = getSharedPreferences("dream_matka_prefs", MODE_PRIVATE)
        val mobile = prefs.getString("user_mobile", null)?.trim()
        if (mobile.isNullOrEmpty()) {
            Toast.makeText(this, "Missing user mobile, please re-login", Toast.LENGTH_SHORT).show()
            return
        }

        // Disabled while the request runs so a second tap cannot send the same bids twice.
        btnSubmit.isEnabled = false
        btnSubmit.text = "Submitting..."

        // The bids are taken now, so adds and deletes while the request runs touch only the list
        val sent = bidsList.toList()
        lifecycleScope.launch(Dispatchers.IO) {
            // Each bid becomes its own map with fixed game_type and session values. The amount is
            // sent as a Double, so 50 points becomes 50.0.
            val bidsArray = sent.map { bid ->
                mapOf(
                    "game_type" to "7",
                    "amount" to bid.points.toDouble(),
                    "session" to "open",
                    "open_panna" to bid.openPanna,
                    "close_panna" to bid.closePanna
                )
            }

            // Called on the IO dispatcher; the success flag and message of its result pick the
            // branch below.
            val result = BidPlacer.placeBids(mobile, marketName, bidsArray)

            // Views may only be changed on the main thread, so the button reset and list edits
            // happen here.
            withContext(Dispatchers.Main) {
                btnSubmit.isEnabled = true
                btnSubmit.text = "SUBMIT BIDS"

                if (result.success) {
                    // Only the bids just submitted leave the list; any added meanwhile stay.
                    Toast.makeText(this@FullSangamActivity, "All ${sent.size} bids placed successfully!", Toast.LENGTH_LONG).show()
                    // Compared by identity, not data-class equality. If an identical bid of 123,
                    // 456 and 10 was added while the request ran, equality would match and drop it
                    // too, but identity keeps it.
                    bidsList.removeAll { bid -> sent.any { it === bid } }
                    bidsAdapter.notifyDataSetChanged()
                    updateDisplay()
                    // Reloads the balance so the totals color and the next balance check use the
                    // amount after these bids.
                    fetchBalance()
                } else {
                    // On failure the list is left as it was, so the user can submit again.
                    Toast.makeText(this@FullSangamActivity, result.message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun isOpenSessionAvailable(): Boolean {
        return try {
            val formatter = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)
            val currentTime = LocalTime.now()
            // Upper-casing lets "10:15 am" match the English "h:mm a" pattern as "10:15 AM". Empty
            // or other formats throw and count as closed.
            val openTimeParsed = LocalTime.parse(openTime.uppercase(), formatter)
            // The comparison stays within one day: an open time of 12:30 AM is earlier than almost
            // every current time, so it reads as closed.
            currentTime.isBefore(openTimeParsed)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun checkMarketAvailability() {
        if (!isOpenSessionAvailable()) {
            Toast.makeText(
                this,
                "Full Sangam requires Open session. Market is closed for Full Sangam.",
                Toast.LENGTH_LONG
            ).show()
            finish()
        }
    }

    private fun startCountdown() {
        countDownTimer?.cancel()
        try {
            val formatter = DateTimeFormatter.ofPattern("h:mm a", java.util.Locale.ENGLISH)
            val currentTime = LocalTime.now()
            val openTimeParsed = LocalTime.parse(openTime.uppercase(), formatter)
            // Negative when the open time is already past today, which shows zeros instead of
            // starting a timer.
            val duration = Duration.between(currentTime, openTimeParsed)

            if (duration.isNegative) {
                tvTimer.text = "00:00:00"
                tvTimer.setTextColor(ContextCompat.getColor(this, R.color.error))
                return
            }

            val millis = duration.toMillis()
            // Ticks once a second from the remaining milliseconds until the open time.
            countDownTimer = object : android.os.CountDownTimer(millis, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // For 3,725,000 ms left: 3,725,000 / 3,600,000 = 1 hour, the 125,000 ms
                    // remainder / 60,000 = 2 minutes, and 3,725,000 % 60,000 = 5,000 gives 5
                    // seconds, shown as "01:02:05".
                    val hours = millisUntilFinished / 3600000
                    val minutes = (millisUntilFinished % 3600000) / 60000
                    val seconds = (millisUntilFinished % 60000) / 1000
                    tvTimer.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                    // Highlight the last five minutes
                    val color = if (millisUntilFinished < 300000) R.color.error else R.color.primary
                    tvTimer.setTextColor(ContextCompat.getColor(this@FullSangamActivity, color))
                }
                // Reaching the open time closes the screen, so no bids can be added after it.
                override fun onFinish() {
                    tvTimer.text = "00:00:00"
                    tvTimer.setTextColor(ContextCompat.getColor(this@FullSangamActivity, R.color.error))
                    Toast.makeText(this@FullSangamActivity, "Open session closed! Full Sangam is no longer available.", Toast.LENGTH_LONG).show()
                    finish()
                }
            }.start()
        } catch (e: Exception) {
            // A parse failure leaves no timer running and only shows zeros.
            e.printStackTrace()
            tvTimer.text = "00:00:00"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so its onFinish cannot show a toast or call finish on a destroyed
        // activity.
        countDownTimer?.cancel()
    }

    /**
     * Reads the list it was given without copying it, so rows show whatever bidsList holds at the
     * last notify.
     */
    inner class FullSangamBidsAdapter(
        private val bids: List<FullSangamBid>,
        private val onDeleteClick: (Int) -> Unit
    ) : RecyclerView.Adapter<FullSangamBidsAdapter.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvOpenPanna: TextView = itemView.findViewById(R.id.tvOpenPanna)
            val tvClosePanna: TextView = itemView.findViewById(R.id.tvClosePanna)
            val tvPoints: TextView = itemView.findViewById(R.id.tvPoints)
            val ivDelete: ImageView = itemView.findViewById(R.id.ivDelete)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_full_sangam_bid, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val bid = bids[position]
            holder.tvOpenPanna.text = bid.openPanna
            holder.tvClosePanna.text = bid.closePanna
            holder.tvPoints.text = bid.points.toString()
            // The position is captured at bind time and passed back to the activity, which removes
            // that index from bidsList.
            holder.ivDelete.setOnClickListener { onDeleteClick(position) }
        }

        override fun getItemCount() = bids.size
    }
}
