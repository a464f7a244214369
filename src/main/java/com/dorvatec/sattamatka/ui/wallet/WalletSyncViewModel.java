/*
 * Keeps the wallet repository, wallet manager and token manager passed in at construction as final
 * public fields, each set once.
 */
package com.dorvatec.sattamatka.ui.wallet;

import androidx.lifecycle.ViewModel;
import solnovia.a.TokenManager;
import solnovia.a.WalletManager;
import solnovia.a.WalletRepository;

public final class WalletSyncViewModel extends ViewModel {
    public final TokenManager tokenManager;

    public final WalletManager walletManager;

    public final WalletRepository walletRepository;

    /**
     * Arguments come in repository, manager, token order, which differs from the order the fields
     * are declared.
     */
    public WalletSyncViewModel(WalletRepository walletRepository, WalletManager walletManager, TokenManager tokenManager) {
        this.walletRepository = walletRepository;
        this.walletManager = walletManager;
        this.tokenManager = tokenManager;
    }

}
