/*
 * Gives the seven transaction kinds, covering bets, wins, deposits, three withdrawal stages and
 * adjustments. getEntries returns the constant list built once from values().
 */
package com.dorvatec.sattamatka.domain.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TransactionType {
    BET_PLACED,
    WIN_CREDIT,
    DEPOSIT,
    WITHDRAW_REQUEST,
    WITHDRAW_SUCCESS,
    WITHDRAW_REJECTED,
    ADJUSTMENT;

    private static final EnumEntries<TransactionType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TransactionType> getEntries() {
        return $ENTRIES;
    }
}
