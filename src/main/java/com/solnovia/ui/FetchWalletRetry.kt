/*
 * Makes one wallet-balance request and routes the outcome to HomeActivity on the main thread: show
 * the balance, pause and ask for another attempt, or report final failure.
 */
package com.solnovia.ui

import com.solnovia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun fetchWalletRetry(mobile: String, retryCount: Int, maxRetries: Int, activity: HomeActivity, onDone: () -> Unit) {
    try {
        val resp = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
        // A reply without success true in its body takes the same retry path as a thrown
        // exception.
        if (resp.isSuccessful && resp.body()?.success == true) {
            withContext(Dispatchers.Main) { activity.showWalletBalance(resp.body()!!, onDone) }
        } else if (retryCount < maxRetries) {
            // Reached only while retryCount is below maxRetries; once they are equal, the failure
            // is final.
            delay(1500)
            withContext(Dispatchers.Main) { activity.retryFetchWalletAfterFailure(onDone, retryCount) }
        } else {
            withContext(Dispatchers.Main) { activity.finishWalletFetchFailed(onDone) }
        }
    } catch (e: Exception) {
        if (retryCount < maxRetries) {
            delay(1500)
            withContext(Dispatchers.Main) { activity.retryFetchWalletAfterFailure(onDone, retryCount) }
        } else {
            withContext(Dispatchers.Main) { activity.finishWalletFetchFailed(onDone) }
        }
    }
}
