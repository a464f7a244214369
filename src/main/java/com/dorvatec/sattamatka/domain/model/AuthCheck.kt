/*
 * Wraps one flag that reports whether a checked record exists.
 */
package com.dorvatec.sattamatka.domain.model

data class AuthCheck(
    val exists: Boolean
)
