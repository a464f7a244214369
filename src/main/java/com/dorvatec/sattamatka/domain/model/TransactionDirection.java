/*
 * Gives the two signs a transaction can take, with the constant list built once from values() and
 * exposed through getEntries.
 */
package com.dorvatec.sattamatka.domain.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TransactionDirection {
    CREDIT,
    DEBIT;

    private static final EnumEntries<TransactionDirection> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TransactionDirection> getEntries() {
        return $ENTRIES;
    }
}
