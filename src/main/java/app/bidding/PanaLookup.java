package app.bidding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * Tables of three-digit panas keyed by the last digit of their digit sum. Also holds reverse maps
 * from the sorted digits to the stored spelling.
 */
public final class PanaLookup {
    public static final Map<Integer, List<String>> allPanasBySum;
    public static final Set<String> allPanaKeys;
    public static final Map<Integer, List<String>> openPanasByDigit;
    public static final Set<String> openPanaKeys;
    public static final Map<Integer, List<String>> pureTriplesByDigit;
    public static final Set<String> pureTripleKeys;
    public static final Map<String, String> panaLookupForType3;
    public static final Map<String, String> panaLookupForType4;
    public static final Map<String, String> panaLookupForType5;

    static {
        // Buckets 0 to 9 exist before any pana is added, so the lookup in the loop below always
        // finds a list.
        Iterable iterable = new IntRange(0, 9);
        Map linkedHashMap = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(iterable, 10)), 16));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            final int nextInt = ((IntIterator) it).nextInt();
            linkedHashMap.put(Integer.valueOf(nextInt), new ArrayList());
        }
        LinkedHashMap linkedHashMap2 = new LinkedHashMap(linkedHashMap);
        // Panas of three distinct ascending digits, grouped by the last digit of their sum
        for (int i = 0; i < 10; i++) {
            // The condition i < i2 < i3 yields each set of three distinct digits once, 120 panas
            // in all.
            for (int i2 = i + 1; i2 < 10; i2++) {
                for (int i3 = i2 + 1; i3 < 10; i3++) {
                    String str = "" + i + i2 + i3;
                    // A leading zero is moved to the end, e.g. "012" becomes "120"
                    if (StringsKt.startsWith(str, "0", false) && str.charAt(1) != '0') {
                        String substring = str.substring(1);
                        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
                        str = substring + '0';
                    }
                    // For example, "120" has 1+2+0 = 3 and goes to bucket 3.
                    Object obj = linkedHashMap2.get(Integer.valueOf((i + i2 + i3) % 10));
                    Intrinsics.checkNotNull(obj);
                    ((List) obj).add(str);
                }
            }
        }
        Iterator it2 = linkedHashMap2.values().iterator();
        while (it2.hasNext()) {
            List list = (List) it2.next();
            Intrinsics.checkNotNullParameter(list, "<this>");
            // Buckets are sorted as strings, so a rotated pana such as "120" sorts by its new
            // leading digit.
            if (list.size() > 1) {
                Collections.sort(list);
            }
        }
        int mapCapacity = MapsKt.mapCapacity(linkedHashMap2.size());
        LinkedHashMap linkedHashMap3 = new LinkedHashMap(mapCapacity);
        for (Object obj : linkedHashMap2.entrySet()) {
            Map.Entry entry = (Map.Entry) obj;
            // Buckets are copied into lists, and this copy is what allPanasBySum holds.
            linkedHashMap3.put(entry.getKey(), CollectionsKt.toList((Iterable) entry.getValue()));
        }
        allPanasBySum = linkedHashMap3;
        // Panas with a repeated digit, nine per key. The key is again the last digit of the digit
        // sum: "118" sums to 10 (key 0) and "100" sums to 1.
        openPanasByDigit = MapsKt.mapOf(new Pair(0, CollectionsKt.listOf((Object[]) new String[]{"118", "226", "244", "299", "334", "488", "550", "668", "677"})), new Pair(1, CollectionsKt.listOf((Object[]) new String[]{"100", "119", "155", "227", "335", "344", "399", "588", "669"})), new Pair(2, CollectionsKt.listOf((Object[]) new String[]{"110", "200", "228", "255", "336", "499", "660", "688", "778"})), new Pair(3, CollectionsKt.listOf((Object[]) new String[]{"166", "229", "300", "337", "355", "445", "599", "779", "788"})), new Pair(4, CollectionsKt.listOf((Object[]) new String[]{"112", "220", "266", "338", "400", "446", "455", "699", "770"})), new Pair(5, CollectionsKt.listOf((Object[]) new String[]{"113", "122", "177", "339", "366", "447", "500", "799", "889"})), new Pair(6, CollectionsKt.listOf((Object[]) new String[]{"114", "277", "330", "448", "466", "556", "600", "880", "899"})), new Pair(7, CollectionsKt.listOf((Object[]) new String[]{"115", "133", "188", "223", "377", "449", "557", "566", "700"})), new Pair(8, CollectionsKt.listOf((Object[]) new String[]{"116", "224", "233", "288", "440", "477", "558", "800", "990"})), new Pair(9, CollectionsKt.listOf((Object[]) new String[]{"117", "144", "199", "225", "388", "559", "577", "667", "900"})));
        // Triples use the same keying: "777" sums to 21 (key 1) and "444" sums to 12 (key 2).
        pureTriplesByDigit = MapsKt.mapOf(new Pair(0, CollectionsKt.listOf("000")), new Pair(1, CollectionsKt.listOf("777")), new Pair(2, CollectionsKt.listOf("444")), new Pair(3, CollectionsKt.listOf("111")), new Pair(4, CollectionsKt.listOf("888")), new Pair(5, CollectionsKt.listOf("555")), new Pair(6, CollectionsKt.listOf("222")), new Pair(7, CollectionsKt.listOf("999")), new Pair(8, CollectionsKt.listOf("666")), new Pair(9, CollectionsKt.listOf("333")));
        // The key sets are flattened from the tables above, so a pana added to a table is also
        // found by findResult.
        allPanaKeys = CollectionsKt.toSet(CollectionsKt.flatten(allPanasBySum.values()));
        openPanaKeys = CollectionsKt.toSet(CollectionsKt.flatten(openPanasByDigit.values()));
        pureTripleKeys = CollectionsKt.toSet(CollectionsKt.flatten(pureTriplesByDigit.values()));
        CollectionsKt.toSet(CollectionsKt.map(allPanaKeys, PanaLookup::normalizePana));
        CollectionsKt.toSet(CollectionsKt.map(openPanaKeys, PanaLookup::normalizePana));
        CollectionsKt.toSet(CollectionsKt.map(pureTripleKeys, PanaLookup::normalizePana));
        Iterable iterable2 = allPanaKeys;
        int mapCapacity2 = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
        if (mapCapacity2 < 16) {
            mapCapacity2 = 16;
        }
        // Maps sorted digits to the stored spelling, e.g. "012" to "120". If a later pana had the
        // same digits, it would replace the earlier one.
        LinkedHashMap linkedHashMap4 = new LinkedHashMap(mapCapacity2);
        Iterator it3 = iterable2.iterator();
        while (it3.hasNext()) {
            Object next = it3.next();
            linkedHashMap4.put(normalizePana((String) next), next);
        }
        panaLookupForType3 = linkedHashMap4;
        Iterable iterable3 = openPanaKeys;
        int mapCapacity3 = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(iterable3, 10));
        if (mapCapacity3 < 16) {
            mapCapacity3 = 16;
        }
        LinkedHashMap linkedHashMap5 = new LinkedHashMap(mapCapacity3);
        Iterator it4 = iterable3.iterator();
        while (it4.hasNext()) {
            Object next2 = it4.next();
            linkedHashMap5.put(normalizePana((String) next2), next2);
        }
        panaLookupForType4 = linkedHashMap5;
        Iterable iterable4 = pureTripleKeys;
        int mapCapacity4 = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(iterable4, 10));
        if (mapCapacity4 < 16) {
            mapCapacity4 = 16;
        }
        LinkedHashMap linkedHashMap6 = new LinkedHashMap(mapCapacity4);
        Iterator it5 = iterable4.iterator();
        while (it5.hasNext()) {
            Object next3 = it5.next();
            linkedHashMap6.put(normalizePana((String) next3), next3);
        }
        panaLookupForType5 = linkedHashMap6;
    }

    /**
     * Type 3 searches distinct-digit panas, type 4 those with a repeated digit, and type 5 the
     * triples. Any other type gives null. Digits may come in any order or with separators, so type
     * 3 with "2-1-0" returns "120". The result is also null when the digits match no pana of that
     * type, e.g. type 3 with "112".
     */
    public static String findResult(int i, String pana) {
        Map<String, String> linkedHashMap;
        Intrinsics.checkNotNullParameter(pana, "pana");
        String normalizePana = normalizePana(pana);
        // Empty means the input did not hold exactly three digits.
        if (normalizePana.length() == 0) {
            return null;
        }
        if (i != 3) {
            if (i != 4) {
                if (i != 5) {
                    return null;
                }
                linkedHashMap = panaLookupForType5;
            } else {
                linkedHashMap = panaLookupForType4;
            }
        } else {
            linkedHashMap = panaLookupForType3;
        }
        return (String) linkedHashMap.get(normalizePana);
    }

    // Keeps only the digits and returns them sorted, or "" unless there are exactly three
    public static String normalizePana(String pana) {
        Intrinsics.checkNotNullParameter(pana, "pana");
        StringBuilder digits = new StringBuilder();
        int length = pana.length();
        for (int i = 0; i < length; i++) {
            char charAt = pana.charAt(i);
            if (Character.isDigit(charAt)) {
                digits.append(charAt);
            }
        }
        String filterTo = digits.toString();
        Intrinsics.checkNotNullExpressionValue(filterTo, "filterTo(StringBuilder(), predicate).toString()");
        // For example, "12" or "1234" gives "". Character.isDigit also accepts non-ASCII digits.
        // Those are kept but match no lookup key, so findResult returns null for them.
        if (filterTo.length() != 3) {
            return "";
        }
        Character[] chArr = new Character[3];
        char[] charArray = filterTo.toCharArray();
        Intrinsics.checkNotNullExpressionValue(charArray, "this as java.lang.String).toCharArray()");
        for (int i = 0; i < 3; i++) {
            chArr[i] = Character.valueOf(charArray[i]);
        }
        Object[] chArr2 = (Comparable[]) chArr;
        if (chArr2.length > 1) {
            Arrays.sort(chArr2);
        }
        // Joined with no separator, so "3 2 1" yields "123".
        return CollectionsKt.joinToString(ArraysKt.toList(chArr2), "", "", "", -1, "...", null);
    }
}
