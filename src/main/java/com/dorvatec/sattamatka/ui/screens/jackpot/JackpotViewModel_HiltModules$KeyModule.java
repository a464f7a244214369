/*
 * Supplies JackpotViewModel's fully qualified class name as a constant string key, unchanging.
 */
package com.dorvatec.sattamatka.ui.screens.jackpot;

public final class JackpotViewModel_HiltModules$KeyModule {
  private JackpotViewModel_HiltModules$KeyModule() {}

  public static String provide() {
    return "com.dorvatec.sattamatka.ui.screens.jackpot.JackpotViewModel";
  }
}
