/*
 * Backs a funds screen for deposits, withdrawals, wallet balance and UPI payments, all held in one
 * MutableStateFlow. Init starts the config load, the wallet load and the first transaction load,
 * and starts four collectors that copy repository flows into the state. Deposit and withdraw
 * history reach the state only through those collectors, so the load and submit methods only call
 * repositories and adjust loading or error flags. Form setters write single fields, and
 * submitDeposit and submitWithdraw read a snapshot of those fields before calling a repository in
 * a coroutine.
 */
package com.dorvatec.sattamatka.ui.screens.funds

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import solnovia.app.FundsRepository
import solnovia.app.FundsUiState
import solnovia.app.UpiPayment
import solnovia.app.WalletRepository
import solnovia.app.WithdrawInfo
import solnovia.app.WithdrawRepository
import solnovia.app.TokenManager
import solnovia.app.WalletManager
import com.dorvatec.sattamatka.domain.model.DepositMethod
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FundsViewModel(
    private val fundsRepository: FundsRepository,
    private val walletRepository: WalletRepository,
    private val walletManager: WalletManager,
    private val withdrawRepository: WithdrawRepository,
    private val tokenManager: TokenManager,
) : ViewModel() {

    /**
     * Positional defaults for every field of the state; the loaders and collectors overwrite the
     * ones they own.
     */
    private val _uiState = MutableStateFlow(
        FundsUiState(
            false, false, null, 0.0, false, 100.0, 20000.0, 100.0, 50000.0, 100000.0,
            "MANUAL", false, emptyList(), emptyList(), "", "", "", true, "", null, null, "", "", false, null, null,
            null, null, null, false, null, "", "BANK", false, false, null, null, null, WithdrawInfo(), "", "", "",
            "", "", false, "Bank", emptyList(), "", "", "", 0.0, null, false, false, null, emptyList()
        )
    )
    val uiState: StateFlow<FundsUiState> = _uiState.asStateFlow()

    /**
     * Each call launches its own coroutine, so config, wallet, transactions and the four
     * collectors run concurrently in no fixed order.
     */
    init {
        loadConfig()
        loadWalletData()
        viewModelScope.launch { observeDeposits() }
        viewModelScope.launch { observeWithdraws() }
        loadTransactions(reset = false)
        viewModelScope.launch { observeWallet() }
        viewModelScope.launch { observeUser() }
    }

    private suspend fun observeDeposits() {
        // collectLatest replaces the deposit history, bookmarks and page numbers with each
        // emission, and clears depositLoading even if no load was pending.
        fundsRepository.deposits.collectLatest { data ->
            _uiState.update {
                it.copy(
                    depositHistory = data.history.transactions,
                    bookmarkedDeposits = data.bookmarks,
                    depositPage = data.history.currentPage,
                    depositTotalPages = data.history.totalPages,
                    depositLoading = false,
                )
            }
        }
    }

    /**
     * Mirrors the withdraw flow the same way, replacing withdraw history and page numbers on every
     * emission and clearing withdrawLoading.
     */
    private suspend fun observeWithdraws() {
        withdrawRepository.withdraws.collectLatest { data ->
            _uiState.update {
                it.copy(
                    withdrawHistory = data.history.transactions,
                    withdrawPage = data.history.currentPage,
                    withdrawTotalPages = data.history.totalPages,
                    withdrawLoading = false,
                )
            }
        }
    }

    /**
     * A null wallet is skipped, keeping the last balance. loadWalletData also writes
     * walletBalance, so whichever writes last wins.
     */
    private suspend fun observeWallet() {
        walletRepository.wallet.collectLatest { w ->
            if (w != null) _uiState.update { it.copy(walletBalance = w.totalBalance) }
        }
    }

    private suspend fun observeUser() {
        // With no user, both the account id and the pin show "--".
        tokenManager.currentUser.collectLatest { u ->
            _uiState.update {
                it.copy(
                    userAccountId = u?.gameAccountId ?: "--",
                    userPin = u?.pin ?: "--",
                )
            }
        }
    }

    // ─── Load wallet data ──────────────────────────────────────────

    fun loadWalletData() {
        // Runs init, refreshBalance, then reads the cache. A cache of {"walletData":
        // {"total_balance": 250}} gives 250.0; a missing or non-numeric total gives 0.0, and a
        // missing map leaves the balance as it was.
        viewModelScope.launch {
            walletManager.init()
            walletManager.refreshBalance()
            val cached = walletManager.getCachedBalance()
            if (cached != null && cached.isNotEmpty()) {
                val walletData = cached["walletData"] as? Map<*, *>
                if (walletData != null) {
                    val total = (walletData["total_balance"] as? Number)?.toDouble() ?: 0.0
                    _uiState.update { it.copy(walletBalance = total) }
                }
            }
        }
    }

    // ─── Load config ───────────────────────────────────────────────

    fun loadConfig() {
        // configLoaded is set only when the response succeeds and has a config; a null
        // removePayType becomes an empty list, and any exception leaves the state unchanged.
        viewModelScope.launch {
            try {
                val response = fundsRepository.getConfig()
                if (response.isSuccessful) {
                    val config = response.body()?.config
                    if (config != null) {
                        _uiState.update { it.copy(configLoaded = true, removePaymentType = config.removePayType ?: emptyList()) }
                    }
                }
            } catch (_: Exception) { /* non-fatal */ }
        }
    }

    // ─── Load transactions ─────────────────────────────────────────

    fun loadTransactions(reset: Boolean) {
        // A reset clears the list and fetches page 1, setting depositLoading. Otherwise it sets
        // isLoading and asks for the page after depositPage: with depositPage 2 it calls
        // loadMoreDeposits(3).
        viewModelScope.launch {
            _uiState.update {
                if (reset) it.copy(depositLoading = true, depositPage = 1, depositHistory = emptyList(), bookmarkedDeposits = emptyList())
                else it.copy(isLoading = true)
            }
            val page = if (reset) 1 else _uiState.value.depositPage + 1
            try {
                if (reset) {
                    fundsRepository.fetchDeposits(1)
                } else {
                    fundsRepository.loadMoreDeposits(page)
                }
                // Only the flags are cleared here; the fetched deposits arrive through
                // observeDeposits.
                _uiState.update { it.copy(depositLoading = false, isLoading = false) }
            } catch (_: Exception) {
                _uiState.update {
                    it.copy(depositLoading = false, isLoading = false, errorMessage = "Failed to load transactions")
                }
            }
        }
    }

    // ─── Deposits ──────────────────────────────────────────────────

    fun selectDepositMethod(methodId: Long?) {
        // A null id or an id with no matching method stores the id but sets the type to null.
        val selected: DepositMethod? = _uiState.value.depositMethods.find { m -> m.id == methodId }
        _uiState.update {
            it.copy(
                selectedDepositType = selected?.type,
                selectedDepositMethodId = methodId,
            )
        }
    }

    fun setAmount(amount: String) {
        // One input feeds both the deposit and the withdraw amount, and any edit clears
        // withdrawSubmitted.
        _uiState.update { it.copy(depositAmount = amount, withdrawAmount = amount, withdrawSubmitted = false) }
    }

    fun setReference(ref: String) {
        _uiState.update { it.copy(reference = ref) }
    }

    fun setWithdrawMethod(method: String?) {
        _uiState.update { it.copy(withdrawMethod = method) }
    }

    fun submitDeposit() {
        val state = _uiState.value
        // A non-numeric amount such as "12a" ends the call silently, with no error set.
        val amount = state.depositAmount.toDoubleOrNull() ?: return
        val reference = state.reference
        val note = state.paymentNote.takeIf { it.isNotBlank() }
        // A null comment makes the method type decide alone: "GOOGLE_PAY" gives "GPAY", and a null
        // type gives "UPI".
        val upiType = resolveUpiType(state.selectedDepositType, null)
        // The bank name is sent only when useBank is set and the name is not blank.
        val bankName = state.depositBankName.takeIf { state.useBank && it.isNotBlank() }
        // The repository result is not read, so nothing in the state changes here.
        viewModelScope.launch {
            fundsRepository.submitDeposit(
                amount = amount,
                reference = reference,
                note = note,
                methodName = upiType,
                bankName = bankName,
            )
        }
    }

    fun submitWithdraw() {
        val state = _uiState.value
        val amount = state.withdrawAmount.toDoubleOrNull() ?: return
        val method = state.withdrawMethod ?: return
        // The match is case-insensitive: "Google Pay" becomes "GOOGLE PAY" and maps to "UPI_GPAY",
        // and "bank" maps to "BANK". The raw method string is still passed as the third argument.
        val canonicalMethod = when (method.uppercase()) {
            "GPAY", "GOOGLEPAY", "GOOGLE PAY", "UPI_GPAY" -> "UPI_GPAY"
            "PHONEPE", "UPI_PHONEPE" -> "UPI_PHONEPE"
            "PAYTM", "UPI_PAYTM" -> "UPI_PAYTM"
            "BANK" -> "BANK"
            else -> null
        }
        // An unrecognised method sets errorMessage and sends no request.
        if (canonicalMethod == null) {
            _uiState.update { it.copy(errorMessage = "Invalid withdraw method: $method") }
            return
        }
        viewModelScope.launch {
            withdrawRepository.submitWithdraw(canonicalMethod, amount, method)
        }
    }

    fun setProcessing(processing: Boolean) {
        _uiState.update { it.copy(isProcessing = processing) }
    }

    fun updateBankField(field: String?, value: String) {
        // A null or unknown field name returns the state unchanged.
        _uiState.update {
            when (field) {
                "accNum" -> it.copy(accountNumber = value)
                "ifsc" -> it.copy(ifscCode = value)
                "bank" -> it.copy(bankName = value)
                "holder" -> it.copy(accountHolder = value)
                "upi" -> it.copy(upiId = value)
                else -> it
            }
        }
    }

    // ─── UPI Intent Helper ───────────────────────────────────────────────

    fun buildUpiIntent(upiId: String, upiName: String): android.content.Intent {
        // A non-numeric amount becomes 0.0 in the payment.
        val state = _uiState.value
        val amount = state.depositAmount.toDoubleOrNull() ?: 0.0
        // The stored reference is reused so repeated intents for the same deposit share one ref;
        // the first call generates one and stores it.
        val refId = state.transactionRef ?: UpiPayment.generateTransactionRef()
        if (state.transactionRef == null) {
            _uiState.update { it.copy(transactionRef = refId) }
        }

        val result = UpiPayment.createUpiPayment(amount, upiId, upiName, refId, null)

        return result.getOrElse { error ->
            // Fallback: plain upi://pay intent
            val fallbackUri = android.net.Uri.parse("upi://pay")
                .buildUpon()
                .appendQueryParameter("pa", upiId)
                .appendQueryParameter("pn", upiName)
                .appendQueryParameter("tr", refId)
                .appendQueryParameter("tn", "Wallet Top-up")
                .appendQueryParameter("am", amount.toString())
                .appendQueryParameter("cu", "INR")
                .build()
            android.content.Intent(android.content.Intent.ACTION_VIEW, fallbackUri)
        }
    }

    // ─── Helpers ───────────────────────────────────────────────────

    fun resetState() {
        // Clears the error and the three submitted flags; form fields and history are left as they
        // are.
        _uiState.update {
            it.copy(
                errorMessage = null,
                depositSubmitted = false,
                withdrawSubmitted = false,
                bankDetailsSaved = false,
            )
        }
    }

    /**
     * Checks run in order: a disabled state returns its reason or a default; a disallowed state
     * with a window names the window; otherwise unavailableMessage is used, or a default if it is
     * empty. Enabled, not allowed and an empty window falls through to the last case.
     */
    fun getWithdrawMessage(): String {
        val info = _uiState.value.withdrawInfo
        if (!info.enabled) return info.disabledReason ?: "Withdrawals are temporarily disabled"
        if (!info.allowed && info.window.isNotEmpty()) return "Withdrawals allowed between ${info.window}"
        return info.unavailableMessage.ifEmpty { "Withdrawals are currently unavailable" }
    }

    fun clearError() {
        _uiState.update { it.copy(errorMessage = null) }
    }

    // ─── Companion ─────────────────────────────────────────────────

    companion object {
        /**
         * Maps a provider hint in [comment], or else a deposit method type,
         * to one of UPI/PHONEPE/GPAY/PAYTM/BANK.
         */
        @JvmStatic
        fun resolveUpiType(methodType: String?, comment: String?): String {
            // comment mode: detect provider from detail text
            if (!comment.isNullOrBlank()) {
                // A non-blank comment decides alone, checked in order, so "PhonePe or Paytm" gives
                // "PHONEPE" and "Google Pay" gives "GPAY". Text matching none gives "UPI". A null
                // or blank comment falls back to the method type, where "BANK_TRANSFER" gives
                // "BANK" and null or unknown gives "UPI".
                return when {
                    comment.contains("phonepe", ignoreCase = true) -> "PHONEPE"
                    comment.contains("gpay", ignoreCase = true) -> "GPAY"
                    comment.contains("google", ignoreCase = true) -> "GPAY"
                    comment.contains("paytm", ignoreCase = true) -> "PAYTM"
                    else -> "UPI"
                }
            }

            // Normalize legacy type string
            return when (methodType?.uppercase()) {
                "BANK_TRANSFER", "BANK" -> "BANK"
                "PHONEPE" -> "PHONEPE"
                "GOOGLE_PAY", "GOOGLEPAY", "GPAY" -> "GPAY"
                "PAYTM" -> "PAYTM"
                else -> "UPI"
            }
        }
    }
}
