package com.dorvatec.sattamatka.ui.screens.dashboard;

import androidx.lifecycle.ViewModel;

public abstract class DashboardViewModel_HiltModules$BindsModule {
  private DashboardViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its ViewModel supertype; the parameter type selects it.
   */
  public abstract ViewModel binds(DashboardViewModel viewModel);
}
