/*
 * Serializable body that registers an FCM token for a device, defaulting to Android.
 */
package com.dorvatec.sattamatka.notification

import kotlinx.serialization.Serializable

@Serializable
data class FcmTokenRequest(
    val token: String,
    val deviceId: String,
    val deviceName: String,
    val platform: String = "ANDROID",
)
