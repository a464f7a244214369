/*
 * Immutable record of one jodi bid: its id, jodi value and points.
 */
package com.solnovia.ui

data class JodiBid(
    val id: String,
    val jodi: String,
    val points: Int
)
