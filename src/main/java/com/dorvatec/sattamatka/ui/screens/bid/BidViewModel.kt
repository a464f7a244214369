/*
 * Drives the betting screen from a single BidUiState flow that every public method replaces
 * through update. It supports two ways to bet. In the first, numbers are selected or typed, added
 * with an amount to a pending-bid list, and the list is sent by submitBids. In the second, amounts
 * are entered per digit in digitAmounts and sent together by submitDigitBets. Each mutator keeps
 * totalAmount in step with its mode, and the companion functions recheck limits and balance and
 * map server messages to user text.
 */
package com.dorvatec.sattamatka.ui.screens.bid

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import solnovia.core.BetConfigManager
import solnovia.core.BetValidation
import solnovia.core.BidUiState
import solnovia.core.MarketBetRepository
import solnovia.core.NumberType
import solnovia.core.PendingBid
import solnovia.core.WalletManager
import com.dorvatec.sattamatka.domain.model.currencySymbol
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BidViewModel(

    private val marketBetRepository: MarketBetRepository,
    private val walletManager: WalletManager,
    private val betConfigManager: BetConfigManager
) : ViewModel() {

    /**
     * Positional values follow the BidUiState constructor order; the session starts as "OPEN" and
     * validation as Valid.
     */
    private val mutableState = MutableStateFlow(
        BidUiState(
            "", 0L, "", "OPEN", false, false, false, "", emptySet(), "", emptyMap(), "", emptyList(),
            0.0, 0.0, NumberType.NONE, null, null, BetValidation.Valid, 10.0, 10000.0, true, emptySet()
        )
    )
    val state: StateFlow<BidUiState> = mutableState.asStateFlow()

    init {
        // Two separate coroutines, so loading markets and following the wallet run side by side
        // without waiting for each other.
        viewModelScope.launch { loadMarkets() }
        viewModelScope.launch { observeWallet() }
    }

    companion object {
        /**
         * Returns the first keyword group that matches, in the fixed order shown, so "minimum
         * balance" gets the minimum-bet text, not the balance text. A message that matches no
         * group is returned unchanged. The bet limits are read from the BetConfigManager config at
         * call time.
         */
        fun mapErrorMessage(model: BidViewModel, message: String): String {
            val lower = message.lowercase()
            return when {
                lower.contains("minimum") || lower.contains("min bet") || lower.contains("at least") -> "Minimum bet amount is ${currencySymbol()}${model.betConfigManager.config.value.minBet.toInt()}"
                lower.contains("maximum") || lower.contains("max bet") || lower.contains("exceeds") -> "Maximum bet amount is ${currencySymbol()}${model.betConfigManager.config.value.maxBet.toInt()}"
                lower.contains("insufficient") || lower.contains("balance") || lower.contains("not enough") -> "Insufficient wallet balance"
                lower.contains("closed") || lower.contains("not available") -> "Betting is currently closed for this market"
                lower.contains("disabled") -> "Betting is currently disabled"
                lower.contains("duplicate") || lower.contains("already") -> "This bet was already placed"
                lower.contains("session") -> "This session is not available for betting"
                else -> message
            }
        }

        /**
         * Sets validation to the result of findBetError and collects into invalidKeys each digit
         * whose amount parses, is positive, and lies outside minBet to maxBet. With limits 10 and
         * 10000, "5" is marked, while "20", "0" and "abc" are not. Keys are marked even when
         * validation is switched off.
         */
        fun applyValidation(state: BidUiState): BidUiState {
            val error = findBetError(state)
            val invalid = mutableSetOf<String>()
            state.digitAmounts.forEach { (digit, amountStr) ->
                val amount = amountStr.toDoubleOrNull()
                if (amount != null && amount > 0.0 && (amount < state.minBet || amount > state.maxBet)) invalid.add(digit)
            }
            return state.copy(validation = error, invalidKeys = invalid)
        }

        /**
         * Returns Unchecked when validation is off and Valid when totalAmount is zero or less.
         * Otherwise the digit amounts are scanned, and the first one below minBet or above maxBet
         * decides; blank, unparsable or non-positive amounts are skipped. Only when all are in
         * range is the total compared with walletBalance: a total of 150 against a balance of 100
         * gives InsufficientBalance(150, 100).
         */
        fun findBetError(state: BidUiState): BetValidation {
            if (!state.validationEnabled) return BetValidation.Unchecked

            val total = state.totalAmount
            if (state.totalAmount <= 0.0) return BetValidation.Valid
            state.digitAmounts.values.forEach { amountStr ->
                val amount = amountStr.toDoubleOrNull()
                if (amount != null && amount > 0.0) {
                    if (amount < state.minBet) return BetValidation.BelowMinimum(state.minBet)
                    if (amount > state.maxBet) return BetValidation.AboveMaximum(state.maxBet)
                }
            }
            if (total > state.walletBalance) return BetValidation.InsufficientBalance(total, state.walletBalance)
            return BetValidation.Valid
        }
    }

    /**
     * Selected numbers take precedence. When any are selected, the typed number is ignored and no
     * format check is made.
     */
    fun addPendingBids() {
        val s = state.value
        val amountVal = s.amount.toDoubleOrNull()
        if (amountVal == null || amountVal <= 0.0) {
            mutableState.update { it.copy(errorMessage = "Invalid amount") }
            return
        }
        val newBids = mutableListOf<PendingBid>()
        if (s.selectedNumbers.isEmpty()) {
            val num = s.numberInput
            if (num.isEmpty()) {
                mutableState.update { it.copy(errorMessage = "Select or enter a number") }
                return
            }
            val betType = s.betType
            // "single" needs one digit, the three patti types need three digits and jodi needs
            // two; any other bet type accepts any non-empty text.
            val numValid = when (betType) {
                "single" -> num.length == 1 && num.all { it.isDigit() }
                "single_patti", "double_patti", "triple_patti" -> num.length == 3 && num.all { it.isDigit() }
                "JODI_DIGIT", "jodi" -> num.length == 2 && num.all { it.isDigit() }
                else -> true
            }
            if (!numValid) {
                mutableState.update { it.copy(errorMessage = "Invalid number for $betType") }
                return
            }
            // nanoTime differs between calls, so bids with the same number, amount, type and
            // session still differ in their first field.
            newBids.add(PendingBid(System.nanoTime(), num, s.amount, betType, s.session))
        } else {
            s.selectedNumbers.forEach { number ->
                newBids.add(PendingBid(System.nanoTime(), number, s.amount, s.betType, s.session))
            }
        }
        // The total is rebuilt from all pending bids, and unparsable amounts count as zero. A
        // pending "50" plus two new bids of "20" gives 90.
        val updated = s.pendingBids + newBids
        val total = updated.sumOf { it.amount.toDoubleOrNull() ?: 0.0 }
        // Clears the selection and the typed number for the next entry, but keeps amount so it can
        // be reused.
        mutableState.update {
            it.copy(
                numberInput = "",
                selectedNumbers = emptySet(),
                pendingBids = updated,
                totalAmount = total,
                errorMessage = null
            )
        }
    }

    /**
     * Pending bids, digit amounts and the typed number are left as they are, so the total keeps
     * the digit amounts.
     */
    fun reset() {
        mutableState.update {
            it.copy(
                selectedNumbers = emptySet(),
                amount = "",
                totalAmount = it.digitAmounts.values.sumOf { a -> a.toDoubleOrNull() ?: 0.0 },
                numberType = NumberType.NONE,
                errorMessage = null,
                validation = BetValidation.Valid,
                invalidKeys = emptySet()
            )
        }
    }

    /**
     * The session is stored upper-cased, so "open" becomes "OPEN". Pending bids and digit amounts
     * are kept across the switch; only the entry fields and validation are cleared.
     */
    fun selectMarket(marketName: String, marketId: Long, session: String, betType: String) {
        mutableState.update {
            it.copy(
                marketName = marketName,
                marketId = marketId,
                betType = betType,
                session = session.uppercase(),
                numberInput = "",
                selectedNumbers = emptySet(),
                amount = "",
                validation = BetValidation.Valid,
                invalidKeys = emptySet()
            )
        }
        // Launched after the update, so the new market is already in the state while the refresh
        // runs.
        viewModelScope.launch { refreshMarket(marketId) }
    }

    /**
     * List minus removes only the first entry equal to bid, and the total is then rebuilt from the
     * bids that remain.
     */
    fun removeBid(bid: PendingBid) {
        val updated = mutableState.value.pendingBids - bid
        val total = updated.sumOf { it.amount.toDoubleOrNull() ?: 0.0 }
        mutableState.update {
            it.copy(
                pendingBids = updated,
                totalAmount = total
            )
        }
    }

    /**
     * In selection mode the total is the count times the amount: three selected numbers at "25"
     * give 75, and an unparsable amount gives 0. applyValidation then refreshes validation and
     * invalidKeys for the new state.
     */
    fun updateAmount(amount: String) {
        mutableState.update { current ->
            val value = amount.toDoubleOrNull() ?: 0.0
            applyValidation(
                current.copy(
                    amount = amount,
                    totalAmount = current.selectedNumbers.size * value,
                    errorMessage = null
                )
            )
        }
    }

    fun updateNumberInput(number: String) {
        mutableState.update {
            it.copy(
                numberInput = number,
                errorMessage = null
            )
        }
    }

    /**
     * Stored exactly as given, unlike selectMarket, which upper-cases the session.
     */
    fun setSession(session: String) {
        mutableState.update { it.copy(session = session) }
    }

    /**
     * Checks run in order: a non-empty list, then each bid's amount against minBet and then
     * maxBet, stopping at the first bid out of range, then the summed amount against
     * walletBalance. sendBids is launched with the snapshot read at the start only if every check
     * passes. Unparsable amounts count as 0, so they fail the minimum whenever minBet is positive.
     */
    fun submitBids() {
        val value = mutableState.value
        if (value.pendingBids.isEmpty()) {
            mutableState.update {
                it.copy(errorMessage = "No bids to submit", validation = BetValidation.NoBets)
            }
            return
        }
        val total = value.pendingBids.sumOf { it.amount.toDoubleOrNull() ?: 0.0 }
        for (bid in value.pendingBids) {
            val amount = bid.amount.toDoubleOrNull() ?: 0.0
            val min = value.minBet
            if (amount < min) {
                mutableState.update {
                    it.copy(
                        errorMessage = "Minimum coin bet is ${min.toInt()} Coins",
                        validation = BetValidation.BelowMinimum(min)
                    )
                }
                return
            }
            val max = value.maxBet
            if (amount > max) {
                mutableState.update {
                    it.copy(
                        errorMessage = "Maximum coin bet is ${max.toInt()} Coins",
                        validation = BetValidation.AboveMaximum(max)
                    )
                }
                return
            }
        }
        val balance = value.walletBalance
        if (total > balance) {
            mutableState.update {
                it.copy(
                    errorMessage = "Insufficient wallet balance",
                    validation = BetValidation.InsufficientBalance(total, balance)
                )
            }
            return
        }
        viewModelScope.launch { sendBids(value) }
    }

    /**
     * Digit bets are checked with findBetError instead of a loop over each bid. Any result other
     * than Valid blocks sending, and its toString becomes the error message.
     */
    fun submitDigitBets() {
        val value = mutableState.value
        if (value.digitAmounts.isEmpty()) {
            mutableState.update {
                it.copy(errorMessage = "No bets placed", validation = BetValidation.NoBets)
            }
            return
        }
        val validation = findBetError(value)
        if (validation != BetValidation.Valid) {
            mutableState.update {
                it.copy(errorMessage = validation.toString(), validation = validation)
            }
            return
        }
        viewModelScope.launch { sendDigitBets(value) }
    }

    /**
     * A selected number is removed and an unselected one added. The total then becomes the
     * selected count times the current amount, so adding a third number at amount 10 gives 30.
     */
    fun toggleNumber(number: String) {
        mutableState.update { current ->
            val selected = current.selectedNumbers
            val updated = if (selected.contains(number)) selected - number else selected + number
            val amount = current.amount.toDoubleOrNull() ?: 0.0
            applyValidation(
                current.copy(
                    selectedNumbers = updated,
                    totalAmount = updated.size * amount,
                    errorMessage = null
                )
            )
        }
    }

    /**
     * totalAmount is adjusted step by step: the old digit amount is subtracted and the new one
     * added, rather than summing the map. With a total of 50, changing digit "3" from "20" to "35"
     * gives 65, and clearing it gives 30.
     */
    fun updateDigitAmount(digit: String, amount: String) {
        mutableState.update { current ->
            val previous = current.digitAmounts[digit]
            // Nothing changes when the amount is the same or a blank amount is set for an absent digit
            if (previous != amount && (previous != null || !amount.isBlank())) {
                val map = current.digitAmounts.toMutableMap()
                // A blank amount removes the digit, so the map holds only digits with entered
                // text, and submitDigitBets sees it as empty once all are cleared.
                if (amount.isBlank()) {
                    map.remove(digit)
                } else {
                    map[digit] = amount
                }
                val oldAmount = previous?.toDoubleOrNull() ?: 0.0
                val newAmount = amount.toDoubleOrNull() ?: 0.0
                applyValidation(
                    current.copy(
                        digitAmounts = map,
                        totalAmount = current.totalAmount - oldAmount + newAmount
                    )
                )
            } else {
                // Returning the same instance leaves the StateFlow value unchanged, so collectors
                // are not notified.
                current
            }
        }
    }

}
