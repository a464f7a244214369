/*
 * Requests up to 200 results and, when the body reports success, rebuilds resultsByName on the
 * main thread and passes it to gamesAdapter. A false success flag, an HTTP error or an exception
 * each lead to the same retry: after the delay, fetchResults runs on Main with retryCount + 1.
 * When retries run out, the earlier map is left as it was.
 */
package com.solnovia.ui

import com.solnovia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// One attempt to load results; on failure waits 1.5 s and schedules the next attempt until maxRetries.
internal suspend fun HomeActivity.fetchResultsAttempt(retryCount: Int, maxRetries: Int) {
                        try {
                            val response = RetrofitClient.apiService.getResults(mapOf("limit" to "200"))
                            if (response.isSuccessful) {
                                val body = response.body()
                                if (body?.success == true) {
                                    withContext(Dispatchers.Main) {
                                        // The map is cleared first, so games missing from this
                                        // response lose their old results.
                                        resultsByName.clear()
                                        body.data?.results?.forEach {
                                            val key = normalizeName(it.gameName)
                                            // Results with a blank normalized name are skipped. If
                                            // two names normalize to the same key, the later
                                            // result replaces the earlier one.
                                            if (key.isNotEmpty()) resultsByName[key] = it
                                        }
                                        gamesAdapter.updateResults(resultsByName)
                                    }
                                } else if (retryCount < maxRetries) {
                                    // With maxRetries 3, attempts 0 through 3 can run, so there
                                    // are at most four requests. Once retryCount reaches 3, a
                                    // failure stops without a retry.
                                    delay(1500)
                                    withContext(Dispatchers.Main) {
                                        fetchResults(retryCount + 1)
                                    }
                                }
                            } else if (retryCount < maxRetries) {
                                delay(1500)
                                withContext(Dispatchers.Main) {
                                    fetchResults(retryCount + 1)
                                }
                            }
                        } catch (e: Exception) {
                            if (retryCount < maxRetries) {
                                delay(1500)
                                withContext(Dispatchers.Main) {
                                    fetchResults(retryCount + 1)
                                }
                            }
                        }
}
