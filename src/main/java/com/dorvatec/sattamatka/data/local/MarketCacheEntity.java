/*
 * Holds one immutable cache row: a markets JSON payload, a server time string and the time it was
 * cached, with value-based equals, hashCode and toString over all four fields.
 */
package com.dorvatec.sattamatka.data.local;

import kotlin.jvm.internal.Intrinsics;

import solnovia.common.HashUtils;

public final class MarketCacheEntity {

    public final int id;

    public final String marketsJson;

    public final String serverTimeIST;

    public final long cachedAtMs;

    /**
     * Arguments come in the order (id, cachedAtMs, marketsJson, serverTimeIST), not the field
     * order. The two strings share a type, so swapping them still compiles.
     */
    public MarketCacheEntity(int id, long cachedAtMs, String marketsJson, String serverTimeIST) {
        this.id = id;
        this.marketsJson = marketsJson;
        this.serverTimeIST = serverTimeIST;
        this.cachedAtMs = cachedAtMs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MarketCacheEntity)) {
            return false;
        }
        MarketCacheEntity other = (MarketCacheEntity) o;
        // areEqual treats two null strings as equal and treats a null against a non-null as
        // unequal.
        return this.id == other.id && Intrinsics.areEqual(this.marketsJson, other.marketsJson) && Intrinsics.areEqual(this.serverTimeIST, other.serverTimeIST) && this.cachedAtMs == other.cachedAtMs;
    }

    @Override
    public int hashCode() {
        int result = this.id;
        int result2 = HashUtils.combine(this.marketsJson, result * 31, 31);
        String str = this.serverTimeIST;
        // A null serverTimeIST adds 0. The long is folded by XORing its high and low halves:
        // cachedAtMs = 4294967301 (2^32 + 5) gives 5 ^ 1 = 4.
        return ((result2 + (str != null ? str.hashCode() : 0)) * 31) + (int) (this.cachedAtMs ^ (this.cachedAtMs >>> 32));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("MarketCacheEntity(id=").append(this.id).append(", marketsJson=").append(this.marketsJson).append(", serverTimeIST=");
        builder.append(this.serverTimeIST);
        builder.append(", cachedAtMs=");
        builder.append(this.cachedAtMs);
        builder.append(")");
        return builder.toString();
    }
}
