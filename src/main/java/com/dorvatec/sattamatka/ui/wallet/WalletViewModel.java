/*
 * Exposes the wallet manager's walletState flow itself, so screens observe the same state object
 * the manager holds.
 */
package com.dorvatec.sattamatka.ui.wallet;

import androidx.lifecycle.ViewModel;
import kotlinx.coroutines.flow.StateFlow;
import solnovia.a.WalletManager;

public final class WalletViewModel extends ViewModel {
    public final StateFlow walletState;

    public WalletViewModel(WalletManager walletManager) {
        this.walletState = walletManager.walletState;
    }

}
