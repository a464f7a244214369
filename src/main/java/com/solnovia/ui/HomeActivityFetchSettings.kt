/*
 * Fetches the server settings, saves them to private preferences with fallback defaults, and then
 * applies the share link on the main thread. On a rejected response or an exception, it waits 1.5
 * seconds and passes the current retryCount to retryFetchSettings while retryCount is below
 * maxRetries.
 */
package com.solnovia.ui

import android.content.Context
import android.util.Log
import androidx.core.content.edit
import com.solnovia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

@Suppress("TooGenericExceptionCaught")
internal suspend fun HomeActivity.fetchSettingsAttempt(
    retryCount: Int,
    maxRetries: Int
) {
    try {
        val response = RetrofitClient.apiService.getSettings(emptyMap())

        // Success needs both an HTTP success and a true body flag. A successful response whose
        // data is null is neither saved nor retried.
        if (response.isSuccessful && response.body()?.success == true) {
            val data = response.body()?.data
            if (data != null) {
                // Save settings to SharedPreferences
                val prefs = getSharedPreferences("app_settings_prefs", Context.MODE_PRIVATE)
                prefs.edit {
                    // Numeric fields arrive as strings, so a missing or non-integer value such as
                    // "100.5" falls back to the default, here 100.
                    putInt("min_deposit", data.minDeposit?.toIntOrNull() ?: 100)
                    putInt("max_deposit", data.maxDeposit?.toIntOrNull() ?: 50000)
                    putInt("min_withdraw", data.minWithdraw?.toIntOrNull() ?: 500)
                    putInt("max_withdraw", data.maxWithdraw?.toIntOrNull() ?: 50000)
                    putInt("min_transfer", data.minTransfer?.toIntOrNull() ?: 100)
                    putInt("max_transfer", data.maxTransfer?.toIntOrNull() ?: 10000)
                    putInt("min_bid", data.minBid?.toIntOrNull() ?: 10)
                    putInt("max_bid", data.maxBid?.toIntOrNull() ?: 10000)
                    putInt("welcome_bonus", data.welcomeBonus?.toIntOrNull() ?: 0)
                    putString("withdraw_open_time", data.withdrawOpenTime ?: "09:00")
                    putString("withdraw_close_time", data.withdrawCloseTime ?: "18:00")
                    putString("share_link", data.shareLink ?: "")
                    putString("website", data.website ?: "")
                    // Records when these settings were saved, in epoch milliseconds.
                    putLong("last_fetch_time", System.currentTimeMillis())
                }
                Log.d("HomeActivity", "Settings saved: minBid=${data.minBid}, maxBid=${data.maxBid}, minWithdraw=${data.minWithdraw}")

                // The preference write happens off the main dispatcher, while the UI-facing
                // share-link step is switched back to it.
                withContext(Dispatchers.Main) {
                    applySettingsShareLink(data)
                }
            }
        } else if (retryCount < maxRetries) {
            // Fixed 1.5 second pause before each retry, with no growth between attempts.
            delay(1500)
            withContext(Dispatchers.Main) {
                retryFetchSettings(retryCount)
            }
        }
    } catch (e: Exception) {
        Log.e("HomeActivity", "Error fetching settings: ${e.message}")
        // A thrown error goes through the same bounded retry path as a rejected response, so both
        // count against maxRetries.
        if (retryCount < maxRetries) {
            delay(1500)
            withContext(Dispatchers.Main) {
                retryFetchSettings(retryCount)
            }
        }
    }
}
