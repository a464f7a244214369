package com.dorvatec.sattamatka.ui.screens.wins;

import androidx.lifecycle.ViewModel;

public abstract class WinHistoryViewModel_HiltModules$BindsModule {
    private WinHistoryViewModel_HiltModules$BindsModule() {
    }

    /**
     * Binds WinHistoryViewModel as a ViewModel; the private constructor keeps this type from
     * being created.
     */
    public abstract ViewModel binds(WinHistoryViewModel winHistoryViewModel);
}
