/*
 * Robolectric tests that build the messaging service, feed it a data-only RemoteMessage and read
 * what the shadow NotificationManager holds. push clears earlier notifications first, so
 * singleOrNull returns the one notification this message posted, or null when none or several were
 * posted. The tests check the channel, priority, title and text of a result push, and that nothing
 * shows while POST_NOTIFICATIONS is denied. They also check that each NotificationType posts on
 * its channelId with an importance that matches its priority, and that an unknown type still shows
 * on the silent channel.
 */
package com.dorvatec.sattamatka.notification

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push messages handed to the app's handler, as Firebase hands them on, and what the device shows. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(NotificationManager::class.java)

    private fun push(vararg data: Pair<String, String>): Notification? {
        manager.cancelAll()
        // A new service is built through Robolectric for each push, so its create step runs before
        // onMessageReceived.
        Robolectric.buildService(SattaFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("x@gcm").setData(mapOf(*data)).build())
        return shadowOf(manager).allNotifications.singleOrNull()
    }

    @Test
    fun aResultPushIsShownOnTheAlertsChannelWithHighPriority() {
        // The permission is granted first, since a denied permission shows nothing, as the next
        // test checks.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val shown = push("type" to "result", "title" to "MILAN DAY", "message" to "128-1")!!
        assertEquals("satta_alerts", shown.channelId)
        assertEquals(NotificationCompat.PRIORITY_HIGH, shown.priority)
        assertEquals("MILAN DAY", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("128-1", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The channel importance is read back from the manager, so the push must also have created
        // the channel.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("satta_alerts").importance)
    }

    @Test
    fun everyTypeUsesAChannelOfItsOwnImportanceAndNothingShowsWithoutPermission() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // While the permission is denied, the push posts nothing and push returns null.
        assertEquals(null, push("type" to "deposit", "message" to "Deposit of 500"))

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Expected channel importance for each priority. A priority missing from this map gives
        // null, which matches only a missing channel.
        val importance = mapOf(
            NotificationCompat.PRIORITY_HIGH to NotificationManager.IMPORTANCE_HIGH,
            NotificationCompat.PRIORITY_DEFAULT to NotificationManager.IMPORTANCE_DEFAULT,
            NotificationCompat.PRIORITY_LOW to NotificationManager.IMPORTANCE_LOW
        )
        for (type in NotificationType.entries) {
            val shown = push("type" to type.key, "message" to "about ${type.key}")!!
            assertEquals(type.channelId, shown.channelId)
            // type.key serves as the assertion message, naming the type that failed.
            assertEquals(type.key, importance[shown.priority], manager.getNotificationChannel(shown.channelId)?.importance)
        }
        // A type that matches no entry is still shown, on satta_silent.
        assertEquals("satta_silent", push("type" to "mystery", "message" to "something else")!!.channelId)
    }
}
