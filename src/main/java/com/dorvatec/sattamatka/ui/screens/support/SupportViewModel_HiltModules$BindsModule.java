package com.dorvatec.sattamatka.ui.screens.support;

import solnovia.a.BaseViewModel;

public abstract class SupportViewModel_HiltModules$BindsModule {
    private SupportViewModel_HiltModules$BindsModule() {
    }

    /**
     * Declares SupportViewModel as a BaseViewModel binding; the class is never instantiated.
     */
    public abstract BaseViewModel binds(SupportViewModel supportViewModel);
}
