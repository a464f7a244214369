/*
 * Checks which failed calls RetryInterceptor sends again, using real OkHttp calls against a local
 * MockWebServer that answers with queued status codes. The interceptor is given three retries, so
 * a call makes at most four attempts. A second interceptor, added after it, sits inside it and
 * counts each attempt. Plain paths are retried on server errors and on refused connections. Money
 * paths are retried on 429 and 408 but not on 500 or a read timeout. The bid batch is retried on a
 * server error only when its body carries a client_request_id.
 */
package com.solnovia.network

import java.io.IOException
import java.net.InetAddress
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test

class RetryInterceptorTest {
    private val server = MockWebServer()
    private var attempts = 0

    // OkHttp's own silent retry is off, so each retry counted here is the interceptor's
    private val client = OkHttpClient.Builder().addInterceptor(RetryInterceptor(3, 1L))
        .addInterceptor { chain -> attempts++; chain.proceed(chain.request()) }
        .retryOnConnectionFailure(false).build()

    @Before fun start() = server.start(InetAddress.getByName("127.0.0.1"), 0)

    @After fun stop() = server.shutdown()

    /**
     * Returns only the status code and closes the response. The base defaults to the server's API
     * prefix, so path alone picks the endpoint whose rules the interceptor applies.
     */
    private fun post(path: String, json: String, base: String = server.url("/mobile/api/").toString()): Int {
        val request = Request.Builder().url(base + path)
            .post(json.toRequestBody("application/json".toMediaType())).build()
        return client.newCall(request).execute().use { it.code }
    }

    private fun enqueue(vararg codes: Int) = codes.forEach { server.enqueue(MockResponse().setResponseCode(it)) }

    @Test
    fun serverErrorOnAPlainPathIsRetriedWithTheSameBody() {
        enqueue(503, 502, 200)
        assertEquals(200, post("get_games.php", """{"market_type":"Market"}"""))
        // Three requests means two retries, after the 503 and the 502. Each attempt carries the
        // whole original body.
        assertEquals(3, server.requestCount)
        repeat(3) {
            val sent = server.takeRequest()
            assertEquals("""{"market_type":"Market"}""", sent.body.readUtf8())
            assertEquals("application/json; charset=utf-8", sent.getHeader("Content-Type"))
        }
    }

    @Test
    fun serverErrorOnAMoneyPathIsNotRetriedButBusyIs() {
        enqueue(500)
        assertEquals(500, post("withdraw_request.php", """{"amount":500}"""))
        assertEquals(1, server.requestCount)
        enqueue(429, 408, 200)
        assertEquals(200, post("create_deposit.php", """{"amount":500}"""))
        // One request from the refused withdrawal plus three here: the 429 and the 408 are each
        // retried before the 200.
        assertEquals(4, server.requestCount)
    }

    @Test
    fun bidBatchIsRetriedOnServerErrorOnlyWithARequestId() {
        enqueue(503)
        assertEquals(503, post("place_bid_batch.php", """{"bids":[]}"""))
        assertEquals(1, server.requestCount)
        enqueue(503, 200)
        assertEquals(200, post("place_bid_batch.php", """{"client_request_id":"r1","bids":[]}"""))
        // The batch without an id stays at one request. With an id, the 503 is retried once, so
        // the count reaches 1 + 2 = 3.
        assertEquals(3, server.requestCount)
    }

    @Test
    fun aMoneyRequestWhoseAnswerTimesOutIsNotSentAgain() {
        // The server reads the request but never answers, so the 200 ms read timeout fires after
        // the body has already gone out.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
        val impatient = client.newBuilder().readTimeout(200, TimeUnit.MILLISECONDS).build()
        val request = Request.Builder().url(server.url("/mobile/api/withdraw_request.php"))
            .post("""{"amount":500}""".toRequestBody("application/json".toMediaType())).build()
        assertThrows(SocketTimeoutException::class.java) { impatient.newCall(request).execute() }
        assertEquals(1, server.requestCount)
    }

    @Test
    fun otherClientErrorsAreNotRetried() {
        enqueue(404)
        assertEquals(404, post("get_games.php", "{}"))
        assertEquals(1, server.requestCount)
    }

    @Test
    fun attemptsStopAtTheLimit() {
        enqueue(503, 503, 503, 503, 200)
        assertEquals(503, post("get_games.php", "{}"))
        // The first call uses four of the queued 503s (one try plus three retries) and gives up
        // with the last one. The fifth answer, 200, is left for the next call.
        assertEquals(4, server.requestCount)
        assertEquals(200, post("get_games.php", "{}"))

        // Started and then shut down at once, so its port refuses connections and every attempt
        // fails with an IOException.
        val closed = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0); shutdown() }
        attempts = 0
        assertThrows(IOException::class.java) { post("wallet_balance.php", "{}", closed.url("/").toString()) }
        // The refused connection is tried four times before the exception reaches the caller.
        assertEquals(4, attempts)
    }
}
