/*
 * Supplies HomeViewModel's fully qualified class name as a constant string key.
 */
package com.dorvatec.sattamatka.ui.screens.home;

public final class HomeViewModel_HiltModules$KeyModule {
  private HomeViewModel_HiltModules$KeyModule() {}

  public static String provide() {
    return "com.dorvatec.sattamatka.ui.screens.home.HomeViewModel";
  }
}
