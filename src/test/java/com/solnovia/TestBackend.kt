package com.solnovia

import android.os.Looper
import backend.StubBackend
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.TimeZone
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** The backend stand-in from stubs/, started once per class loader, with RetrofitClient pointed at it. */
object TestBackend {
    val stub: StubBackend by lazy {
        // The local clock is moved near midday, so "an hour before" and "an hour after" fall on the same day
        val utcMinutes = Instant.now().atZone(ZoneOffset.UTC).let { it.hour * 60 + it.minute }
        val offset = ((12 * 60 - utcMinutes + 12 * 60 + 1440) % 1440) - 12 * 60
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneId.of(ZoneOffset.ofTotalSeconds(offset * 60).id)))
        StubBackend.start().also { System.setProperty("solnovia.api.base_url", it.baseUrl) }
    }

    private var nextMobile = 7000000000L

    /** A fresh ten-digit number that nobody has registered yet. */
    fun newMobile(): String = (nextMobile++).toString()

    /** Runs the main looper until [done] holds; network calls finish on their own threads meanwhile. */
    fun awaitMain(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out waiting on the main looper", done())
    }
}
