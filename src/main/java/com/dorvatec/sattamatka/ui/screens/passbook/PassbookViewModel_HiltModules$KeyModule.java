/*
 * Supplies PassbookViewModel's fully qualified class name as a constant string key, unchanging.
 */
package com.dorvatec.sattamatka.ui.screens.passbook;

public final class PassbookViewModel_HiltModules$KeyModule {
  private PassbookViewModel_HiltModules$KeyModule() {}

  public static String provide() {
    return "com.dorvatec.sattamatka.ui.screens.passbook.PassbookViewModel";
  }
}
