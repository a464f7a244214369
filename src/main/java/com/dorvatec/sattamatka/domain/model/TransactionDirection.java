package com.dorvatec.sattamatka.domain.model;

import solnovia.a.Qq;
import solnovia.a.rA;

public enum TransactionDirection {
    CREDIT,
    DEBIT;

    private static final Qq $ENTRIES = rA.y(values());

    public static Qq getEntries() {
        return $ENTRIES;
    }
}
