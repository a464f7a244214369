/*
 * Supplies WinHistoryViewModel's fully qualified class name as a fixed string; this type cannot be
 * instantiated.
 */
package com.dorvatec.sattamatka.ui.screens.wins;

public final class WinHistoryViewModel_HiltModules$KeyModule {
    private WinHistoryViewModel_HiltModules$KeyModule() {
    }

    public static String provide() {
        return "com.dorvatec.sattamatka.ui.screens.wins.WinHistoryViewModel";
    }
}
