package com.dorvatec.sattamatka.notification

// The notification channels that SattaApp creates
const val CHANNEL_DEFAULT = "satta_default"
const val CHANNEL_ALERT = "satta_alerts"
const val CHANNEL_UPDATE = "satta_updates"
const val CHANNEL_PROMO = "satta_promo"
const val CHANNEL_SILENT = "satta_silent"

/**
 * The kinds of push message, by the payload's "type" key, each shown on one of the channels that
 * SattaApp creates.
 */
enum class NotificationType(val key: String, val channelId: String) {
    RESULT("result", CHANNEL_ALERT),
    BET_WON("bet_won", CHANNEL_ALERT),
    DEPOSIT("deposit", CHANNEL_DEFAULT),
    WITHDRAW("withdraw", CHANNEL_DEFAULT),
    PROMO("promo", CHANNEL_PROMO),
    GENERAL("general", CHANNEL_SILENT)
}

/** One push message as the handler shows it. */
data class NotificationData(
    val type: NotificationType,
    val title: String,
    val body: String,
    val deepLink: String?,
    val data: Map<String, String>,
)
