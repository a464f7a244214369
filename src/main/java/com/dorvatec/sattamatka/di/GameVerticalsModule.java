package com.dorvatec.sattamatka.di;

import androidx.compose.runtime.internal.StabilityInferred;

import solnovia.common.JackpotApiService;
import solnovia.common.StarlineApiService;

import retrofit2.Retrofit;

@StabilityInferred(parameters = 1)
public final class GameVerticalsModule {

    public static final int $stable = 0;

    public static final GameVerticalsModule INSTANCE = new GameVerticalsModule();

    private GameVerticalsModule() {
        // private constructor (Kotlin object)
    }

    public final JackpotApiService provideJackpotApiService(Retrofit retrofit) {
        JackpotApiService service = retrofit.create(JackpotApiService.class);
        return service;
    }

    public final StarlineApiService provideStarlineApiService(Retrofit retrofit) {
        StarlineApiService service = retrofit.create(StarlineApiService.class);
        return service;
    }
}
