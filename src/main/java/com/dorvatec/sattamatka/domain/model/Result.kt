/*
 * Serializable declared result of three digits and a timestamp, deriving panna and single digit
 * when not supplied.
 */
package com.dorvatec.sattamatka.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class Result(
    val digit1: Int,
    val digit2: Int,
    val digit3: Int,
    val panna: String? = null,
    val singleDigit: Int? = null,
    val declaredAt: String
) {
    /**
     * Without a panna, joins the digits, e.g. 1, 2, 3 gives "123".
     */
    fun computedPanna(): String = panna ?: "$digit1$digit2$digit3"
    /**
     * Otherwise takes the digit sum's last digit, e.g. 4+7+8=19 gives 9.
     */
    fun computedSingleDigit(): Int = singleDigit ?: ((digit1 + digit2 + digit3) % 10)
}
