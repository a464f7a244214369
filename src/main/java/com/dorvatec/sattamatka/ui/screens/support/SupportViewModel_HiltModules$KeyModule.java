/*
 * Returns SupportViewModel's fully qualified class name as a constant; the private constructor
 * blocks instances.
 */
package com.dorvatec.sattamatka.ui.screens.support;

public final class SupportViewModel_HiltModules$KeyModule {
    private SupportViewModel_HiltModules$KeyModule() {
    }

    public static String provide() {
        return "com.dorvatec.sattamatka.ui.screens.support.SupportViewModel";
    }
}
