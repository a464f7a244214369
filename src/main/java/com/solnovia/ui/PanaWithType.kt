package com.solnovia.ui

/**
 * Utility class to hold a Pana number along with its classification type
 */
data class PanaWithType(
    val pana: String,
    val type: Int
)
