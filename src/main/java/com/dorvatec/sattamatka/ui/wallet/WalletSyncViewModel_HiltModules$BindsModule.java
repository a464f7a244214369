package com.dorvatec.sattamatka.ui.wallet;

import solnovia.a.BaseViewModel;

public abstract class WalletSyncViewModel_HiltModules$BindsModule {
    private WalletSyncViewModel_HiltModules$BindsModule() {
    }

    /**
     * Binds WalletSyncViewModel as a BaseViewModel; never instantiated.
     */
    public abstract BaseViewModel binds(WalletSyncViewModel walletSyncViewModel);
}
