/*
 * Rewrites money wording in backend strings into coin wording and formats bet amounts as whole
 * coin counts.
 */
package com.dorvatec.sattamatka.domain.model;

import kotlin.text.StringsKt;

import java.util.regex.Pattern;

public final class BackendModelsKt {

    public static final String cleanCurrency(String $this$cleanCurrency) {
        // Longer phrases ("Total Amount", "Wallet Balance") are rewritten before the bare words
        // "Amount" and "Balance", and "rupees" before "rupee", so each longer phrase is replaced
        // whole. Only the rupee sign is removed case-sensitively; every later replacement ignores
        // case. Example: "₹ Wallet Balance 20 pts" becomes "Virtual Coins 20 Coins" after
        // trimming.
        String cleaned = StringsKt.trim(
            StringsKt.replace(
                StringsKt.replace(
                    StringsKt.replace(
                        StringsKt.replace(
                            StringsKt.replace(
                                StringsKt.replace(
                                    StringsKt.replace(
                                        StringsKt.replace(
                                            StringsKt.replace(
                                                StringsKt.replace($this$cleanCurrency, "₹", "", false),
                                            "Total Amount", "Total Coins", true),
                                        "Wallet Balance", "Virtual Coins", true),
                                    "Balance", "Coins", true),
                                "Amount", "Coins", true),
                            "rupees", "coins", true),
                        "rupee", "coin", true),
                    "Rupees", "Coins", true),
                "Points", "Coins", true),
            "points", "coins", true)
            .replaceAll("(?i)\\bpts\\b", "Coins")

        ).toString();

        // A bare number with an optional decimal part, such as "500" (from "₹500") or "12.50",
        // gets " Coins" appended. "1,000" and "-5" do not match and are returned unchanged.
        Pattern pattern = Pattern.compile("^\\d+(\\.\\d+)?$");
        return pattern.matcher(cleaned).matches()
                ? cleaned + " Coins"
                : cleaned;
    }

    public static final String currencySymbol() {
        return "";
    }

    public static final String formatBetAmount(Number amount) {
        // intValue truncates toward zero, so 12.9 prints as "12 Coins".
        return amount.intValue() + " Coins";
    }

    public static final String formatBetAmount(String amount) {
        Double parsed = StringsKt.toDoubleOrNull(amount);
        // The cast drops the fraction, so "7.8" gives "7 Coins". Text that does not parse, such as
        // "abc", comes back as "abc Coins".
        Integer wholeValue = parsed != null ? (int) parsed.doubleValue() : null;
        return wholeValue != null ? wholeValue + " Coins" : amount + " Coins";
    }
}
