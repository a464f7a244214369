package com.dorvatec.sattamatka.domain.model;

import solnovia.a.B00;
import solnovia.a.H00;
import solnovia.a.I00;

import java.util.regex.Pattern;

public final class BackendModelsKt {

    public static final String cleanCurrency(String $this$cleanCurrency) {
        String cleaned = B00.C1(
                                        I00.J0(
                                                                I00.J0(
                                                                                        I00.J0(
                                                                                                                I00.J0(
                                                                                                                                        I00.J0(
                                                                                                                                                                I00.J0(
                                                                                                                                                                                        I00.J0(
                                                                                                                                                                                                                I00.J0(
                                                                                                                                                                                                                                        I00.J0(
                                                                                                                                                                                                                                                                I00.J0($this$cleanCurrency, "₹", "", false),
                                                                                                                                                                                                                                                        "Total Amount", "Total Coins", true),
                                                                                                                                                                                                                                        "Wallet Balance", "Virtual Coins", true),
                                                                                                                                                                                                                        "Balance", "Coins", true),
                                                                                                                                                                                                        "Amount", "Coins", true),
                                                                                                                                                                                        "rupees", "coins", true),
                                                                                                                                                                        "rupee", "coin", true),
                                                                                                                                                        "Rupees", "Coins", true),
                                                                                                                                        "Points", "Coins", true),
                                                                                                                        "points", "coins", true),
                                                                                                        .replaceAll("(?i)\\bpts\\b", "Coins")

        ).toString();

        Pattern pattern = Pattern.compile("^\\d+(\\.\\d+)?$");
        return pattern.matcher(cleaned).matches()
                ? cleaned + " Coins"
                : cleaned;
    }

    public static final String currencySymbol() {
        return "";
    }

    public static final String formatBetAmount(Number amount) {
        return amount.intValue() + " Coins";
    }

    public static final String formatBetAmount(String amount) {
        Double dParseDoubleOrNull = H00.A0(amount);
        Integer numValueOf = dParseDoubleOrNull != null ? (int) dParseDoubleOrNull.doubleValue() : null;
        return numValueOf != null ? numValueOf + " Coins" : amount + " Coins";
    }
}
