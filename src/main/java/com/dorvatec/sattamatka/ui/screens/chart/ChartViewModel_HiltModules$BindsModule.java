package com.dorvatec.sattamatka.ui.screens.chart;

import androidx.lifecycle.ViewModel;

public abstract class ChartViewModel_HiltModules$BindsModule {
  private ChartViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its ViewModel supertype; the parameter type selects it.
   */
  public abstract ViewModel binds(ChartViewModel viewModel);
}
