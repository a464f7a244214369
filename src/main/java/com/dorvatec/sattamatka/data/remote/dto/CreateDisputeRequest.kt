/*
 * Serializable payload giving a dispute's reason and the disputed record's type and id.
 */
package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateDisputeRequest(
    val reason: String,
    val referenceType: String,
    val referenceId: Long
)
