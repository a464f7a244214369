/*
 * Fetches the wallet balance for one mobile number, stores it on the activity and redraws the
 * balance label on the main thread; fetch must run in a coroutine.
 */
package com.solnovia.ui

import com.solnovia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BalanceFetcher(private val mobile: String, private val activity: PannaActivity) {
    suspend fun fetch() {
        try {
            val response=RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
            if (response.isSuccessful && response.body()?.success==true) {
                // Commas are stripped first, so "1,250.50" parses as 1250.5; a missing or
                // unparsable balance becomes 0.0.
                activity.currentBalance=response.body()?.data?.balance?.replace(",","")?.toDoubleOrNull()?:0.0
                withContext(Dispatchers.Main) { BalanceTextUpdater(activity).update() }
            }
        // A failed balance lookup leaves the shown balance unchanged, and says so.
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { activity.showToast("Network error while fetching wallet balance") }
        }
    }
}
