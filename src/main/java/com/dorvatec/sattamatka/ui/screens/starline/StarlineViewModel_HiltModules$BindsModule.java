package com.dorvatec.sattamatka.ui.screens.starline;

import androidx.lifecycle.ViewModel;

public abstract class StarlineViewModel_HiltModules$BindsModule {
    private StarlineViewModel_HiltModules$BindsModule() {
    }

    /**
     * Abstract and never instantiated; this method only declares that StarlineViewModel is
     * supplied wherever a ViewModel binding is requested.
     */
    public abstract ViewModel binds(StarlineViewModel starlineViewModel);
}
