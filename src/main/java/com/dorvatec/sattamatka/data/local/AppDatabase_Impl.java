/*
 * Wires the concrete database. It supplies the tracker over market_cache, an open helper for the
 * file "sattamatka_db", empty auto-migration and converter settings, and a MarketCacheDao_Impl
 * built lazily and bound to this database.
 */
package com.dorvatec.sattamatka.data.local;

import android.content.Context;

import solnovia.a.CA;
import solnovia.a.F2;
import solnovia.a.OG;
import solnovia.a.Rl;
import solnovia.a.du;
import solnovia.a.f10;
import solnovia.common.MarketCacheDao;
import solnovia.common.MarketCacheDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * The field is volatile, so the unlocked check in marketCacheDao sees either null or a fully
     * constructed DAO.
     */
    public volatile MarketCacheDao_Impl _marketCacheDao;

    // Invalidation tracker over the market_cache table
    @Override
    public final CA b() {
        final HashMap _shadowTablesMap = new HashMap<>(0);
        final HashMap _viewTables = new HashMap<>(0);
        return new CA(this, _shadowTablesMap, _viewTables, "market_cache");
    }

    // Open helper for the on-disk database
    @Override
    public final f10 c(Rl configuration) {
        // The open callback receives this database and the configuration. The file name below is
        // the same one DatabaseModule checks before building.
        final F2 _openCallback = new F2(configuration, new OG(this, 7));
        final Context context = configuration.a;
        return new du(context, "sattamatka_db", _openCallback);
    }

    // No auto migrations
    @Override
    public final List d(LinkedHashMap autoMigrationSpecs) {
        // Each call returns a new empty list, so every caller gets its own list with no
        // migrations.
        return new ArrayList<>();
    }

    // No auto migration specs
    @Override
    public final Set f() {
        return new HashSet<>();
    }

    // Type converters required per DAO
    @Override
    public final Map g() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // MarketCacheDao is the only registered DAO, and its empty list means it needs no
        // converter classes.
        _typeConvertersMap.put(MarketCacheDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final MarketCacheDao marketCacheDao() {
        // Once the DAO exists, it is returned without locking. The null re-check inside the
        // synchronized block stops two threads from each creating a DAO, so all callers of one
        // database share a single instance.
        if (_marketCacheDao != null) {
            return _marketCacheDao;
        } else {
            synchronized(this) {
                if(_marketCacheDao == null) {
                    _marketCacheDao = new MarketCacheDao_Impl(this);
                }
                return _marketCacheDao;
            }
        }
    }
}
