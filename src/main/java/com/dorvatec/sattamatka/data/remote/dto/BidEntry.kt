package com.dorvatec.sattamatka.data.remote.dto

import kotlinx.serialization.Serializable

/** Bet amount per number */
@Serializable
data class BidEntry(
    val number: String,
    val amount: Double
)
