/*
 * Bundles fetched notices with the time they were fetched, for staleness checks.
 */
package com.dorvatec.sattamatka.domain.model

data class NoticeList(
    val notices: List<Notice>,
    val count: Int,
    val serverTime: String,
    val fetchedAt: Long = System.currentTimeMillis()
) {
    /**
     * The default age limit is 300000 ms, and a list exactly that old counts as stale.
     */
    fun isValid(maxAgeMs: Long = 5 * 60 * 1000): Boolean {
        return System.currentTimeMillis() - fetchedAt < maxAgeMs
    }
}
