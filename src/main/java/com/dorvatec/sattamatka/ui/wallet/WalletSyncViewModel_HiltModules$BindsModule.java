package com.dorvatec.sattamatka.ui.wallet;

import androidx.lifecycle.ViewModel;

public abstract class WalletSyncViewModel_HiltModules$BindsModule {
    private WalletSyncViewModel_HiltModules$BindsModule() {
    }

    /**
     * Binds WalletSyncViewModel as a ViewModel; never instantiated.
     */
    public abstract ViewModel binds(WalletSyncViewModel walletSyncViewModel);
}
