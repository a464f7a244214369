/*
 * Creates the app's one on-disk database lazily and hands out its market cache DAO.
 * provideAppDatabase builds the database at most once, stores it in AppDatabase.instance under a
 * lock on AppDatabase.Companion, and provideMarketCacheDao asks the given database for its DAO.
 */
package com.dorvatec.sattamatka.data.di;

import android.content.Context;

import solnovia.a.JT;
import solnovia.common.DatabaseCompanion;
import solnovia.common.MarketCacheDao;

import com.dorvatec.sattamatka.data.local.AppDatabase;

import kotlin.text.StringsKt;

public final class DatabaseModule {

    public static final DatabaseModule INSTANCE = new DatabaseModule();

    private DatabaseModule() {
        // private constructor (Kotlin object)
    }

    /**
     * Once the instance exists, later calls return it and ignore their context argument.
     */
    public final AppDatabase provideAppDatabase(Context context) {
        DatabaseCompanion companion = AppDatabase.Companion;
        AppDatabase database = AppDatabase.instance;
        if (database == null) {
            // Double-checked creation of the shared database instance
            synchronized (companion) {
                // This second read happens under the lock. A thread that passed the outer null
                // check while another thread was building the database sees the finished instance
                // here instead of building a second one.
                database = AppDatabase.instance;
                if (database == null) {
                    // The application context lets the long-lived database avoid holding a
                    // shorter-lived context such as an activity.
                    Context applicationContext = context.getApplicationContext();
                    if (StringsKt.isBlank("sattamatka_db")) {
                        throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
                    }
                    JT builder = new JT(applicationContext);
                    builder.h = false;
                    builder.i = true;
                    database = (AppDatabase) builder.a();
                    AppDatabase.instance = database;
                }
            }
        }
        return database;
    }

    public final MarketCacheDao provideMarketCacheDao(AppDatabase database) {
        return database.marketCacheDao();
    }
}
