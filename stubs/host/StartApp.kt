// STAND-IN HOST: there is no device or emulator here, so this launches the app under Robolectric (which
// stands for Android) against the backend stand-in of stubs/backend, as a launcher would: it starts the
// server, points the setting solnovia.api.base_url at it, runs the manifest's content providers, starts the
// launcher activity and runs the main looper until the first screen the app reaches. It prints that
// screen's visible texts and writes a picture of it to target/start-screen.png. It is not a test; run it with
//   mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package host

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.StubBackend
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val server = StubBackend.start()
        System.setProperty("solnovia.api.base_url", server.baseUrl)
        println("Backend stand-in at ${server.baseUrl}")
        val app = RuntimeEnvironment.getApplication()
        val pm = app.packageManager
        for (provider in pm.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(provider.name) as Class<ContentProvider>, provider.authority)
        }

        // The launcher's intent; the screens that follow are started as the app asks, until one of them
        // stays (a screen the app shows, not the splash that hands on)
        var intent = pm.getLaunchIntentForPackage(app.packageName)!!
        var screen: Activity
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            screen = Robolectric.buildActivity(cls, intent).setup().get()
            println("Started ${cls.simpleName}")
            val next = runLooper(screen) ?: break
            intent = next
        }
        println("First screen: ${screen.javaClass.simpleName}")
        visibleTexts(screen.window.decorView).forEach { println("  $it") }

        val decor = screen.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val png = File("target/start-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: ${png.path} (${decor.width}x${decor.height})")
        server.stop()
    }

    /**
     * Runs the main looper (its clock moving 100 ms a turn, network calls finishing on their threads) until
     * [screen] finishes having started another of the app's screens, whose intent it returns; or, when it
     * stays, for at least 5 s of its clock and 3 s of real time. A started activity of another package
     * (the notification permission prompt) is left to the system.
     */
    private fun runLooper(screen: Activity): Intent? {
        val until = System.nanoTime() + 3_000_000_000L
        var next: Intent? = null
        for (turn in 1..1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
            // Robolectric only records an activity the app starts and never launches it, unlike
            // Android, so start() builds the next one itself. An intent of another package is
            // dropped here, not shown, and only the first matching intent is kept.
            next = next ?: shadowOf(screen).nextStartedActivity?.takeIf { it.component?.packageName == screen.packageName }
            if (next != null && screen.isFinishing) return next
            if (turn >= 50 && System.nanoTime() > until) break
        }
        return null
    }

    /** The texts a user sees: shown TextViews and Buttons, and the hints of empty fields. */
    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is EditText -> listOf(if (view.text.isNullOrEmpty()) "[${view.hint ?: ""}]" else "[${view.text}]")
        // As drawn: a button's caps come from its transformation
        view is TextView && !view.text.isNullOrBlank() ->
            listOf((view.transformationMethod?.getTransformation(view.text, view) ?: view.text).toString())
        else -> emptyList()
    }
}
