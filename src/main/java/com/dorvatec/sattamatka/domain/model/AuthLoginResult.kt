/*
 * Groups the token and user details returned together by a login.
 */
package com.dorvatec.sattamatka.domain.model

data class AuthLoginResult(
    val token: String,
    val userId: Long,
    val fullName: String,
    val mobileNumber: String
)
