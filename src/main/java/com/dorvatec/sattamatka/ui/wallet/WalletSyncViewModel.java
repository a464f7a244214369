package com.dorvatec.sattamatka.ui.wallet;

import androidx.compose.runtime.internal.StabilityInferred;

import androidx.lifecycle.ViewModel;
import solnovia.a.TokenManager;
import solnovia.a.WalletManager;
import solnovia.a.WalletRepository;

@StabilityInferred(parameters = 0)
public final class WalletSyncViewModel extends ViewModel {
    public final TokenManager tokenManager;

    public final WalletManager walletManager;

    public final WalletRepository walletRepository;

    public WalletSyncViewModel(WalletRepository walletRepository, WalletManager walletManager, TokenManager tokenManager) {
        this.walletRepository = walletRepository;
        this.walletManager = walletManager;
        this.tokenManager = tokenManager;
    }

}
