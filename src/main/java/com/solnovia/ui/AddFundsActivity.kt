/*
 * Runs the deposit screen. It inflates the deposit layout into the base page's content container,
 * reads an amount that is typed or set by a quick-amount button, checks it against freshly
 * refreshed limits, and hands a UPI pay link to an installed payment app through an
 * activity-result launcher. The payee address and support number come from the contact endpoint,
 * which is fetched at start and again before paying if the address is still blank. The payment
 * app's reply is parsed into status and transaction fields, which decide whether the deposit is
 * posted to the server, a confirm dialog is shown, or a wrong-PIN or cancel toast appears. The
 * reference and amount in flight are kept in saved state, and the toolbar is restyled with a
 * balance badge.
 */
package com.solnovia.ui

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solnovia.R
import com.solnovia.network.ContactResponse
import com.solnovia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.bidding.SettingsManager
import app.bidding.UserSessionPrefs
import retrofit2.Response

class AddFundsActivity : BasePageActivity() {

    private lateinit var prefManager: UserSessionPrefs
    lateinit var settingsManager: SettingsManager
    /**
     * Key passed to resolveInstalledUpiPackage to pick a preferred payment app; it is matched
     * case-insensitively against the keys known there.
     */
    private var selectedUpi = "phonepe"
    /**
     * Receiving UPI address. It stays blank until a contact response supplies one, and
     * startUpiFlow will not launch a payment while it is blank.
     */
    private var payeeVpa = ""
    private val payeeName = "Demo Payee"
    /**
     * Raw support number from the contact response. Only its digits are used, both for the
     * displayed phone and for the chat link.
     */
    private var whatsappNumber = ""

    /**
     * Reference generated for the payment now with the UPI app. completeDeposit sends it as the
     * utr, and the failure toast shows it.
     */
    private var lastTxnRef: String? = null
    /**
     * Amount string sent with the recorded deposit. completeDeposit returns false while it is
     * blank.
     */
    private var pendingAmount: String = ""
    /**
     * True only while completeDeposit runs inside finalizeDepositOnServer. A second finalize or a
     * new startUpiFlow in that window is dropped.
     */
    private var isSubmittingDeposit = false
    /**
     * Views that renderBalance fills; they are null until the layout is bound or the toolbar is
     * built, and renderBalance skips them while null.
     */
    private var tvAvailableBalanceCard: TextView? = null
    private var tvDepositToolbarBalanceBadge: TextView? = null
    /**
     * Makes the bottom-nav listener return true without acting, so the programmatic reselect of
     * Deposit does not trigger navigation.
     */
    private var suppressBottomNavAddFunds = false

    private lateinit var upiPaymentLauncher: ActivityResultLauncher<Intent>

    // ================= UI =================
    override val pageTitle = "DEPOSIT FUNDS"
    override val pageSubtitle = ""

    override val drawerMenuId = R.id.nav_wallet
    override val bottomMenuId = R.id.bottom_wallet

