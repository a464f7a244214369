/*
 * Supplies DashboardViewModel's fully qualified class name as a constant string key, unchanging.
 */
package com.dorvatec.sattamatka.ui.screens.dashboard;

public final class DashboardViewModel_HiltModules$KeyModule {
  private DashboardViewModel_HiltModules$KeyModule() {}

  public static String provide() {
    return "com.dorvatec.sattamatka.ui.screens.dashboard.DashboardViewModel";
  }
}
