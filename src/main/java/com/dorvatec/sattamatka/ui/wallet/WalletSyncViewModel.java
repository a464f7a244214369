package com.dorvatec.sattamatka.ui.wallet;

import androidx.compose.runtime.internal.StabilityInferred;

import androidx.lifecycle.ViewModel;
import solnovia.a.Preconditions;
import solnovia.a.TokenManager;
import solnovia.a.WalletManager;
import solnovia.a.WalletRepository;

@StabilityInferred(parameters = 0)
public final class WalletSyncViewModel extends ViewModel {
    public final TokenManager tokenManager;

    public final WalletManager walletManager;

    public final WalletRepository walletRepository;

    /**
     * All three dependencies are checked before any field is set, so a null argument stops
     * construction with every field still unassigned.
     */
    public WalletSyncViewModel(WalletRepository walletRepository, WalletManager walletManager, TokenManager tokenManager) {
        Preconditions.checkNotNullParameter(walletRepository, "walletRepository");
        Preconditions.checkNotNullParameter(walletManager, "walletManager");
        Preconditions.checkNotNullParameter(tokenManager, "tokenManager");
        this.walletRepository = walletRepository;
        this.walletManager = walletManager;
        this.tokenManager = tokenManager;
    }

}
