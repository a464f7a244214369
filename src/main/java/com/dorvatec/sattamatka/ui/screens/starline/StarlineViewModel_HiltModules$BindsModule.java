package com.dorvatec.sattamatka.ui.screens.starline;

import solnovia.a.BaseViewModel;

public abstract class StarlineViewModel_HiltModules$BindsModule {
    private StarlineViewModel_HiltModules$BindsModule() {
    }

    /**
     * Abstract and never instantiated; this method only declares that StarlineViewModel is
     * supplied wherever a BaseViewModel binding is requested.
     */
    public abstract BaseViewModel binds(StarlineViewModel starlineViewModel);
}
