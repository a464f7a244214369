/*
 * Supplies TimeTableViewModel's fully qualified class name as a constant string key, unchanging.
 */
package com.dorvatec.sattamatka.ui.screens.info;

public final class TimeTableViewModel_HiltModules$KeyModule {
  private TimeTableViewModel_HiltModules$KeyModule() {}

  public static String provide() {
    return "com.dorvatec.sattamatka.ui.screens.info.TimeTableViewModel";
  }
}
