package com.solnovia

import android.os.Looper
import backend.StubBackend
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import java.time.Duration
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.TimeZone
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The backend stand-in from stubs/, started once per class loader, with RetrofitClient pointed at it. */
object TestBackend {
    val stub: StubBackend by lazy {
        // The local clock is moved near midday, so "an hour before" and "an hour after" fall on the same day
        val utcMinutes = java.time.Instant.now().atZone(ZoneOffset.UTC).let { it.hour * 60 + it.minute }
        // Example: UTC 09:30 gives 570 minutes, and (720 - 570 + 720 + 1440) % 1440 - 720 = 150,
        // an offset of +02:30 that makes local time 12:00. The offset always lies in -720..719.
        val offset = ((12 * 60 - utcMinutes + 12 * 60 + 1440) % 1440) - 12 * 60
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneId.of(ZoneOffset.ofTotalSeconds(offset * 60).id)))
        // The property is set before RetrofitClient is first read. That is why callers touch stub
        // before apiService.
        StubBackend.start().also { System.setProperty("solnovia.api.base_url", it.baseUrl) }
    }

    /** Runs the content providers that the app's manifest declares, as Android does at process start. */
    fun installProviders() {
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.solnovia.firebaseinitprovider")
        }
    }

    /**
     * Numbers start at 7000000000, ten digits, and are unique within one class loader.
     */
    private var nextMobile = 7000000000L

    /** A fresh ten-digit number that nobody has registered yet. */
    fun newMobile(): String = (nextMobile++).toString()

    /**
     * Runs the main looper until [done] holds, moving its clock on by [stepMs] each turn; network calls
     * finish on their own threads meanwhile. The timeout counts real sleeps, as Robolectric fakes the clocks.
     */
    fun awaitMain(timeoutMs: Long = 15_000, stepMs: Long = 0, done: () -> Boolean) {
        // Each turn sleeps 10 ms, so 15000 ms allows 1500 turns.
        var turns = timeoutMs / 10
        var ok = done()
        while (!ok && turns-- > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            Thread.sleep(10)
            ok = done()
        }
        assertTrue("timed out waiting on the main looper", ok)
    }
}
