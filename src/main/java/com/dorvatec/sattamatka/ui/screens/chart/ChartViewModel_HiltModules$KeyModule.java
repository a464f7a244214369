/*
 * Supplies ChartViewModel's fully qualified class name as a constant string key.
 */
package com.dorvatec.sattamatka.ui.screens.chart;

public final class ChartViewModel_HiltModules$KeyModule {
  private ChartViewModel_HiltModules$KeyModule() {}

  public static String provide() {
    return "com.dorvatec.sattamatka.ui.screens.chart.ChartViewModel";
  }
}
