package com.dorvatec.sattamatka.domain.model;

import solnovia.a.Qq;
import solnovia.a.em;
import solnovia.a.rA;

import java.util.Locale;

public enum NoticeType {
    INFO,
    WARNING,
    URGENT,
    SUCCESS,
    MAINTENANCE;

    private static final Qq $ENTRIES = rA.y(values());
    public static final Companion Companion = new Companion(null);

    public static Qq getEntries() {
        return $ENTRIES;
    }

    public static final class Companion {
        public Companion(em defaultConstructorMarker) {
            this();
        }

        public final NoticeType fromString(String value) {
            try {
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
