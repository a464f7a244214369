/*
 * Returns WalletViewModel's fully qualified class name as a constant; the private constructor
 * blocks instances.
 */
package com.dorvatec.sattamatka.ui.wallet;

public final class WalletViewModel_HiltModules$KeyModule {
    private WalletViewModel_HiltModules$KeyModule() {
    }

    public static String provide() {
        return "com.dorvatec.sattamatka.ui.wallet.WalletViewModel";
    }
}
