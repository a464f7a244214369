package com.dorvatec.sattamatka.ui.wallet;

import androidx.lifecycle.ViewModel;

public abstract class WalletViewModel_HiltModules$BindsModule {
    private WalletViewModel_HiltModules$BindsModule() {
    }

    /**
     * Binds WalletViewModel as a ViewModel; never instantiated.
     */
    public abstract ViewModel binds(WalletViewModel walletViewModel);
}
