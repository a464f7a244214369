package com.dorvatec.sattamatka.ui.screens.funds;

import solnovia.a.V50;

public abstract class FundsViewModel_HiltModules$BindsModule {
  private FundsViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its V50 supertype; the parameter type selects it.
   */
  public abstract V50 binds(FundsViewModel viewModel);
}
