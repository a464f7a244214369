/*
 * Holds one bid as an immutable value: id, pana, points, session.
 */
package com.solnovia.ui

data class PanaBid(
    val id: String,
    val pana: String,
    val points: Int,
    val session: String
)
