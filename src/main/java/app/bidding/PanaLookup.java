/*
 * Builds fixed tables of three-digit panas once, at class load, in three kinds: 120 with distinct
 * digits made by loops, plus hard-coded lists with a repeated digit or three equal digits. Each
 * kind is held three ways: grouped by the last digit of its digit sum, as a flat set, and as a map
 * from sorted digits to the stored spelling. findResult reduces input with normalizePana and picks
 * a map by game type, so any order of the same digits finds one stored pana.
 */
package app.bidding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class PanaLookup {
    /**
     * Keyed by the last digit of the pana's digit sum, 0 to 9; the single-pana lists are sorted as
     * strings.
     */
    public static final Map<Integer, List<String>> singlePanasBySum;
    public static final Set<String> singlePanaKeys;
    public static final Map<Integer, List<String>> doublePanasBySum;
    public static final Set<String> doublePanaKeys;
    public static final Map<Integer, List<String>> triplePanasBySum;
    public static final Set<String> triplePanaKeys;
    /**
     * Map a pana's digits in ascending order to its stored form, e.g. "012" to "120"; a later pana
     * with the same sorted digits would replace an earlier one.
     */
    public static final Map<String, String> singlePanaBySortedDigits;
    public static final Map<String, String> doublePanaBySortedDigits;
    public static final Map<String, String> triplePanaBySortedDigits;

    static {
        // One empty list per sum digit is created first, so the loops can append without checking
        // for a missing key.
        Map<Integer, List<String>> buckets = new LinkedHashMap<>();
        for (int digit = 0; digit <= 9; digit++) {
            buckets.put(digit, new ArrayList<>());
        }
        // Panas of three distinct ascending digits, grouped by the last digit of their sum
        for (int first = 0; first < 10; first++) {
            // The condition first < second < third yields each set of three distinct digits once,
            // 120 panas in all.
            for (int second = first + 1; second < 10; second++) {
                for (int third = second + 1; third < 10; third++) {
                    String pana = "" + first + second + third;
                    // A leading zero is moved to the end, e.g. "012" becomes "120"
                    if (pana.startsWith("0") && pana.charAt(1) != '0') {
                        pana = pana.substring(1) + '0';
                    }
                    // Example: 4, 5 and 9 give "459", whose sum of 18 puts it in bucket 8.
                    buckets.get((first + second + third) % 10).add(pana);
                }
            }
        }
        for (List<String> bucket : buckets.values()) {
            // Sorting is by string, so a moved pana such as "120" sorts by its new first digit.
            Collections.sort(bucket);
        }
        singlePanasBySum = new LinkedHashMap<>();
        for (Map.Entry<Integer, List<String>> entry : buckets.entrySet()) {
            // Buckets are copied into lists, and this copy is what singlePanasBySum holds.
            singlePanasBySum.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        // Ten lists of nine panas with exactly two equal digits, grouped by the same rule: "118"
        // sums to 10 and lies under 0.
        doublePanasBySum = MapsKt.mapOf(new Pair<>(0, CollectionsKt.listOf("118", "226", "244", "299", "334", "488", "550", "668", "677")), new Pair<>(1, CollectionsKt.listOf("100", "119", "155", "227", "335", "344", "399", "588", "669")), new Pair<>(2, CollectionsKt.listOf("110", "200", "228", "255", "336", "499", "660", "688", "778")), new Pair<>(3, CollectionsKt.listOf("166", "229", "300", "337", "355", "445", "599", "779", "788")), new Pair<>(4, CollectionsKt.listOf("112", "220", "266", "338", "400", "446", "455", "699", "770")), new Pair<>(5, CollectionsKt.listOf("113", "122", "177", "339", "366", "447", "500", "799", "889")), new Pair<>(6, CollectionsKt.listOf("114", "277", "330", "448", "466", "556", "600", "880", "899")), new Pair<>(7, CollectionsKt.listOf("115", "133", "188", "223", "377", "449", "557", "566", "700")), new Pair<>(8, CollectionsKt.listOf("116", "224", "233", "288", "440", "477", "558", "800", "990")), new Pair<>(9, CollectionsKt.listOf("117", "144", "199", "225", "388", "559", "577", "667", "900")));
        // One pana of three equal digits per group: "777" sums to 21, so it lies under 1.
        triplePanasBySum = MapsKt.mapOf(new Pair<>(0, CollectionsKt.listOf("000")), new Pair<>(1, CollectionsKt.listOf("777")), new Pair<>(2, CollectionsKt.listOf("444")), new Pair<>(3, CollectionsKt.listOf("111")), new Pair<>(4, CollectionsKt.listOf("888")), new Pair<>(5, CollectionsKt.listOf("555")), new Pair<>(6, CollectionsKt.listOf("222")), new Pair<>(7, CollectionsKt.listOf("999")), new Pair<>(8, CollectionsKt.listOf("666")), new Pair<>(9, CollectionsKt.listOf("333")));
        // Each grouped map is flattened into one set of every pana of that kind, dropping the
        // grouping.
        singlePanaKeys = CollectionsKt.toSet(CollectionsKt.flatten(singlePanasBySum.values()));
        doublePanaKeys = CollectionsKt.toSet(CollectionsKt.flatten(doublePanasBySum.values()));
        triplePanaKeys = CollectionsKt.toSet(CollectionsKt.flatten(triplePanasBySum.values()));
        singlePanaBySortedDigits = new LinkedHashMap<>();
        for (String pana : singlePanaKeys) {
            singlePanaBySortedDigits.put(normalizePana(pana), pana);
        }
        doublePanaBySortedDigits = new LinkedHashMap<>();
        for (String pana : doublePanaKeys) {
            doublePanaBySortedDigits.put(normalizePana(pana), pana);
        }
        triplePanaBySortedDigits = new LinkedHashMap<>();
        for (String pana : triplePanaKeys) {
            triplePanaBySortedDigits.put(normalizePana(pana), pana);
        }
    }

    public static String findResult(int gameType, String pana) {
        Map<String, String> bySortedDigits;
        String sortedDigits = normalizePana(pana);
        // Input without exactly three digits returns null before the game type is looked at.
        if (sortedDigits.length() == 0) {
            return null;
        }
        // Game type 3 selects single panas, 4 double and 5 triple; any other type returns null.
        if (gameType != 3) {
            if (gameType != 4) {
                if (gameType != 5) {
                    return null;
                }
                bySortedDigits = triplePanaBySortedDigits;
            } else {
                bySortedDigits = doublePanaBySortedDigits;
            }
        } else {
            bySortedDigits = singlePanaBySortedDigits;
        }
        // Example: type 3 with "2 0 1" normalizes to "012" and returns "120"; digits that form no
        // pana of the chosen kind give null.
        return bySortedDigits.get(sortedDigits);
    }

    // Keeps only the digits and returns them sorted, or "" unless there are exactly three
    public static String normalizePana(String pana) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < pana.length(); i++) {
            char c = pana.charAt(i);
            // Character.isDigit also accepts non-ASCII digits, which count toward the three but
            // match no table key.
            if (Character.isDigit(c)) {
                digits.append(c);
            }
        }
        if (digits.length() != 3) {
            return "";
        }
        char[] sorted = digits.toString().toCharArray();
        // Sorting makes "201", "1-0-2" and "120" all give "012".
        Arrays.sort(sorted);
        return new String(sorted);
    }
}
