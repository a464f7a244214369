package com.solnovia.ui

import com.solnovia.network.Game
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

// Formatters taiyaar karein
private val twelveHourFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)
private val twentyFourHourFormatter = DateTimeFormatter.ofPattern("H:mm", Locale.ENGLISH)

/**
 * isClosed overrides all times. In the open session the market is Open before openTime,
 * CloseSessionOnly until closeTime, then Closed. In the close session it is CloseSessionOnly until
 * closeTime.
 */
private fun determineMarketState(
    game: Game,
    now: LocalDateTime = LocalDateTime.now(),
    isCloseSession: Boolean = false, // Open aur Close dono ko handle karne ke liye
    isClosed: Boolean = false // Jab satta aaj ke liye poori tarah se band ho
): MarketState {
    if (isClosed) return MarketState.Closed
    
    if (isCloseSession) {
        // --- CLOSE SESSION BID LOGIC ---
        var closeTime = parseDate(game.closeTime, now.toLocalDate())
        val openTime = parseDate(game.openTime, now.toLocalDate())

        // Fix for overnight markets
        if (openTime != null && closeTime != null && !closeTime.isAfter(openTime)) {
            closeTime = closeTime.plusDays(1)
        }

        // An unparseable close time leaves close bids allowed.
        return if (closeTime == null || now.isBefore(closeTime)) {
            MarketState.CloseSessionOnly
        } else {
            MarketState.Closed
        }
    } else {
        // --- OPEN SESSION BID LOGIC (Default) ---
        val openTime = parseDate(game.openTime, now.toLocalDate())
        var closeTime = parseDate(game.closeTime, now.toLocalDate())

        // Fix for overnight markets
        if (openTime != null && closeTime != null && (closeTime.isBefore(openTime) || closeTime == openTime)) {
            closeTime = closeTime.plusDays(1)
        }

        // A missing time skips its check, so with neither parsed the result is Open.
        return when {
            closeTime != null && !now.isBefore(closeTime) -> MarketState.Closed
            openTime != null && !now.isBefore(openTime) -> MarketState.CloseSessionOnly
            else -> MarketState.Open
        }
    }
}

private fun parseDate(dateStr: String?, date: java.time.LocalDate): LocalDateTime? {
    val time = parseLocalTime(dateStr) ?: return null
    return LocalDateTime.of(date, time)
}

private fun parseLocalTime(timeStr: String?): java.time.LocalTime? {
    // Uppercasing lets "9:30 pm" match the AM/PM pattern. "21:30" fails that and falls to the
    // 24-hour one.
    val trimmedStr = timeStr?.trim()?.uppercase(Locale.ENGLISH)
    if (trimmedStr.isNullOrEmpty()) return null

    return try {
        LocalTime.parse(trimmedStr, twelveHourFormatter)
    } catch (e: Exception) {
        try {
            LocalTime.parse(trimmedStr, twentyFourHourFormatter)
        } catch (e: Exception) {
            null
        }
    }
}
