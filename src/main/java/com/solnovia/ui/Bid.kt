package com.solnovia.ui

// Models
data class Bid(val id: String, val digit: String, val points: Int, val type: String, val session: String)
