package com.dorvatec.sattamatka.domain.model;

import solnovia.a.Qq;
import solnovia.a.rA;

public enum TransactionType {
    BET_PLACED,
    WIN_CREDIT,
    DEPOSIT,
    WITHDRAW_REQUEST,
    WITHDRAW_SUCCESS,
    WITHDRAW_REJECTED,
    ADJUSTMENT;

    private static final Qq $ENTRIES = rA.y(values());

    public static Qq getEntries() {
        return $ENTRIES;
    }
}
