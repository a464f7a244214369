/*
 * Fetches settings from the API and, when the call succeeds, stores them through
 * SettingsManager.writeSettings, returning true only when data was written.
 */
package app.bidding

import android.util.Log
import com.solnovia.network.RetrofitClient

class FetchSettingsJob internal constructor(private val settings: SettingsManager) {

    suspend fun run(): Boolean {
        return try {
            Log.d("SettingsManager", "Fetching fresh settings from API...")
            val response = RetrofitClient.apiService.getSettings(emptyMap())
            val settingsResponse = response.body()
            // An unsuccessful HTTP status, a null body or a false success flag all end in false,
            // with the status code logged.
            if (response.isSuccessful && settingsResponse != null && settingsResponse.success) {
                val data = settingsResponse.data
                // A successful response with no data returns false without logging.
                if (data != null) {
                    SettingsManager.writeSettings(settings, data)
                    // The minimum withdrawal is read back from prefs, with 500 used when the key
                    // is absent.
                    Log.d("SettingsManager", "Settings saved: minBid=${settings.getMinBid()}, maxBid=${settings.getMaxBid()}, minWithdraw=${settings.prefs.getInt(SettingsManager.PREF_MIN_WITHDRAW, 500)}")
                    true
                } else {
                    false
                }
            } else {
                Log.e("SettingsManager", "API failed: ${response.raw().code}")
                false
            }
        } catch (e: Exception) {
            Log.e("SettingsManager", "Error fetching settings: ${e.message}")
            false
        }
    }
}
