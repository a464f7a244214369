package com.dorvatec.sattamatka.data.local;

import androidx.compose.runtime.internal.StabilityInferred;

import solnovia.a.sA;
import solnovia.common.HashUtils;

@StabilityInferred(parameters = 1)
public final class MarketCacheEntity {

    public final int id;

    public final String marketsJson;

    public final String serverTimeIST;

    public final long cachedAtMs;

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
        return this.id == other.id && sA.e(this.marketsJson, other.marketsJson) && sA.e(this.serverTimeIST, other.serverTimeIST) && this.cachedAtMs == other.cachedAtMs;
    }

    @Override
    public int hashCode() {
        int result = this.id;
        int result2 = HashUtils.combine(this.marketsJson, result * 31, 31);
        String str = this.serverTimeIST;
        return ((result2 + (str != null ? str.hashCode() : 0)) * 31) + (int) (this.cachedAtMs ^ (this.cachedAtMs >>> 32));
    }

    @Override
    public String toString() {
        int i = this.id;
        String str = this.marketsJson;
        String str2 = this.serverTimeIST;
        long j = this.cachedAtMs;
        StringBuilder sbAppend = new StringBuilder("MarketCacheEntity(id=").append(i).append(", marketsJson=").append(str).append(", serverTimeIST=");
        sbAppend.append(str2);
        sbAppend.append(", cachedAtMs=");
        sbAppend.append(j);
        sbAppend.append(")");
        return sbAppend.toString();
    }
}
