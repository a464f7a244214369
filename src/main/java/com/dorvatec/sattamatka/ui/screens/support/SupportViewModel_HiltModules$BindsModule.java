package com.dorvatec.sattamatka.ui.screens.support;

import androidx.lifecycle.ViewModel;

public abstract class SupportViewModel_HiltModules$BindsModule {
    private SupportViewModel_HiltModules$BindsModule() {
    }

    /**
     * Declares SupportViewModel as a ViewModel binding; the class is never instantiated.
     */
    public abstract ViewModel binds(SupportViewModel supportViewModel);
}
