/*
 * Keeps the cycle-pana form in Compose state and works out its total from the points per pair and
 * the chosen pairs. updatePoints recomputes product through calculatePoints from the pairs already
 * in state, so that total follows each points change. expandCyclePana turns one pair into the
 * sorted three-digit panas it covers.
 */
package com.dorvatec.sattamatka.ui.screens.bid

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import solnovia.common.CyclePanaState
import solnovia.common.MarketBetRepository
import solnovia.common.WalletManager
import solnovia.common.CycleAmount

class CyclePanaViewModel(
    private val marketBetRepository: MarketBetRepository,
    private val walletManager: WalletManager,
) : ViewModel() {
    private val betState = mutableStateOf(CyclePanaState())
    private val cyclePairs: List<String> = listOf(
        "00", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
        "20", "22", "23", "24", "25", "26", "27", "28", "29",
        "30", "33", "34", "35", "36", "37", "38", "39",
        "40", "44", "45", "46", "47", "48", "49",
        "50", "55", "56", "57", "58", "59",
        "60", "66", "67", "68", "69",
        "70", "77", "78", "79",
        "80", "88", "89",
        "90", "99",
    )

    fun getBetState(): CyclePanaState = betState.value
    private fun setBetState(state: CyclePanaState) {
        betState.value = state
    }

    fun updatePoints(points: String) {
        // The raw points text is stored even when it does not parse, in which case product becomes
        // 0.0.
        setBetState(getBetState().copy(pointsPerPair = points, product = calculatePoints(points, getBetState().cyclePairs)))
    }

    companion object {
        fun expandCyclePana(cyclePair: String): List<String> {
            // Both "00" and "000" map to the single pana "000" and never reach the digit loop.
            if (cyclePair == "00" || cyclePair == "000") {
                return listOf("000")
            }
            // Any other string that is not exactly two characters yields an empty list.
            if (cyclePair.length != 2) {
                return emptyList()
            }
            // digitToInt throws IllegalArgumentException if either character is not a decimal
            // digit.
            val d1 = cyclePair[0].digitToInt()
            val d2 = cyclePair[1].digitToInt()
            val result = LinkedHashSet<String>()
            for (d3 in 0..9) {
                // Sorting the three digits makes the pair's order irrelevant, so "12" and "21"
                // give the same panas; for "12", d3 from 0 to 9 gives "012", "112", "122", "123" …
                // "129".
                result.add(listOf(d1, d2, d3).sorted().joinToString(""))
            }
            return result.sorted()
        }

        fun calculatePoints(pointsPerPair: String, cyclePairs: List<CycleAmount>): Double {
            // Empty or non-numeric text counts as 0.0 points, which makes the product 0.0 whatever
            // pairs are chosen.
            val points = pointsPerPair.toDoubleOrNull() ?: 0.0
            // Each pair other than 00 covers ten panas.
            var panaCount = 0
            for (pair in cyclePairs) {
                panaCount += if (pair.cyclePair == "00" || pair.cyclePair == "000") {
                    1
                } else {
                    10
                }
            }
            // For example, 5 points with pairs "00" and "12" gives 5 × (1 + 10) = 55.0.
            return points * panaCount
        }
    }
}
