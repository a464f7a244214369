/*
 * Shows and edits a user's bank account details and three payment numbers inside the page shell
 * that BasePageActivity supplies. onCreate inflates the page into the content container and wires
 * its listeners, then loads the saved details from the server using the session's mobile number,
 * filling the text fields and the three payment labels. Saving the account form and updating one
 * payment number both call the same save endpoint with different "action" values, and both share
 * the loading overlay and the save button's enabled state. Requests run on the IO dispatcher and
 * switch back to Main before touching any view; the three cached payment strings are what the edit
 * dialog reads from.
 */
package com.solnovia.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bidding.UserSessionPrefs
import com.solnovia.R
import com.solnovia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BankDetailsActivity : BasePageActivity() {

    private lateinit var prefManager: UserSessionPrefs
    /**
     * Selects which cached number, label and request key an edit dialog works on.
     */
    enum class PaymentField { PAYTM, PHONEPE, GPAY }

    internal lateinit var etHolder: EditText
    internal lateinit var etAccount: EditText
    internal lateinit var etIfsc: EditText
    internal lateinit var etBank: EditText
    internal lateinit var btnSave: Button
    /**
     * Stays null until setupUI finds it, so setLoading does nothing before then.
     */
    private var loadingOverlay: FrameLayout? = null
    internal lateinit var tvPaytmValue: TextView
    internal lateinit var tvPhonePeValue: TextView
    internal lateinit var tvGpayValue: TextView

    override val pageTitle: String = "BANK DETAILS"
    override val pageSubtitle: String = ""
    override val drawerMenuId: Int = R.id.nav_bank
    override val bottomMenuId: Int = R.id.bottom_wallet
    override fun initialBottomSelection(): Int? = null

    /**
     * Cached payment numbers, kept trimmed and empty when not added; fetchBankDetails and
     * applyPaymentField write them and the edit dialog pre-fills from them.
     */
    internal var paytmNumber = ""
    internal var phonepeNumber = ""
    internal var gpayNumber = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            .setBackgroundColor(ContextCompat.getColor(this, R.color.home_screen_bg))
        // Must be set before fetchBankDetails, which reads the mobile number from it.
        prefManager = UserSessionPrefs(this)
        // setupUI assigns the lateinit views that fetchBankDetails later writes into, so it has to
        // run first.
        setupUI()
        fetchBankDetails()
    }

    /**
     * Restyles the shared toolbar to a white background with a primary-coloured title, hides the
     * notification container and rebuilds the wallet pill.
     */
    override fun configureToolbarForPage() {
        val primary = ContextCompat.getColor(this, R.color.primary)
        val white = ContextCompat.getColor(this, R.color.white)
        (toolbar.parent as? View)?.setBackgroundColor(white)
        toolbar.setTitleTextColor(primary)
        // The toggle's arrow takes no tint, so its own colour is set.
        (toolbar.navigationIcon as? DrawerArrowDrawable)?.color = primary
        findViewById<View>(R.id.notificationContainer)?.visibility = View.GONE

        // Each lookup returns early if a piece is missing, which leaves the wallet bar as the base
        // layout built it.
        val walletBar = findViewById<LinearLayout>(R.id.walletBar) ?: return
        val tvWalletBalance = findViewById<TextView>(R.id.tvWalletBalance) ?: return
        // The icon is taken as the first child before the bar is cleared, because removeAllViews
        // detaches it; the kept reference lets it be added back.
        val ivWalletIcon = walletBar.getChildAt(0) as? ImageView ?: return

        // Clearing detaches the balance text and the icon so they can be re-added in a new order:
        // text first, icon after it.
        walletBar.removeAllViews()
        walletBar.orientation = LinearLayout.HORIZONTAL
        walletBar.gravity = Gravity.CENTER_VERTICAL
        walletBar.setBackgroundResource(R.drawable.bg_toolbar_wallet_pill_filled)
        walletBar.setPadding(dp(10), dp(5), dp(10), dp(5))

        tvWalletBalance.setTextColor(white)
        walletBar.addView(
            tvWalletBalance,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { marginEnd = dp(10) }
        )

        ivWalletIcon.setBackgroundResource(R.drawable.circle_white_filled)
        ivWalletIcon.setImageResource(R.drawable.ic_wallet)
        ivWalletIcon.setColorFilter(primary, android.graphics.PorterDuff.Mode.SRC_IN)
        ivWalletIcon.setPadding(dp(7), dp(7), dp(7), dp(7))
        ivWalletIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        walletBar.addView(
            ivWalletIcon,
            LinearLayout.LayoutParams(dp(32), dp(32))
        )
    }

    /**
     * Trims and prefixes the rupee sign, so "  250 " becomes "₹250".
     */
    override fun formatToolbarBalance(value: String): String {
        return "₹${value.trim()}"
    }

    /**
     * Truncates rather than rounds: at density 2.75, dp(10) is 27.5 and yields 27.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private fun setupUI() {
        // With no container nothing is inflated and the lateinit views stay unassigned.
        val host = contentContainer ?: return
        // Inflated with attachToRoot false so the host supplies layout params, then added
        // explicitly on the next line.
        val page = LayoutInflater.from(this).inflate(R.layout.activity_bank_details, host, false)
        host.addView(page)

        etHolder = page.findViewById(R.id.etAccountHolder)
        etAccount = page.findViewById(R.id.etAccountNumber)
        etIfsc = page.findViewById(R.id.etIfsc)
        etBank = page.findViewById(R.id.etBankName)
        btnSave = page.findViewById(R.id.btnSaveBank)
        loadingOverlay = page.findViewById(R.id.loadingOverlay)
        tvPaytmValue = page.findViewById(R.id.tvPaytmValue)
        tvPhonePeValue = page.findViewById(R.id.tvPhonePeValue)
        tvGpayValue = page.findViewById(R.id.tvGpayValue)

        // Each card opens the same dialog, parameterised by its field.
        page.findViewById<View>(R.id.cardPaytm).setOnClickListener { showEditPaymentDialog(PaymentField.PAYTM) }
        page.findViewById<View>(R.id.cardPhonePe).setOnClickListener { showEditPaymentDialog(PaymentField.PHONEPE) }
        page.findViewById<View>(R.id.cardGpay).setOnClickListener { showEditPaymentDialog(PaymentField.GPAY) }
        btnSave.setOnClickListener { saveBankDetails() }
    }
    /**
     * Loads the saved details for the session's mobile number and fills the form and the payment
     * labels.
     */
    internal fun fetchBankDetails() {
        // With no stored mobile, no request is made and the overlay is never shown.
        val mobile = prefManager.mobile ?: return
        setLoading(true)
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getBankDetails(mapOf("mobile" to mobile, "action" to "get"))
                withContext(Dispatchers.Main) {
                    setLoading(false)
                    // Fields are filled only when both the HTTP status and the body's success flag
                    // pass; otherwise they keep their current text and no message is shown.
                    if (response.isSuccessful && response.body()?.success == true) {
                        response.body()?.data?.let { bank ->
                            etHolder.setText(bank.accountHolder ?: "")
                            etAccount.setText(bank.accountNumber ?: "")
                            etIfsc.setText(bank.ifsc ?: "")
                            etBank.setText(bank.bankName ?: "")
                            paytmNumber = bank.paytm?.trim().orEmpty()
                            phonepeNumber = bank.phonepe?.trim().orEmpty()
                            gpayNumber = bank.gpay?.trim().orEmpty()
                            tvPaytmValue.text = displayPaymentLine(paytmNumber)
                            tvPhonePeValue.text = displayPaymentLine(phonepeNumber)
                            tvGpayValue.text = displayPaymentLine(gpayNumber)
                        }
                    }
                }
            } catch (e: Exception) {
                // A failed request only hides the overlay; the user sees no error.
                withContext(Dispatchers.Main) { setLoading(false) }
            }
        }
    }

    /**
     * Validates the form and posts it with action "update". Fields are checked in the order
     * holder, account, IFSC, and the first failure sets an error, focuses that field and stops.
     * Bank name is not required.
     */
    private fun saveBankDetails() {
        val mobile = prefManager.mobile ?: return
        val holder = etHolder.text?.toString()?.trim() ?: ""
        val account = etAccount.text?.toString()?.trim() ?: ""
        // Uppercased before the length check: " sbin0001234 " becomes "SBIN0001234", which is 11
        // characters and passes.
        val ifsc = (etIfsc.text?.toString()?.trim() ?: "").uppercase()
        val bank = etBank.text?.toString()?.trim() ?: ""
        if (holder.isEmpty()) { etHolder.error = "Account holder name is required"; etHolder.requestFocus(); return }
        if (account.isEmpty()) { etAccount.error = "Account number is required"; etAccount.requestFocus(); return }
        if (ifsc.isEmpty()) { etIfsc.error = "IFSC code is required"; etIfsc.requestFocus(); return }
        // Only the length is checked here, not which characters are used.
        if (ifsc.length != 11) { etIfsc.error = "IFSC code must be 11 characters"; etIfsc.requestFocus(); return }
        setLoading(true)
        // Stays disabled until the response or error arrives, so the form can't be submitted twice
        // while a request is running.
        btnSave.isEnabled = false
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.saveBankDetails(
                    mapOf(
                        "mobile" to mobile,
                        "action" to "update",
                        "account_holder" to holder,
                        "account_number" to account,
                        "ifsc" to ifsc,
                        "bank_name" to bank,
                        "branch" to ""
                    )
                )
                withContext(Dispatchers.Main) {
                    setLoading(false)
                    btnSave.isEnabled = true
                    if (response.isSuccessful && response.body()?.success == true) {
                        showToast("Bank details saved successfully")
                        // On success the form is reloaded from the server's copy, which shows the
                        // overlay again for that second request.
                        fetchBankDetails()
                    } else showToast(response.body()?.message ?: "Failed to save bank details")
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    setLoading(false)
                    btnSave.isEnabled = true
                    showToast("Network error: ${e.message}")
                }
            }
        }
    }

    /**
     * Builds a dialog for one payment field that is pre-filled from the cache. It stays open until
     * the server confirms the update or the user closes it.
     */
    private fun showEditPaymentDialog(field: PaymentField) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_edit_payment_number, null)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tvDialogPaymentTitle)
        val etNumber = dialogView.findViewById<EditText>(R.id.etDialogPaymentNumber)
        val btnClose = dialogView.findViewById<ImageButton>(R.id.btnDialogPaymentClose)
        val btnUpdate = dialogView.findViewById<Button>(R.id.btnDialogPaymentUpdate)
        // Pairs the display name with the currently cached number for the chosen field.
        val currentValue = when (field) {
            PaymentField.PAYTM -> "Paytm" to paytmNumber
            PaymentField.PHONEPE -> "PhonePe" to phonepeNumber
            PaymentField.GPAY -> "Google Pay" to gpayNumber
        }
        val paymentName = currentValue.first
        val existingNumber = currentValue.second

        etNumber.setText(existingNumber)
        etNumber.hint = "$paymentName Number"
        // An empty or whitespace-only cached value gives an "Add" title; any other value gives an
        // "Edit" title.
        tvTitle.text = if (existingNumber.isBlank()) "Add $paymentName Number" else "Edit $paymentName Number"

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .create()
        // The transparent window background lets the inflated layout's own background and shape
        // show through.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        btnClose.setOnClickListener {
            dialog.dismiss()
        }

        btnUpdate.setOnClickListener {
            val newValue = etNumber.text?.toString()?.trim() ?: ""
            // A blank entry passes, so clearing the field saves an empty number. "98765 4321" is
            // 10 characters but fails because it contains a space.
            if (!isValidPaymentNumber(newValue)) {
                etNumber.error = "Enter valid 10-digit mobile number"
                return@setOnClickListener
            }
            // The dialog is not dismissed here; savePaymentNumbers dismisses it only after a
            // successful response.
            savePaymentNumbers(field = field, newValue = newValue, paymentName = paymentName, dialog = dialog, btnUpdate = btnUpdate)
        }

        dialog.show()
        // Sized after show(). On a screen 1080 px wide, 1080 × 0.88 = 950.4, which truncates to
        // 950 px.
        dialog.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.88f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Posts one payment number with action "update_payment" and, on success, updates the local
     * cache and label without reloading from the server.
     */
    private fun savePaymentNumbers(
        field: PaymentField,
        newValue: String,
        paymentName: String,
        dialog: AlertDialog,
        btnUpdate: Button
    ) {
        // A missing mobile returns before any button is disabled, so the dialog stays usable.
        val mobile = prefManager.mobile ?: return
        val fieldName = when (field) {
            PaymentField.PAYTM -> "paytm"
            PaymentField.PHONEPE -> "phonepe"
            PaymentField.GPAY -> "gpay"
        }

        setLoading(true)
        btnUpdate.isEnabled = false
        // The main save button is disabled too, which keeps a form save from starting while this
        // request runs.
        btnSave.isEnabled = false
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.saveBankDetails(
                    mapOf(
                        "mobile" to mobile,
                        "action" to "update_payment",
                        "payment_field" to fieldName,
                        "number" to newValue,
                        fieldName to newValue
                    )
                )

                withContext(Dispatchers.Main) {
                    setLoading(false)
                    btnUpdate.isEnabled = true
                    btnSave.isEnabled = true
                    if (response.isSuccessful && response.body()?.success == true) {
                        // The cache is changed only after confirmation, so a failed update leaves
                        // the old number in place and the dialog open.
                        applyPaymentField(field, newValue)
                        dialog.dismiss()
                        showToast("$paymentName number updated successfully")
                    } else {
                        showToast(response.body()?.message ?: "Failed to update $paymentName number")
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    setLoading(false)
                    btnUpdate.isEnabled = true
                    btnSave.isEnabled = true
                    showToast("Network error: ${e.message}")
                }
            }
        }
    }

    /**
     * Keeps each cached number and its on-screen label in step; an empty number is shown as "Not
     * Added".
     */
    internal fun applyPaymentField(field: PaymentField, number: String) {
        when (field) {
            PaymentField.PAYTM -> {
                paytmNumber = number
                tvPaytmValue.text = displayPaymentLine(number)
            }
            PaymentField.PHONEPE -> {
                phonepeNumber = number
                tvPhonePeValue.text = displayPaymentLine(number)
            }
            PaymentField.GPAY -> {
                gpayNumber = number
                tvGpayValue.text = displayPaymentLine(number)
            }
        }
    }

    // A blank value is accepted; anything else must be exactly 10 digits.
    private fun isValidPaymentNumber(value: String): Boolean {
        return value.isBlank() || (value.length == 10 && value.all { it.isDigit() })
    }

    /**
     * Both "" and "   " display as "Not Added"; any other value is shown as it is.
     */
    internal fun displayPaymentLine(value: String): String = value.ifBlank { "Not Added" }

    /**
     * A plain show/hide shared by all three requests; it keeps no count of how many requests are
     * still pending.
     */
    internal fun setLoading(loading: Boolean) {
        loadingOverlay?.visibility = if (loading) View.VISIBLE else View.GONE
    }
}
