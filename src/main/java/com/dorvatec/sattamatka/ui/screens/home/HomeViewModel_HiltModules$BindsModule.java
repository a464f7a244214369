package com.dorvatec.sattamatka.ui.screens.home;

import solnovia.a.V50;

public abstract class HomeViewModel_HiltModules$BindsModule {
  private HomeViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its V50 supertype; the parameter type selects it.
   */
  public abstract V50 binds(HomeViewModel viewModel);
}
