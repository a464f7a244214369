/*
 * Lists the notice categories, with a lenient parser that maps text to a constant and falls back
 * to INFO.
 */
package com.dorvatec.sattamatka.domain.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import java.util.Locale;

public enum NoticeType {
    INFO,
    WARNING,
    URGENT,
    SUCCESS,
    MAINTENANCE;

    private static final EnumEntries<NoticeType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();

    public static EnumEntries<NoticeType> getEntries() {
        return $ENTRIES;
    }

    public static final class Companion {
        public final NoticeType fromString(String value) {
            try {
                // Locale.ROOT makes the upper-casing ignore the device language, so "info" becomes
                // "INFO" on every device. An unknown name such as "alert" lands in the catch and
                // yields INFO. A null value throws NullPointerException, which this catch does not
                // handle.
                String upperCase = value.toUpperCase(Locale.ROOT);
                return NoticeType.valueOf(upperCase);
            } catch (IllegalArgumentException e) {
                return INFO;
            }
        }

        private Companion() {
        }
    }
}
