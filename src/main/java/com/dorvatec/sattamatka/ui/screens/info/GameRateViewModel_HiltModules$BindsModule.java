package com.dorvatec.sattamatka.ui.screens.info;

import androidx.lifecycle.ViewModel;

public abstract class GameRateViewModel_HiltModules$BindsModule {
  private GameRateViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its ViewModel supertype; the parameter type selects it.
   */
  public abstract ViewModel binds(GameRateViewModel viewModel);
}
