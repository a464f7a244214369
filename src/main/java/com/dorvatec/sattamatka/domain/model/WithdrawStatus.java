/*
 * Models the states of a withdrawal request. Each state carries the backend string it is matched
 * by, a label, two colour strings, terminal and refunded flags, and a user message. The
 * companion's fromString turns backend text into a state by scanning the entries, defaulting to
 * PENDING, and the getters expose each state's fixed data for display.
 */
package com.dorvatec.sattamatka.domain.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.text.StringsKt;

import java.util.Iterator;

/**
 * PENDING and APPROVED are the only non-terminal states. Of the four terminal states, all but PAID
 * are marked refunded, which matches their messages about returned amounts.
 */
public enum WithdrawStatus {
    PENDING("PENDING", "Pending Review", "#F59E0B", "#1AF59E0B", false, false, "Your withdrawal request is being reviewed."),
    APPROVED("APPROVED", "Payment Processing", "#3B82F6", "#1A3B82F6", false, false, "Approved! Payment is being processed."),
    REJECTED("REJECTED", "Rejected", "#EF4444", "#1AEF4444", true, true, "Request rejected. Amount refunded to wallet."),
    PAID("PAID", "Completed", "#10B981", "#1A10B981", true, false, "Payment completed successfully."),
    FAILED("FAILED", "Payment Failed", "#EF4444", "#1AEF4444", true, true, "Payment failed after approval. Amount refunded."),
    CANCELLED("CANCELLED", "Cancelled", "#6B7280", "#1A6B7280", true, true, "Request cancelled. Amount refunded to wallet.");

    private final String backendValue;

    /**
     * Each background string repeats its colorHex digits behind a leading "1A" byte, in the
     * eight-digit form whose first byte is read as alpha. For example, PENDING pairs #F59E0B with
     * #1AF59E0B.
     */
    private final String bgColorHex;

    private final String colorHex;

    private final String displayLabel;
    private final boolean isRefunded;
    private final boolean isTerminal;

    private final String userMessage;

    private static final EnumEntries<WithdrawStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();

    public static EnumEntries<WithdrawStatus> getEntries() {
        return $ENTRIES;
    }

    /**
     * The fifth argument is isTerminal and the sixth is isRefunded. Both are booleans, so swapping
     * them in a constant compiles but changes that state's meaning.
     */
    WithdrawStatus(String backendValue, String displayLabel, String colorHex, String bgColorHex, boolean isTerminal, boolean isRefunded, String userMessage) {
        this.backendValue = backendValue;
        this.displayLabel = displayLabel;
        this.colorHex = colorHex;
        this.bgColorHex = bgColorHex;
        this.isTerminal = isTerminal;
        this.isRefunded = isRefunded;
        this.userMessage = userMessage;
    }

    public final String getBackendValue() {
        return this.backendValue;
    }

    public final String getBgColorHex() {
        return this.bgColorHex;
    }

    public final String getColorHex() {
        return this.colorHex;
    }

    public final String getDisplayLabel() {
        return this.displayLabel;
    }

    public final String getUserMessage() {
        return this.userMessage;
    }

    public final boolean isRefunded() {
        return this.isRefunded;
    }

    public final boolean isTerminal() {
        return this.isTerminal;
    }

    public static final class Companion {
        private Companion() {
        }

        // Case-insensitive match on the backend value; unknown values fall back to PENDING
        public final WithdrawStatus fromString(String value) {
            Object next;
            // The loop scans the six entries in declaration order. The backend values are
            // distinct, so at most one can match and the order never changes the result; "paid"
            // matches PAID. A null value matches nothing, so it leaves next null after the loop,
            // just as "ON_HOLD" does, and both end in PENDING.
            Iterator it = WithdrawStatus.getEntries().iterator();
            while (true) {
                if (!it.hasNext()) {
                    next = null;
                    break;
                }
                next = it.next();
                if (StringsKt.equals(((WithdrawStatus) next).getBackendValue(), value, true)) {
                    break;
                }
            }
            WithdrawStatus status = (WithdrawStatus) next;
            return status == null ? PENDING : status;
        }
    }
}
