package app.bidding

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.solnovia.network.SettingsData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SettingsManager(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("app_settings_prefs", Context.MODE_PRIVATE)

    companion object {
        const val PREF_MAX_BID = "max_bid"
        const val PREF_MAX_DEPOSIT = "max_deposit"
        const val PREF_MAX_TRANSFER = "max_transfer"
        const val PREF_MAX_WITHDRAW = "max_withdraw"
        const val PREF_MIN_BID = "min_bid"
        const val PREF_MIN_DEPOSIT = "min_deposit"
        const val PREF_MIN_TRANSFER = "min_transfer"
        const val PREF_MIN_WITHDRAW = "min_withdraw"
        const val PREF_SHARE_LINK = "share_link"
        const val PREF_WELCOME_BONUS = "welcome_bonus"
        const val PREF_WITHDRAW_CLOSE = "withdraw_close_time"
        const val PREF_WITHDRAW_OPEN = "withdraw_open_time"
        const val PREF_WEBSITE = "website"

        /**
         * Each limit falls back to its default when missing or not a plain integer. For example,
         * "100.50" or "" stores 100 as the minimum deposit.
         */
        @JvmStatic
        fun writeSettings(settingsManager: SettingsManager, data: SettingsData) {
            val edit = settingsManager.prefs.edit()
            edit.putInt(PREF_MIN_DEPOSIT, data.minDeposit?.toIntOrNull() ?: 100)
            edit.putInt(PREF_MAX_DEPOSIT, data.maxDeposit?.toIntOrNull() ?: 50000)
            edit.putInt(PREF_MIN_WITHDRAW, data.minWithdraw?.toIntOrNull() ?: 500)
            edit.putInt(PREF_MAX_WITHDRAW, data.maxWithdraw?.toIntOrNull() ?: 50000)
            edit.putInt(PREF_MIN_TRANSFER, data.minTransfer?.toIntOrNull() ?: 100)
            edit.putInt(PREF_MAX_TRANSFER, data.maxTransfer?.toIntOrNull() ?: 10000)
            // These min and max bid defaults must match the defaults in getMinBid and getMaxBid, or a
            // failed parse and an empty store would give different limits.
            edit.putInt(PREF_MIN_BID, data.minBid?.toIntOrNull() ?: 10)
            edit.putInt(PREF_MAX_BID, data.maxBid?.toIntOrNull() ?: 10000)
            edit.putInt(PREF_WELCOME_BONUS, data.welcomeBonus?.toIntOrNull() ?: 0)
            // Times are stored as given, without a format check. formatTime12h returns an unparsable
            // one unchanged.
            edit.putString(PREF_WITHDRAW_OPEN, data.withdrawOpenTime ?: "09:00")
            edit.putString(PREF_WITHDRAW_CLOSE, data.withdrawCloseTime ?: "18:00")
            edit.putString(PREF_SHARE_LINK, data.shareLink ?: "")
            edit.putString(PREF_WEBSITE, data.website ?: "")
            // commit blocks until the values are written, unlike apply. Its success flag is not
            // checked.
            edit.commit()
            Log.d("SettingsManager", "Settings written to prefs immediately")
        }

        /**
         * Converts "HH:mm" to 12-hour form: "18:05" gives "6:05 PM", "00:30" gives "12:30 AM" and
         * "12:00" gives "12:00 PM". Missing minutes count as zero, so "9" gives "9:00 AM". Parts after
         * the minutes are ignored.
         */
        @JvmStatic
        fun formatTime12h(input: String): String {
            return try {
                val split = input.split(":")
                val hour = split[0].toInt()
                val minute = split.getOrNull(1)?.toInt() ?: 0
                // Hours are not range-checked, so "25:00" gives "1:00 PM".
                val amPm = if (hour >= 12) "PM" else "AM"
                String.format("%d:%02d %s", if (hour % 12 != 0) hour % 12 else 12, minute, amPm)
            } catch (e: Exception) {
                // A non-numeric hour or minute ends up here, and the input is returned as it was.
                input
            }
        }
    }

    fun getMaxBid(): Int = prefs.getInt(PREF_MAX_BID, 10000)

    fun getMinBid(): Int = prefs.getInt(PREF_MIN_BID, 10)

    fun getMinDeposit(): Int = prefs.getInt(PREF_MIN_DEPOSIT, 100)

    /**
     * Runs FetchSettingsJob on the IO dispatcher, and the caller suspends until it finishes.
     */
    suspend fun refreshSettings(): Boolean = withContext(Dispatchers.IO) { FetchSettingsJob(this@SettingsManager).run() }

    /**
     * Both bounds are inclusive, so the minimum and maximum themselves pass. The minimum is
     * checked first. If the stored minimum exceeds the maximum, every bid fails.
     */
    fun validateBid(bid: Int): ValidationResult {
        if (bid < getMinBid()) {
            return ValidationResult("Minimum bid is ₹" + getMinBid(), false)
        }
        if (bid > getMaxBid()) {
            return ValidationResult("Maximum bid is ₹" + getMaxBid(), false)
        }
        return ValidationResult("Valid bid amount", true)
    }

    /** The deposit limits, checked as validateBid checks the bid limits. */
    fun validateDepositAmount(amount: Int): ValidationResult {
        val maxDeposit = prefs.getInt(PREF_MAX_DEPOSIT, 50000)
        if (amount < getMinDeposit()) {
            return ValidationResult("Minimum deposit is ₹" + getMinDeposit(), false)
        }
        if (amount > maxDeposit) {
            return ValidationResult("Maximum deposit is ₹$maxDeposit", false)
        }
        return ValidationResult("Valid deposit amount", true)
    }

    data class ValidationResult(val message: String, val isValid: Boolean) {
        override fun toString(): String = "ValidationResult(isValid=$isValid, message=$message)"

        // Uses the same two fields as equals, so equal results hash alike.
        override fun hashCode(): Int = message.hashCode() + (if (isValid) 1 else 0) * 31
    }
}
