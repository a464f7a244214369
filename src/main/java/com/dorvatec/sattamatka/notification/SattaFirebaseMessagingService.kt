/*
 * Turns Firebase Cloud Messaging pushes into system notifications and stores rotated registration
 * tokens. onMessageReceived builds a NotificationData from the data payload, or from the
 * notification payload if there is none. showNotification then checks the posting permission and
 * builds a launch intent carrying the deep link, the type key and the raw data as extras. It posts
 * the notification with an id derived from the type and body. onNewToken writes the token to
 * session preferences on an IO scope that lives until onDestroy cancels it.
 */
package com.dorvatec.sattamatka.notification

import android.Manifest
import android.content.Intent
import android.app.PendingIntent
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.bidding.UserSessionPrefs
import com.solnovia.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.solnovia.ui.SplashActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class SattaFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "FCMService"
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later token writes still
     * run.
     */
    private val serviceScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Generate unique notification ID to prevent overwriting.
     * Max possible ID = 5*10000 + 65535 = 115535  < Int.MAX (2147483647). Safe.
     */
    private fun generateNotificationId(notificationData: NotificationData): Int {
        val typeOffset  = notificationData.type.ordinal * 10000
        // Keeps the low 16 bits of the hash; for example, ordinal 2 with low bits 0x1234 (4660)
        // gives 24660, so a repeat of the same type and body replaces the earlier notification.
        val bodyOffset  = notificationData.body.hashCode() and 0xFFFF
        return typeOffset + bodyOffset
    }

    /**
     * The when has no else, so adding a NotificationType fails to compile until it gets a priority
     * here.
     */
    private fun getPriorityForType(type: NotificationType): Int = when (type) {
        NotificationType.RESULT,
        NotificationType.BET_WON,
        NotificationType.DEPOSIT,
        NotificationType.WITHDRAW      -> NotificationCompat.PRIORITY_HIGH
        NotificationType.PROMO         -> NotificationCompat.PRIORITY_DEFAULT
        NotificationType.GENERAL       -> NotificationCompat.PRIORITY_LOW
    }

    private fun showNotification(notificationData: NotificationData) {
        // Guard before touching NotificationManagerCompat
        val hasPermission = ContextCompat.checkSelfPermission(
            this, Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
        // Without the grant the message is dropped silently, with nothing queued for later.
        if (!hasPermission) return

        val intent = packageManager.getLaunchIntentForPackage(packageName)
            ?: Intent(this, SplashActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses a running top activity instead of stacking a new one,
        // and NEW_TASK lets it start from outside an activity.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

        // Deep link
        notificationData.deepLink?.let { intent.putExtra("deep_link", it) }
        intent.putExtra("notification_type", notificationData.type.key)
        intent.putExtra("from_notification", true)

        // Payload entries are put last, so a data key such as "deep_link" or "notification_type"
        // overwrites the value set above.
        notificationData.data.forEach { (key, value) -> intent.putExtra(key, value) }

        val pending = PendingIntent.getActivity(
            this,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationCompat.Builder(this, notificationData.type.channelId)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle(notificationData.title)
            .setContentText(notificationData.body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notificationData.body))
            .setPriority(getPriorityForType(notificationData.type))
            .setAutoCancel(true)
            .setContentIntent(pending)

        val notification = builder.build()
        val manager  = NotificationManagerCompat.from(this)
        val notifId  = generateNotificationId(notificationData)

        // If the permission is revoked between the check and this call, the notification is
        // dropped silently.
        try {
            manager.notify(notifId, notification)
        } catch (e: SecurityException) {
            // handled early above
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        val notificationData = when {
            // The data payload wins whenever it has any entry, even if a notification payload is
            // also present.
            message.data.isNotEmpty() -> {
                val rawData = message.data
                // Unknown or missing types fall back to GENERAL
                val type = NotificationType.entries.firstOrNull {
                    it.key.equals(rawData["type"], ignoreCase = true)
                } ?: NotificationType.GENERAL

                NotificationData(
                    type     = type,
                    title    = rawData["title"] ?: "Bharat Matka",
                    body     = rawData["message"] ?: rawData["body"] ?: "",
                    deepLink = rawData["deepLink"] ?: rawData["deep_link"],
                    data     = rawData,
                )
            }
            message.notification != null -> {
                val n = message.notification!!
                NotificationData(
                    type     = NotificationType.GENERAL,
                    title    = n.title ?: "Bharat Matka",
                    body     = n.body ?: "",
                    deepLink = null,
                    data     = emptyMap(),
                )
            }
            else -> null
        }

        // A message with neither payload shows nothing.
        notificationData?.let { showNotification(it) }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Token issuance or rotation; the token is stored where login and signup read it
        // when they send their request, off the calling thread.
        serviceScope.launch {
            // apply() writes in the background, so a read made straight afterwards may not see the
            // new token yet.
            UserSessionPrefs(this@SattaFirebaseMessagingService).prefs.edit().putString("firebase_token", token).apply()
        }
    }

    override fun onDestroy() {
        // Cancelling first drops any token write that has not started yet.
        serviceScope.cancel()
        super.onDestroy()
    }
}
