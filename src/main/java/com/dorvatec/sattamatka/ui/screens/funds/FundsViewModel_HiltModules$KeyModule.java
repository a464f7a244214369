/*
 * Supplies FundsViewModel's fully qualified class name as a constant string key.
 */
package com.dorvatec.sattamatka.ui.screens.funds;

public final class FundsViewModel_HiltModules$KeyModule {
  private FundsViewModel_HiltModules$KeyModule() {}

  public static String provide() {
    return "com.dorvatec.sattamatka.ui.screens.funds.FundsViewModel";
  }
}
