/*
 * Supplies StarlineViewModel's fully qualified class name as a fixed string; this type cannot be
 * instantiated.
 */
package com.dorvatec.sattamatka.ui.screens.starline;

public final class StarlineViewModel_HiltModules$KeyModule {
    private StarlineViewModel_HiltModules$KeyModule() {
    }

    public static String provide() {
        return "com.dorvatec.sattamatka.ui.screens.starline.StarlineViewModel";
    }
}
