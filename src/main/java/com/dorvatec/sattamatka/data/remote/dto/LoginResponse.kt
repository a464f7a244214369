/*
 * Login reply model whose fields all have defaults, so missing keys decode as null, exists as true
 * and valid as false.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(
    val token:        String? = null,
    val userId:       Long?   = null,
    val fullName:     String? = null,
    val mobileNumber: String? = null,
    val exists:       Boolean = true,
    val valid:        Boolean = false,
    val errorCode:    String? = null,
    val message:      String? = null
)
