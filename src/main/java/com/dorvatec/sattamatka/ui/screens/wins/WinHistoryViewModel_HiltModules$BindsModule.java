package com.dorvatec.sattamatka.ui.screens.wins;

import solnovia.a.BaseViewModel;

public abstract class WinHistoryViewModel_HiltModules$BindsModule {
    private WinHistoryViewModel_HiltModules$BindsModule() {
    }

    /**
     * Binds WinHistoryViewModel as a BaseViewModel; the private constructor keeps this type from
     * being created.
     */
    public abstract BaseViewModel binds(WinHistoryViewModel winHistoryViewModel);
}
