/*
 * Returns WalletSyncViewModel's fully qualified class name as a constant; the private constructor
 * blocks instances.
 */
package com.dorvatec.sattamatka.ui.wallet;

public final class WalletSyncViewModel_HiltModules$KeyModule {
    private WalletSyncViewModel_HiltModules$KeyModule() {
    }

    public static String provide() {
        return "com.dorvatec.sattamatka.ui.wallet.WalletSyncViewModel";
    }
}
