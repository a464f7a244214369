/*
 * Supplies GameTypeViewModel's fully qualified class name as a constant string key, unchanging.
 */
package com.dorvatec.sattamatka.ui.screens.gametype;

public final class GameTypeViewModel_HiltModules$KeyModule {
  private GameTypeViewModel_HiltModules$KeyModule() {}

  public static String provide() {
    return "com.dorvatec.sattamatka.ui.screens.gametype.GameTypeViewModel";
  }
}
