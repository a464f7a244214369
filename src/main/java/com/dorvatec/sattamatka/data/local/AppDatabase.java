/*
 * This abstract database type supplies the market cache DAO, and its static fields back the locked
 * single-instance creation in DatabaseModule.
 */
package com.dorvatec.sattamatka.data.local;

import solnovia.a.LT;
import solnovia.common.DatabaseCompanion;
import solnovia.common.MarketCacheDao;

public abstract class AppDatabase extends LT {

    /**
     * The field is volatile, so a thread reading it outside the lock sees either null or a fully
     * built database.
     */
    public static volatile AppDatabase instance;

    public static final DatabaseCompanion Companion = new DatabaseCompanion();

    public abstract MarketCacheDao marketCacheDao();
}
