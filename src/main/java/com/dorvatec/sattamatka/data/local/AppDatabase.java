package com.dorvatec.sattamatka.data.local;

import androidx.compose.runtime.internal.StabilityInferred;

import solnovia.a.LT;
import solnovia.common.DatabaseCompanion;
import solnovia.common.MarketCacheDao;

@StabilityInferred(parameters = 1)
public abstract class AppDatabase extends LT {

    public static volatile AppDatabase instance;

    public static final DatabaseCompanion Companion = new DatabaseCompanion();

    public abstract MarketCacheDao marketCacheDao();
}
