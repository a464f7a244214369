package com.dorvatec.sattamatka.ui.screens.dashboard;

import solnovia.a.V50;

public abstract class DashboardViewModel_HiltModules$BindsModule {
  private DashboardViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its V50 supertype; the parameter type selects it.
   */
  public abstract V50 binds(DashboardViewModel viewModel);
}