    /** No initial bottom selection; Deposit is selected in overrideBottomNavForAddFunds. */
    override fun initialBottomSelection(): Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate, because a launcher must be registered before the
        // activity reaches STARTED, so results still reach handleUpiResponse.
        upiPaymentLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handleUpiResponse(result.data, result.resultCode)
        }
        super.onCreate(savedInstanceState)

        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            .setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        prefManager = UserSessionPrefs(this)
        settingsManager = SettingsManager(this)
        // A payment under way in the UPI app outlives a recreated screen
        lastTxnRef = savedInstanceState?.getString("last_txn_ref")
        pendingAmount = savedInstanceState?.getString("pending_amount") ?: ""

        // setupUI runs first because the settings and contact callbacks write into views of the
        // inflated layout; they look those views up when they finish and skip them if absent.
        setupUI()
        fetchSettings()
        fetchContactInfo()
        overrideBottomNavForAddFunds()
    }

    /**
     * Keeps the in-flight reference and amount so a payment result arriving after recreation can
     * still be posted.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("last_txn_ref", lastTxnRef)
        outState.putString("pending_amount", pendingAmount)
    }

    override fun onPullToRefresh() {
        super.onPullToRefresh()
        fetchSettings()
    }
    /**
     * Does nothing if the warning view is missing, for example when the layout failed to inflate.
     */
    private fun updateDepositLimitsUI() {
        val warningView = contentContainer?.findViewById<TextView>(R.id.tvMinDepositWarning) ?: return
        val warningText = "*Minimum Deposit ${settingsManager.getMinDeposit()}"
        warningView.text = warningText
    }
    @SuppressLint("SetTextI18n")
    private fun setupUI() {
        // Without the base page's container there is nowhere to show the form, so the screen
        // closes.
        val container = contentContainer
        if (container == null) {
            Log.e("AddFundsActivity", "contentContainer is null")
            showToast("Could not load deposit screen")
            finish()
            return
        }
        try {
            container.removeAllViews()
            val inflater = LayoutInflater.from(this)
            val depositContent = inflater.inflate(R.layout.activity_add_funds, container, false)
            container.addView(depositContent)
            bindDepositContent(depositContent)
        } catch (e: Exception) {
            Log.e("AddFundsActivity", "Failed to inflate deposit layout", e)
            showToast("Could not open deposit screen")
            finish()
        }
    }

    /**
     * Wires the inflated form. Name and mobile come from the session prefs, with fallbacks for
     * null, and the balance view is kept for renderBalance.
     */
    private fun bindDepositContent(root: View) {
        val etAmount = root.findViewById<EditText>(R.id.etAmount)
        val btnSubmit = root.findViewById<Button>(R.id.btnSubmitAddFunds)

        root.findViewById<TextView>(R.id.tvDepositUserName).text =
            prefManager.getName() ?: "User"
        root.findViewById<TextView>(R.id.tvDepositUserMobile).text =
            prefManager.getMobile() ?: ""
        tvAvailableBalanceCard = root.findViewById(R.id.tvAvailableBalanceCard)

        root.findViewById<ImageView>(R.id.ivDepositLogo)
            ?.setImageResource(R.drawable.ic_app_logo)

        root.findViewById<LinearLayout>(R.id.rowDepositSupport).setOnClickListener {
            openWhatsAppSupport()
        }

        // Each quick button fills the amount field. For example, tapping 500 sets "500" and puts
        // the cursor at index 3, the end of the text.
        listOf(
            R.id.btnQuickAmount300 to 300,
            R.id.btnQuickAmount500 to 500,
            R.id.btnQuickAmount1000 to 1000,
            R.id.btnQuickAmount2000 to 2000
        ).forEach { (id, value) ->
            root.findViewById<TextView>(id).setOnClickListener {
                etAmount.setText(value.toString())
                etAmount.setSelection(etAmount.text?.length ?: 0)
            }
        }
        btnSubmit.setOnClickListener {
            // Only whole positive numbers pass: "12.5" gives null from toIntOrNull and "0" fails
            // the positive check, so both show "Enter valid amount".
            val amount = etAmount.text?.toString()?.trim().orEmpty()

            if (amount.isEmpty()) {
                showToast("Enter amount")
                return@setOnClickListener
            }

            val amt = amount.toIntOrNull()
            if (amt == null || amt <= 0) {
                showToast("Enter valid amount")
                return@setOnClickListener
            }

            // Settings are refreshed before validating so the limits are current. The trimmed
            // string, not the parsed int, goes on to the UPI link.
            lifecycleScope.launch {
                settingsManager.refreshSettings()
                val result = settingsManager.validateDepositAmount(amt)
                if (!result.isValid) {
                    showToast(result.message)
                    return@launch
                }
                startUpiFlow(amount, selectedUpi)
            }
        }
    }

    private fun overrideBottomNavForAddFunds() {
        // Home, rates and winnings open their screen and close this one. Wallet is a no-op, and
        // unknown items return false so they are not selected.
        bottomNavigation.setOnItemSelectedListener { item ->

            if (suppressBottomNavAddFunds) {
                return@setOnItemSelectedListener true
            }

            when (item.itemId) {

                R.id.bottom_home -> {
                    val intent = Intent(this, HomeActivity::class.java)
                    startActivity(intent)
                    finish()
                    true
                }

                R.id.bottom_game_rate -> {
                    val intent = Intent(this, GameRatesActivity::class.java)
                    startActivity(intent)
                    finish()
                    true
                }

                R.id.bottom_wallet -> true // already here

                R.id.bottom_winning -> {
                    val intent = Intent(this, WinningActivity::class.java)
                    startActivity(intent)
                    finish()
                    true
                }

                R.id.bottom_help -> {
                    GetSupportBottomSheet.show(this)
                    // Keep Deposit highlighted; ignore the resulting reselect until the tap finishes.
                    suppressBottomNavAddFunds = true
                    bottomNavigation.selectedItemId = R.id.bottom_wallet
                    // The posted task runs after the current tap and the reselect it causes are
                    // handled, so the flag clears only once that reselect has been ignored.
                    bottomNavigation.post {
                        suppressBottomNavAddFunds = false
                    }
                    true
                }

                else -> false
            }
        }

        // Ensure Deposit is selected when page opens
        bottomNavigation.selectedItemId = R.id.bottom_wallet
    }

    /**
     * Refreshes limits on start and on pull-to-refresh, then rewrites the minimum-deposit warning.
     */
    private fun fetchSettings() {
        lifecycleScope.launch {
            settingsManager.refreshSettings()
            updateDepositLimitsUI()
        }
    }
    // ================= API =================

    /**
     * Records a successful deposit on the server; any other status returns false.
     */
    private suspend fun completeDeposit(status: String, txnId: String): Boolean {
        // Each guard returns false without a network call: a non-success status, no stored mobile,
        // no reference, or a blank amount.
        if (status != "success") return false
        val mobile = prefManager.getMobile() ?: return false
        val utr = lastTxnRef ?: return false
        val amount = pendingAmount
        if (amount.isBlank()) return false

        // Posts, for example, mobile, amount "500", utr set to the stored reference and status
        // "success". It counts as recorded only if the HTTP call succeeds and the body's success
        // flag is true; any exception gives false.
        return withContext(Dispatchers.IO) {
            try {
                val body = mutableMapOf(
                    "mobile" to mobile,
                    "amount" to amount,
                    "utr" to utr,
                    "status" to "success"
                )
                // txn_id is added only when the payment app reported one.
                if (txnId.isNotBlank()) body["txn_id"] = txnId
                val res = RetrofitClient.apiService.createDeposit(body)
                res.isSuccessful && res.body()?.success == true
            } catch (_: Exception) {
                false
            }
        }
    }

    /**
     * Runs the request on IO and updates views on Main. A thrown error shows the default support
     * phone.
     */
    private fun fetchContactInfo() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getContact(emptyMap())
                withContext(Dispatchers.Main) {
                    applyContactResponse(response)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    setDefaultContactPhone()
                }
            }
        }
    }

    private fun applyContactResponse(
        response: Response<ContactResponse>
    ) {
        // A failed HTTP status or a false success flag shows the default phone.
        if (!response.isSuccessful) {
            setDefaultContactPhone()
            return
        }
        val contact = response.body()
        if (contact?.success != true) {
            setDefaultContactPhone()
            return
        }
        // A success with no data returns without touching the phone view or the payee address.
        val data = contact.data ?: return
        // The upiId is preferred and manualUpi is second; when both are blank the address already
        // held is kept.
        payeeVpa = data.upiId?.takeIf { it.isNotBlank() }
            ?: data.manualUpi?.takeIf { it.isNotBlank() }
            ?: payeeVpa
        whatsappNumber = data.whatsapp ?: ""
        // Keeps only digits, so "+12 345-678" shows as "12345678"; with no digits the default
        // phone string is shown.
        val phoneText = whatsappNumber.replace(Regex("[^0-9]"), "")
        contentContainer?.findViewById<TextView?>(R.id.tvDepositSupportPhone)?.let { tv ->
            tv.text = if (phoneText.isNotBlank()) phoneText else getString(R.string.default_contact_phone)
        }
    }

    private fun setDefaultContactPhone() {
        contentContainer?.findViewById<TextView?>(R.id.tvDepositSupportPhone)?.text =
            getString(R.string.default_contact_phone)
    }

    // ================= UPI FLOW =================

    internal fun startUpiFlow(amount: String, upiApp: String) {
        // The mobile check comes before the submit guard, so a missing login always shows its
        // toast.
        val mobile = prefManager.getMobile()
        if (mobile.isNullOrBlank()) {
            showToast("User not logged in")
            return
        }

        if (isSubmittingDeposit) return

        lifecycleScope.launch {
            // Fetches the address only when it is blank. loadPayeeVpa returns false only on an
            // exception, so a reachable server with no address falls through to the next check
            // instead.
            if (payeeVpa.isBlank() && !loadPayeeVpa()) {
                showToast("Network error")
                return@launch
            }

            if (payeeVpa.isBlank()) {
                showToast("UPI receiver not configured. Contact support.")
                return@launch
            }

            // Reference and amount are stored before launching so handleUpiResponse and
            // completeDeposit can read them when the app returns.
            val txnRef = generateTxnRef()
            lastTxnRef = txnRef
            pendingAmount = amount

            if (!launchUpiIntent(amount, txnRef, upiApp)) {
                showToast("Could not launch UPI app")
            }
        }
    }
    /** False when the server could not be reached. */
    private suspend fun loadPayeeVpa(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getContact(emptyMap())
                if (response.isSuccessful && response.body()?.success == true) {
                    val data = response.body()?.data
                    if (data != null) {
                        payeeVpa = data.upiId?.takeIf { it.isNotBlank() }
                            ?: data.manualUpi?.takeIf { it.isNotBlank() }
                            ?: ""
                    }
                }
                true
            } catch (_: Exception) {
                false
            }
        }
    }

    /**
     * "BM" plus 13 millisecond digits plus 6 random digits makes 21 characters, so take(30) trims
     * nothing for such timestamps.
     */
    private fun generateTxnRef(): String {
        val ts = System.currentTimeMillis()
        val rnd = (100000..999999).random()
        return "BM$ts$rnd".take(30)
    }

    private fun launchUpiIntent(amount: String, txnRef: String, upiApp: String): Boolean {
        // Payee name and note are URI-encoded; the address, amount and reference go in as they
        // are. For amount "500" the query ends "am=500&cu=INR&tr=" followed by the reference.
        val uri = ("upi://pay?pa=$payeeVpa&pn=${Uri.encode(payeeName)}" +
            "&tn=${Uri.encode("Deposit $txnRef")}&am=$amount&cu=INR&tr=$txnRef").toUri()

        val base = Intent(Intent.ACTION_VIEW, uri)

        return try {
            // A matching installed app is opened directly. Otherwise a chooser is shown if any app
            // handles the link; with none the call returns false and the caller shows a toast.
            val pkg = resolveInstalledUpiPackage(upiApp, base)
            if (!pkg.isNullOrBlank()) {
                upiPaymentLauncher.launch(
                    Intent(Intent.ACTION_VIEW, uri).apply { setPackage(pkg) }
                )
                return true
            }

            val resolved = packageManager.queryIntentActivities(base, 0)
            if (resolved.isEmpty()) {
                showToast("No UPI app found")
                return false
            }

            showToast("Opening UPI…")
            upiPaymentLauncher.launch(Intent.createChooser(base, "Pay with UPI"))
            true
        } catch (_: ActivityNotFoundException) {
            showToast("No UPI app found")
            false
        }
    }

    /**
     * First tries exact package names for the chosen key, then a case-insensitive keyword match
     * against each handler's package name or label. Unknown keys, or no handlers at all, give
     * null.
     */
    private fun resolveInstalledUpiPackage(upiApp: String, intent: Intent): String? {
        val resolved = packageManager.queryIntentActivities(intent, 0)
        if (resolved.isEmpty()) return null

        // Lowercased once so the exact-name check below is case-insensitive.
        val pkgs = resolved.map { it.activityInfo.packageName.lowercase() }

        val candidates = when (upiApp.lowercase()) {
            "phonepe" -> listOf("com.phonepe.app", "com.phonepe.app.business", "com.phonepe.app.consumer")
            "gpay" -> listOf("com.google.android.apps.nbu.paisa.user")
            "paytm" -> listOf("net.one97.paytm", "com.paytm.app")
            "google pay" -> listOf("com.google.android.apps.nbu.paisa.user")
            "googlepay" -> listOf("com.google.android.apps.nbu.paisa.user")
            else -> emptyList()
        }

        for (pkg in candidates) {
            if (pkgs.contains(pkg.lowercase())) return pkg
        }

        // Fall back to matching the app keyword against package names and labels.
        val key = when (upiApp.lowercase()) {
            "phonepe" -> "phonepe"
            "gpay" -> "gpay"
            "paytm" -> "paytm"
            "google pay" -> "gpay"
            "googlepay" -> "gpay"
            else -> ""
        }
        if (key.isBlank()) return null

        return resolved.firstOrNull { ri ->
            val pkg = ri.activityInfo.packageName
            val label = ri.loadLabel(packageManager)?.toString() ?: ""
            pkg.contains(key, ignoreCase = true) || label.contains(key, ignoreCase = true)
        }?.activityInfo?.packageName
    }

    /**
     * Reads the reply from the "response" extra, falling back to the returned data URI string and
     * then to empty. Keys are looked up in lowercase because parseUpiResponse lowercases them.
     */
    private fun handleUpiResponse(data: Intent?, resultCode: Int) {
        val resp = data?.getStringExtra("response")
            ?: data?.dataString
            ?: ""
        val parsed = parseUpiResponse(resp)
        val status = parsed["status"]?.lowercase().orEmpty()
        val txnId = parsed["txnid"] ?: parsed["txn_id"] ?: parsed["tr"] ?: ""
        val responseCode = parsed["responsecode"] ?: parsed["response_code"] ?: ""

        // The "u69" code counts as a wrong PIN, so a failure carrying it is not reported as a
        // cancel.
        val wrongPin = responseCode.equals("u69", ignoreCase = true)
        val cancelled = status.contains("cancel") || (status.contains("failure") && !wrongPin)

        // Checked in order. "SUCCESS" lowercases to "success" and posts; a wrong PIN and a cancel
        // only toast; an OK result with an empty reply, or no status at all, asks the user to
        // confirm; any other status posts as pending.
        when {
            status.contains("success") -> finalizeDepositOnServer("success", txnId)
            wrongPin -> showToast("Wrong UPI PIN. Please try again.")
            cancelled -> showToast("Payment cancelled")
            (resultCode == RESULT_OK && resp.isBlank()) || status.isBlank() -> showPaymentConfirmDialog(txnId)
            else -> finalizeDepositOnServer("pending", txnId)
        }
    }

    /**
     * Splits on "&" and then "=". The key is lowercased and the rest is rejoined and decoded, so
     * "txnId=a%3Db=c" maps txnid to "a=b=c". Parts without "=" are dropped, and a later duplicate
     * key overwrites an earlier one.
     */
    private fun parseUpiResponse(raw: String): Map<String, String> {
        if (raw.isBlank()) return emptyMap()
        return raw.split("&").mapNotNull { part ->
            val pieces = part.split("=")
            if (pieces.size >= 2) {
                pieces[0].lowercase() to Uri.decode(pieces.subList(1, pieces.size).joinToString("="))
            } else null
        }.toMap()
    }

    /**
     * Choosing "Payment done" posts as success with the transaction id from the app; "Cancelled"
     * just closes the dialog.
     */
    private fun showPaymentConfirmDialog(txnId: String) {
        AlertDialog.Builder(this)
            .setTitle("Confirm payment")
            .setMessage("If you completed the UPI payment, tap Confirm so we can credit your wallet.")
            .setPositiveButton("Payment done") { _, _ ->
                finalizeDepositOnServer("success", txnId)
            }
            .setNegativeButton("Cancelled", null)
            .show()
    }

    /**
     * Runs on the lifecycle scope's main dispatcher, so the flag check and set cannot interleave
     * with another finalize.
     */
    private fun finalizeDepositOnServer(status: String, txnId: String) {
        lifecycleScope.launch {
            if (isSubmittingDeposit) return@launch
            isSubmittingDeposit = true
            val ok = completeDeposit(status, txnId)
            isSubmittingDeposit = false

            // Success text needs both a recorded post and a "success" status. The failure text
            // includes the reference so support can trace it.
            val msg = when {
                ok && status == "success" -> "Deposit successful! Balance updated."
                ok -> "Deposit recorded. Balance will update shortly."
                else -> "Could not confirm deposit. Contact support with reference: ${lastTxnRef ?: ""}"
            }
            showToast(msg)
        }
    }

    /**
     * Opens a chat link built from the support number's digits with a prefilled message holding
     * the user's name and mobile; any launch error shows a toast.
     */
    private fun openWhatsAppSupport() {
        if (whatsappNumber.isBlank()) {
            showToast("WhatsApp support not available")
            return
        }
        try {
            val name = prefManager.getName() ?: "User"
            val mobile = prefManager.getMobile() ?: ""
            val message = """
                Hi, I need help with deposit.
                
                Name: $name
                Mobile: $mobile
                
                I am having problem with deposit.
            """.trimIndent()

            val digits = whatsappNumber.replace(Regex("[^0-9]"), "")
            val encodedMessage = Uri.encode(message)
            val whatsappUrl = "https://wa.me/$digits?text=$encodedMessage"
            startActivity(Intent(Intent.ACTION_VIEW, whatsappUrl.toUri()))
        } catch (e: Exception) {
            showToast("Could not open WhatsApp")
        }
    }

    @SuppressLint("SetTextI18n")
    override fun renderBalance(formattedBalance: String?) {
        val value = formattedBalance?.trim() ?: "0"
        tvDepositToolbarBalanceBadge?.text = balanceBadgeDigits(value)
        tvAvailableBalanceCard?.text = "Available Balance ${formatToolbarBalance(value)}"
        headerBalance?.text = "₹ $value"
    }

    /**
     * Restyles the shared toolbar for this page and replaces the wallet bar's children with a
     * circular balance badge and a wallet icon. Any error is logged and leaves the toolbar partly
     * styled.
     */
    override fun configureToolbarForPage() {
        try {
            val primary = ContextCompat.getColor(this, R.color.primary)
            val white = ContextCompat.getColor(this, R.color.white)
            val appBar = toolbar.parent as? View
            appBar?.setBackgroundColor(white)
            toolbar.setTitleTextColor(primary)
            (toolbar.navigationIcon as? DrawerArrowDrawable)?.color = primary

            findViewById<View>(R.id.notificationContainer)?.visibility = View.GONE
            // Without a wallet bar the color changes above stay but no badge is built, so
            // renderBalance skips the badge.
            val walletBar = findViewById<LinearLayout>(R.id.walletBar) ?: return
            tvWalletBalance.visibility = View.GONE
            walletBar.removeAllViews()
            walletBar.orientation = LinearLayout.HORIZONTAL
            walletBar.gravity = Gravity.CENTER_VERTICAL
            walletBar.setBackgroundResource(R.drawable.bg_toolbar_wallet_pill_outline)
            val hPad = dp(10)
            val vPad = dp(5)
            walletBar.setPadding(hPad, vPad, hPad, vPad)

            val badgeTv = TextView(this).apply {
                setTextColor(white)
                textSize = 11f
                gravity = Gravity.CENTER
                includeFontPadding = false
            }
            // Kept so renderBalance can fill the badge later.
            tvDepositToolbarBalanceBadge = badgeTv

            val badgeWrap = FrameLayout(this).apply {
                layoutParams = LinearLayout.LayoutParams(dp(26), dp(26))
                setBackgroundResource(R.drawable.circle_primary_filled)
                addView(
                    badgeTv,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER
                    )
                )
            }

            val walletIcon = ImageView(this).apply {
                setBackgroundResource(R.drawable.circle_white_filled)
                setImageResource(R.drawable.ic_wallet)
                setColorFilter(primary, PorterDuff.Mode.SRC_IN)
                setPadding(dp(5), dp(5), dp(5), dp(5))
                scaleType = ImageView.ScaleType.FIT_CENTER
            }

            walletBar.addView(badgeWrap)
            walletBar.addView(walletIcon, LinearLayout.LayoutParams(dp(28), dp(28)).apply {
                marginStart = dp(8)
            })
        } catch (e: Exception) {
            Log.e("AddFundsActivity", "Toolbar setup failed", e)
        }
    }

    // Integer part only for the circular badge; long values are shortened with an ellipsis.
    private fun balanceBadgeDigits(walletText: String): String {
        // Keeps the integer part: "1234.56" gives "1234". ".5" leaves a blank part, so the whole
        // ".5" is used. Over five characters, "12,345" becomes "12,3…".
        val onlyNum = walletText.substringBefore(".").ifBlank { walletText }
        return if (onlyNum.length > 5) onlyNum.take(4) + "…" else onlyNum
    }

    /**
     * Truncates toward zero: 10 at density 2.75 gives 27.5, which becomes 27.
     */
    private fun dp(value: Int): Int =
        (value * resources.displayMetrics.density).toInt()
}
