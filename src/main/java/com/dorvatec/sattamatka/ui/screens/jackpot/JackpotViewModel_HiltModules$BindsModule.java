package com.dorvatec.sattamatka.ui.screens.jackpot;

import androidx.lifecycle.ViewModel;

public abstract class JackpotViewModel_HiltModules$BindsModule {
  private JackpotViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its ViewModel supertype; the parameter type selects it.
   */
  public abstract ViewModel binds(JackpotViewModel viewModel);
}
