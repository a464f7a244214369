/*
 * Calls the contact endpoint with no parameters and, on a successful response, stores the whatsapp
 * and telegram values on the main thread. Any failed response or thrown exception waits 1.5
 * seconds, then hands off to fetchContactInfo with the next retry count.
 */
package com.solnovia.ui

import com.solnovia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun HomeActivity.fetchContactInfoRetry(retryCount: Int, maxRetries: Int) {
    try {
        val response = RetrofitClient.apiService.getContact(emptyMap())
        val contact = response.body()
        // A null success flag counts as failure, the same as an HTTP error or an empty body.
        if (response.isSuccessful && contact != null && contact.success == true) {
            withContext(Dispatchers.Main) {
                // Contact fields are only overwritten when the response carries data
                contact.data?.let {
                    whatsappNumber = it.whatsapp ?: ""
                    telegramLink = it.telegram ?: ""
                }
            }
        } else {
            // Once retryCount reaches maxRetries, the failure is dropped silently.
            if (retryCount < maxRetries) {
                delay(1500L) // 1.5 second wait
                withContext(Dispatchers.Main) { fetchContactInfo(retryCount + 1) }
            }
        }

    } catch (e: Exception) {
        if (retryCount < maxRetries) {
            delay(1500L) // 1.5 second wait
            withContext(Dispatchers.Main) { fetchContactInfo(retryCount + 1) }
        }
    }
}
