/*
 * Immutable record of one motor bid with its pana, points and session.
 */
package com.solnovia.ui

data class MotorBid(
    val id: String,
    val pana: String,
    val points: Int,
    val session: String
)
