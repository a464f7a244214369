package com.dorvatec.sattamatka.ui.screens.chart;

import solnovia.a.V50;

public abstract class ChartViewModel_HiltModules$BindsModule {
  private ChartViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its V50 supertype; the parameter type selects it.
   */
  public abstract V50 binds(ChartViewModel viewModel);
}
