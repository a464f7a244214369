/*
 * Turns the shared Retrofit instance into the jackpot and starline API clients by having Retrofit
 * generate implementations of the two service interfaces.
 */
package com.dorvatec.sattamatka.di;

import solnovia.common.JackpotApiService;
import solnovia.common.StarlineApiService;

import retrofit2.Retrofit;

public final class GameVerticalsModule {

    public static final GameVerticalsModule INSTANCE = new GameVerticalsModule();

    private GameVerticalsModule() {
        // private constructor (Kotlin object)
    }

    /**
     * Each call creates a new generated client, so keeping a single instance is up to the caller.
     */
    public final JackpotApiService provideJackpotApiService(Retrofit retrofit) {
        return retrofit.create(JackpotApiService.class);
    }

    public final StarlineApiService provideStarlineApiService(Retrofit retrofit) {
        return retrofit.create(StarlineApiService.class);
    }
}
