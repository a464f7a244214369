package com.dorvatec.sattamatka.ui.wallet;

import solnovia.a.BaseViewModel;

public abstract class WalletViewModel_HiltModules$BindsModule {
    private WalletViewModel_HiltModules$BindsModule() {
    }

    /**
     * Binds WalletViewModel as a BaseViewModel; never instantiated.
     */
    public abstract BaseViewModel binds(WalletViewModel walletViewModel);
}
