package com.dorvatec.sattamatka.ui.screens.gametype;

import androidx.lifecycle.ViewModel;

public abstract class GameTypeViewModel_HiltModules$BindsModule {
  private GameTypeViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its ViewModel supertype; the parameter type selects it.
   */
  public abstract ViewModel binds(GameTypeViewModel viewModel);
}
