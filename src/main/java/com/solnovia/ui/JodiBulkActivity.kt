/*
 * Lets the user collect two-digit Jodi values from 00 to 99, set one points amount that applies to
 * each of them, and submit them all as bids. Values typed in the field or added with the button
 * pass through addJodi into selectedJodis. That same list object is handed to JodiChipAdapter,
 * which draws it as a five-column grid of chips. Each change then calls updateDisplay to refresh
 * the counts, the totals and the over-balance colour. A countdown to the open time closes the
 * screen when it ends. fetchBalance shows the wallet balance at start, and submitBids fetches the
 * balance again before it sends one bid map per Jodi through BidPlacer.
 */
package com.solnovia.ui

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

class JodiBulkActivity : AppCompatActivity() {

    private lateinit var btnAddJodi: Button
    private lateinit var etJodi: EditText
    private lateinit var rvJodis: RecyclerView
    private lateinit var tvEmptyJodis: TextView
    private lateinit var tvTotalPreview: TextView
    private lateinit var btnBack: ImageView
    private lateinit var tvGameName: TextView
    private lateinit var tvGameType: TextView
    private lateinit var tvTimer: TextView
    private lateinit var tvDate: TextView
    private lateinit var tvJodiCount: TextView
    private lateinit var btnClearAll: TextView
    private lateinit var etPoints: EditText
    private lateinit var tvBalance: TextView
    private lateinit var tvTotalJodis: TextView
    private lateinit var tvTotalPoints: TextView
    private lateinit var btnSubmit: Button

    /**
     * Holds the Jodis in the order they were added, with no duplicates because addJodi checks for
     * them. Every change must be followed by a matching notify call, because the chip adapter
     * reads this same list by position.
     */
    internal val selectedJodis = mutableListOf<String>()
    /**
     * Written from the IO coroutine in fetchBalance and read by updateDisplay. It stays 0.0 until
     * a response arrives, so before then any positive total is drawn in red.
     */
    internal var currentBalance = 0.0
    internal var gameName = ""
    /**
     * Sent as the "game_type" string in every bid map; it is 2 when the intent gives no value.
     */
    internal var gtype = 2
    private var gameId = 0
    private var gameType = ""
    private var openTime = ""
    private var closeTime = ""
    private var countDownTimer: CountDownTimer? = null
    private lateinit var jodiAdapter: JodiChipAdapter

