/*
 * Holds StartSteps, shared helpers that launch SplashActivity and follow it to LoginActivity, and
 * StartTest, which checks the splash's routing, its update dialog and its download. The splash
 * leads to Login or Home. When the stub's appVersion offers version code 2, it first shows an
 * update dialog. For a critical update it downloads through DownloadManager, shows progress in the
 * dialog, and opens the unknown-sources setting once the download completes. withUpdate changes
 * appVersion only for its block.
 */
package com.solnovia.ui

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.bidding.UserSessionPrefs
import com.solnovia.R
import com.solnovia.TestBackend
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Steps of the start shared with the login tests. */
object StartSteps {
    /** Launches SplashActivity as the launcher does. */
    fun launchSplash(): SplashActivity {
        // Reading the property alone makes sure the stub exists before the providers and the
        // splash use it.
        TestBackend.stub
        TestBackend.installProviders()
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }

    /** Waits until [screen] starts another screen and returns its intent. */
    fun nextScreen(screen: Activity): Intent {
        var next: Intent? = null
        // nextStartedActivity removes the intent, so it is kept the moment it appears.
        TestBackend.awaitMain(stepMs = 100) { shadowOf(screen).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /** Starts the login screen from [intent]; a fresh install first asks to post notifications. */
    fun startLogin(intent: Intent): LoginActivity {
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        // The permission request is the login screen's first start. Consuming it here lets later
        // calls see the screens the login itself starts.
        val ask = shadowOf(login).nextStartedActivity
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.action)
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.toList())
        return login
    }

    /** The login screen as a fresh install reaches it: from the splash. */
    fun openLogin(): LoginActivity = startLogin(nextScreen(launchSplash()))

    /** Runs [block] while the stand-in offers version 2 of the app. */
    fun withUpdate(critical: Boolean, block: () -> Unit) {
        val version = TestBackend.stub.appVersion
        // Version 1.2 with code 2, the version awaitUpdateDialog expects to read in the dialog.
        version.addProperty("version_code", 2); version.addProperty("version_name", "1.2"); version.addProperty("is_critical", critical)
        try {
            block()
        } finally {
            // Puts back version 1, 1.1, not critical, the values the other tests expect.
            version.addProperty("version_code", 1); version.addProperty("version_name", "1.1"); version.addProperty("is_critical", false)
        }
    }
}

/** The start as a user meets it: the splash, its update check, and the screen it leads to. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private fun awaitUpdateDialog(): AlertDialog {
        // The update check answers asynchronously, so the dialog is polled.
        TestBackend.awaitMain(stepMs = 100) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Version 1.2 is available.\nBug fixes", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        return dialog
    }

    @Test
    fun splashOpensLoginAfterItsAnimationOrHomeWhenLoggedIn() {
        val start = SystemClock.uptimeMillis()
        val splash = StartSteps.launchSplash()
        // Idles the looper until 2 s after launch. Nothing has started yet, so Login waits for the
        // splash animation to run past that.
        ShadowLooper.idleMainLooper(start + 2000 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertEquals(LoginActivity::class.java.name, StartSteps.nextScreen(splash).component!!.className)
        assertTrue(splash.isFinishing)

        // With the stub down, the splash still reaches Login.
        TestBackend.stub.down = true
        try {
            assertEquals(LoginActivity::class.java.name, StartSteps.nextScreen(StartSteps.launchSplash()).component!!.className)
        } finally {
            TestBackend.stub.down = false
        }

        // A saved session sends the splash to Home instead.
        UserSessionPrefs(RuntimeEnvironment.getApplication()).saveUser("Asha", TestBackend.newMobile(), 1, "0")
        assertEquals(HomeActivity::class.java.name, StartSteps.nextScreen(StartSteps.launchSplash()).component!!.className)
    }

    @Test
    fun anUpdateIsOfferedAndDeclined() = StartSteps.withUpdate(critical = false) {
        val splash = StartSteps.launchSplash()
        val dialog = awaitUpdateDialog()
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(LoginActivity::class.java.name, StartSteps.nextScreen(splash).component!!.className)
        // Declining queued no download.
        assertEquals(0, shadowOf(splash.getSystemService(DownloadManager::class.java)).requestCount)
    }

    @Test
    fun aCriticalUpdateCantBeDeclinedAndIsDownloaded() = StartSteps.withUpdate(critical = true) {
        val splash = StartSteps.launchSplash()
        val dialog = awaitUpdateDialog()
        // A critical update hides the decline button and cannot be cancelled.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the posted work, so the download is queued and its id saved.
        ShadowLooper.idleMainLooper()

        val downloads = shadowOf(splash.getSystemService(DownloadManager::class.java))
        // The splash keeps the download id under download_id in app_update_prefs; -1 would find no
        // request.
        val id = splash.getSharedPreferences("app_update_prefs", 0).getLong("download_id", -1)
        val request = shadowOf(downloads.getRequest(id))
        assertEquals(TestBackend.stub.baseUrl + "app-latest.apk", request.uri.toString())
        // 250 of 1000 bytes is 25%, the progress text awaited next.
        request.totalSize = 1000; request.bytesSoFar = 250; request.status = DownloadManager.STATUS_RUNNING
        val progress = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvUpdateProgress)
        TestBackend.awaitMain(stepMs = 100) { progress.text == "25%" }
        // Nothing starts while the download runs.
        assertNull(shadowOf(splash).nextStartedActivity)

        request.bytesSoFar = 1000; request.status = DownloadManager.STATUS_SUCCESSFUL
        // The completion broadcast carries the id, so the splash can match it to its own download.
        splash.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        val setting = StartSteps.nextScreen(splash)
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, setting.action)
        assertEquals("package:com.solnovia", setting.dataString)
        assertEquals("Allow installs from this app, then tap the downloaded update", ShadowToast.getTextOfLatestToast())
        // After sending the user to the setting, the splash still goes on to Login.
        assertEquals(LoginActivity::class.java.name, StartSteps.nextScreen(splash).component!!.className)
    }

    @Test
    fun aDownloadRemovedFromItsNotificationClosesTheDialog() = StartSteps.withUpdate(critical = true) {
        val splash = StartSteps.launchSplash()
        awaitUpdateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)

        val downloads = splash.getSystemService(DownloadManager::class.java)
        // Removing the download, as cancelling from its notification does, makes the splash close
        // the dialog, show a toast and move on to Login.
        downloads.remove(splash.getSharedPreferences("app_update_prefs", 0).getLong("download_id", -1))
        assertEquals(LoginActivity::class.java.name, StartSteps.nextScreen(splash).component!!.className)
        assertFalse(progress.isShowing)
        assertEquals("Download cancelled.", ShadowToast.getTextOfLatestToast())
    }
}
