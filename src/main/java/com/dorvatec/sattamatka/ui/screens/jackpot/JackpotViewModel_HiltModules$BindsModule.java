package com.dorvatec.sattamatka.ui.screens.jackpot;

import solnovia.a.V50;

public abstract class JackpotViewModel_HiltModules$BindsModule {
  private JackpotViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its V50 supertype; the parameter type selects it.
   */
  public abstract V50 binds(JackpotViewModel viewModel);
}