    private lateinit var prefManager: UserSessionPrefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jodi_bulk)

        // Must be created before initViews, because initViews calls fetchBalance, which reads the
        // mobile number from it.
        prefManager = UserSessionPrefs(this)
        
        // Get data from intent
        gameId = intent.getIntExtra("game_id", 0)
        gameName = intent.getStringExtra("game_name") ?: "KALYAN"
        gameType = intent.getStringExtra("game_type") ?: "Jodi Bulk"
        gtype = intent.getIntExtra("gtype", 2)
        openTime = intent.getStringExtra("open_time") ?: ""
        closeTime = intent.getStringExtra("close_time") ?: ""

        // The views have to be bound first. The adapter must also exist before the watchers, since
        // addJodi calls jodiAdapter as soon as text arrives.
        initViews()
        setupRecyclerView()
        setupClickListeners()
        setupJodiInputWatcher()
        setupPointsWatcher()
        startCountdown()
        // Runs once with an empty list so that the empty-state text shows and the totals read
        // zero.
        updateDisplay()
    }

    private fun initViews() {
        btnBack = findViewById(R.id.btnBack)
        tvGameName = findViewById(R.id.tvGameName)
        tvGameType = findViewById(R.id.tvGameType)
        tvTimer = findViewById(R.id.tvTimer)
        tvDate = findViewById(R.id.tvDate)
        etJodi = findViewById(R.id.etJodi)
        btnAddJodi = findViewById(R.id.btnAddJodi)
        rvJodis = findViewById(R.id.rvJodis)
        tvEmptyJodis = findViewById(R.id.tvEmptyJodis)
        tvJodiCount = findViewById(R.id.tvJodiCount)
        btnClearAll = findViewById(R.id.btnClearAll)
        etPoints = findViewById(R.id.etPoints)
        tvTotalPreview = findViewById(R.id.tvTotalPreview)
        tvBalance = findViewById(R.id.tvBalance)
        tvTotalJodis = findViewById(R.id.tvTotalJodis)
        tvTotalPoints = findViewById(R.id.tvTotalPoints)
        btnSubmit = findViewById(R.id.btnSubmit)

        // Starts an asynchronous request, so the balance text fills in some time after onCreate
        // returns.
        fetchBalance()
        tvGameName.text = "$gameName - $gameType"
        tvGameType.text = "Enter Jodi numbers to place bulk bid"
        // Shows today's date from the device clock in the default locale, for example 05-Mar-2024
        // style output.
        val dateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
        tvDate.text = dateFormat.format(Date())
    }

    private fun setupRecyclerView() {
        // The adapter gets the same selectedJodis instance, and its remove callback goes back to
        // removeJodi.
        jodiAdapter = JodiChipAdapter(selectedJodis) { jodi -> removeJodi(jodi) }
        rvJodis.layoutManager = GridLayoutManager(this, 5)
        rvJodis.adapter = jodiAdapter
    }

    private fun setupClickListeners() {
        btnBack.setOnClickListener { finish() }
        btnAddJodi.setOnClickListener {
            val jodi = etJodi.text.toString().trim()
            if (jodi.isNotEmpty()) {
                // A single digit is padded, so "7" becomes "07". Input of three or more characters
                // fails the length check and is dropped without a message.
                val formattedJodi = if (jodi.length == 1) "0$jodi" else jodi
                if (formattedJodi.length == 2) {
                    addJodi(formattedJodi)
                }
            } else {
                showToast("Please enter a Jodi number")
            }
        }
        btnClearAll.setOnClickListener { clearAllJodis() }
        btnSubmit.setOnClickListener { submitBids() }
    }

    private fun setupJodiInputWatcher() {
        etJodi.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                // Adds as soon as two characters are typed. addJodi then clears the field, which
                // fires this watcher again with empty text, and a length of 0 adds nothing.
                if (text.length == 2) addJodi(text)
            }
        })
    }

    private fun setupPointsWatcher() {
        etPoints.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Any edit to the points, including clearing them, recomputes the totals.
            override fun afterTextChanged(s: Editable?) { updateDisplay() }
        })
    }

    private fun addJodi(jodi: String) {
        // Accepts only text that parses to a number from 0 to 99 and rebuilds it as two digits.
        // "-1" parses but is out of range, and "ab" does not parse, so both give the invalid
        // toast.
        val validJodi = jodi.toIntOrNull()?.let { if (it in 0..99) "%02d".format(it) else null }
        if (validJodi != null) {
            if (!selectedJodis.contains(validJodi)) {
                selectedJodis.add(validJodi)
                // The new item is always at the end, so only that position is announced.
                jodiAdapter.notifyItemInserted(selectedJodis.size - 1)
                // Clearing the field fires the Jodi watcher again with empty text, which does
                // nothing.
                etJodi.text.clear()
                updateDisplay()
                showToast("Jodi $validJodi added")
            } else {
                showToast("Jodi $validJodi already added")
                etJodi.text.clear()
            }
        } else {
            showToast("Invalid Jodi. Enter 00-99")
            etJodi.text.clear()
        }
    }

    private fun removeJodi(jodi: String) {
        // Looks the position up by value, which works because the list never holds duplicates.
        val index = selectedJodis.indexOf(jodi)
        if (index != -1) {
            selectedJodis.removeAt(index)
            jodiAdapter.notifyItemRemoved(index)
            updateDisplay()
        }
    }

    private fun clearAllJodis() {
        selectedJodis.clear()
        // Tells the adapter to redraw everything, since the whole list was emptied at once.
        jodiAdapter.notifyDataSetChanged()
        updateDisplay()
    }

    private fun startCountdown() {
        // Cancels any earlier timer so two timers never write to tvTimer.
        countDownTimer?.cancel()
        
        // Use a null-safe way to parse openTime
        val now = LocalTime.now()
        val target = parseTimeString(openTime)
        
        // Uses a positive gap only when the open time parsed and is still ahead today. For
        // example, now 10:15:00 and open 10:20 give 300 seconds, or 300000 ms.
        val diffSeconds = if (target != null) {
            if (now.isBefore(target)) {
                Duration.between(now, target).seconds
            } else 0L
        } else 0L
        
        val millis = if (diffSeconds > 0) diffSeconds * 1000L else 0L
        
        // If the time has passed or did not parse, the timer shows 00:00:00 in red and no timer
        // starts, so the screen stays open.
        if (millis <= 0L) {
            tvTimer.text = "00:00:00"
            tvTimer.setTextColor(ContextCompat.getColor(this, R.color.error))
            return
        }

        countDownTimer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The remaining time is split into hours, minutes and seconds; for example, 3725
                // seconds shows as 01:02:05.
                val remainingSec = millisUntilFinished / 1000
                val hours = remainingSec / 3600
                val minutes = (remainingSec % 3600) / 60
                val seconds = remainingSec % 60
                tvTimer.text = "%02d:%02d:%02d".format(hours, minutes, seconds)
                
                // Turn red if less than 5 mins
                val color = if (remainingSec < 300) R.color.error else R.color.primary
                tvTimer.setTextColor(ContextCompat.getColor(this@JodiBulkActivity, color))
            }
            override fun onFinish() {
                tvTimer.text = "00:00:00"
                tvTimer.setTextColor(ContextCompat.getColor(this@JodiBulkActivity, R.color.error))
                showToast("Jodi betting is now closed!")
                // Closes the screen when betting time runs out, and discards any Jodis not yet
                // submitted.
                finish()
            }
        }.start()
    }

    private fun parseTimeString(timeStr: String): LocalTime? {
        return try {
            // Upper-casing lets "10:30 pm" match the English AM/PM patterns below.
            val cleanedStr = timeStr.trim().uppercase(Locale.ENGLISH)
            val formats = listOf(
                DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("HH:mm:ss", Locale.ENGLISH),
                DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH)
            )
            // The first pattern that parses wins. "09:30 AM" matches the first pattern. "9:30 AM"
            // fails the two-digit hh pattern and matches the next one. "14:05" falls through to
            // HH:mm, and text that matches nothing gives null.
            formats.firstNotNullOfOrNull { fmt ->
                try { LocalTime.parse(cleanedStr, fmt) } catch (e: Exception) { null }
            }
        } catch (e: Exception) { null }
    }

    private fun updateDisplay() {
        val jodiCount = selectedJodis.size
        if (jodiCount == 0) {
            tvEmptyJodis.visibility = View.VISIBLE
            rvJodis.visibility = View.GONE
        } else {
            tvEmptyJodis.visibility = View.GONE
            rvJodis.visibility = View.VISIBLE
        }
        tvJodiCount.text = "$jodiCount Jodis"
        tvTotalJodis.text = jodiCount.toString()
        updateTotalPreview()
        
        // Empty or non-numeric points count as 0, so the total shows ₹0.
        val points = etPoints.text.toString().toIntOrNull() ?: 0
        // Multiplies as a Long so a large points value times the count cannot overflow an Int; for
        // example, 50 points times 4 Jodis gives 200.
        val totalPoints = points.toLong() * jodiCount
        tvTotalPoints.text = "₹$totalPoints"
        // Shows the total in red when it is above the last fetched balance, and in white
        // otherwise.
        if (totalPoints > currentBalance) {
            tvTotalPoints.setTextColor(0xFFF44336.toInt())
        } else {
            tvTotalPoints.setTextColor(resources.getColor(android.R.color.white, null))
        }
    }

    private fun updateTotalPreview() {
        val points = etPoints.text.toString().toIntOrNull() ?: 0
        val jodiCount = selectedJodis.size
        // Produces text such as "3 Jodis x ₹10 = ₹30" from the same values updateDisplay uses.
        val total = points.toLong() * jodiCount
        tvTotalPreview.text = "$jodiCount Jodis x ₹$points = ₹$total"
    }

    private fun fetchBalance() {
        // With no stored mobile, no request is made and the balance stays 0.0.
        val mobile = prefManager.getMobile()?.trim() ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null && body.success) {
                        // Commas are removed before parsing, so "1,250.75" becomes 1250.75 and is
                        // shown rounded as ₹1251. Text that does not parse gives 0.0.
                        val balanceStr = body.data?.balance?.replace(",", "")
                        // updateDisplay is not called here, so the total's colour takes the new
                        // balance into account only after the next list or points change.
                        currentBalance = balanceStr?.toDoubleOrNull() ?: 0.0
                        withContext(Dispatchers.Main) {
                            tvBalance.text = "₹${String.format("%.0f", currentBalance)}"
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure in the request or in parsing lands here, and the balance keeps its
                // previous value.
                withContext(Dispatchers.Main) { showToast("Network error while fetching wallet balance") }
            }
        }
    }

    private fun submitBids() {
        if (selectedJodis.isEmpty()) {
            showToast("Please add at least one Jodi")
            return
        }
        val pointsStr = etPoints.text.toString().trim()
        // Points must parse as an Int greater than zero, so "0", "-5" and "abc" are all rejected.
        if (pointsStr.isEmpty() || pointsStr.toIntOrNull() == null || pointsStr.toInt() <= 0) {
            showToast("Please enter valid points")
            return
        }
        val mobile = prefManager.getMobile()?.trim()
        if (mobile.isNullOrEmpty()) {
            showToast("Missing user mobile, please re-login")
            return
        }
        
        val points = pointsStr.toInt()
        val totalPoints = points.toLong() * selectedJodis.size
        // Disabling the button stops repeated taps from sending a second batch while this one is
        // running.
        btnSubmit.isEnabled = false
        btnSubmit.text = "Submitting..."
        // The jodis are taken now, as the chips on the main thread may change them meanwhile
        val jodis = selectedJodis.toList()

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The balance is read again here and not taken from currentBalance. If the call
                // fails or returns success false, the balance stays 0.0 and the bids are rejected
                // as insufficient.
                val balResponse = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                var balance = 0.0
                if (balResponse.isSuccessful) {
                    val body = balResponse.body()
                    if (body != null && body.success) {
                        balance = body.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                    }
                }
                // For example, a balance of 150 against 20 points times 8 Jodis, which is 160, is
                // rejected with "Available: ₹150.00".
                if (balance < totalPoints) {
                    withContext(Dispatchers.Main) {
                        btnSubmit.isEnabled = true
                        btnSubmit.text = "SUBMIT BIDS"
                        showToast("Insufficient balance. Available: ₹${String.format("%.2f", balance)}")
                    }
                    return@launch
                }

                // Builds one map per Jodi, each with the same amount and the "open" session, and
                // puts the Jodi under "open_digit".
                val bids = jodis.map { jodi ->
                    mapOf(
                        "game_type" to gtype.toString(),
                        "amount" to points.toDouble(),
                        "session" to "open",
                        "open_digit" to jodi
                    )
                }

                // Called while still on the IO dispatcher. The result's success flag and message
                // decide what the user sees next.
                val result = BidPlacer.placeBids(
                    mobile = mobile,
                    gameName = gameName,
                    bids = bids
                )

                // Switches back to the main thread before touching the views, and the button is
                // restored on both the success and the failure path.
                withContext(Dispatchers.Main) {
                    btnSubmit.isEnabled = true
                    btnSubmit.text = "SUBMIT BIDS"
                    if (result.success) {
                        showToast("${jodis.size} bids placed successfully!")
                        // Closes the screen only after every bid in the batch is reported as
                        // placed.
                        finish()
                    } else {
                        showToast(result.message)
                    }
                }
            } catch (e: Exception) {
                // Catches errors from both the balance call and the bid call, and shows the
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
     * A non-2xx response gives false with the HTTP message. For a map body, a missing or
     * non-Boolean "success" counts as true, and "message" is taken only if it is a String.
     */
    private fun parseResult(resp: Response<Any>): Pair<Boolean, String?> {
        if (!resp.isSuccessful) return Pair(false, "Failed: ${resp.message()}")
        val data = resp.body() as? Map<*, *>
        val success = data?.get("success") as? Boolean ?: true
        val message = data?.get("message") as? String
        return Pair(success, message)
    }

    private fun showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    /**
     * Back closes the screen directly.
     */
    override fun onBackPressed() = finish()
    /**
     * Cancelling the timer stops onFinish from calling finish or showing a toast after the
     * activity is destroyed.
     */
    override fun onDestroy() { super.onDestroy(); countDownTimer?.cancel() }

    // --- Internal Adapter for Jodi Chips ---
    class JodiChipAdapter(
        private val jodis: List<String>,
        private val onRemove: (String) -> Unit
    ) : RecyclerView.Adapter<JodiChipAdapter.ChipViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_jodi_chip, parent, false)
            return ChipViewHolder(view)
        }

        override fun onBindViewHolder(holder: ChipViewHolder, position: Int) {
            // Reads from the list shared with the activity, so the positions are only valid while
            // the notify calls keep up with each change.
            holder.bind(jodis[position])
        }

        /**
         * Reports the shared list's current size, which changes whenever the activity adds,
         * removes or clears Jodis.
         */
        override fun getItemCount() = jodis.size

        inner class ChipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvJodiNumber: TextView = itemView.findViewById(R.id.tvJodiNumber)
            private val btnRemove: ImageView = itemView.findViewById(R.id.btnRemove)

            fun bind(jodi: String) {
                tvJodiNumber.text = jodi
                // The listener captures the Jodi value and not its position, so a chip that has
                // moved still removes the right entry through removeJodi.
                btnRemove.setOnClickListener { onRemove(jodi) }
            }
        }
    }
}
