/*
 * Reports a password change outcome; newToken defaults to null when not given.
 */
package com.dorvatec.sattamatka.domain.model

data class ChangePasswordResult(
    val success: Boolean,
    val message: String,
    val newToken: String? = null
)
