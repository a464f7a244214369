package com.dorvatec.sattamatka.ui.screens.gametype;

import solnovia.a.V50;

public abstract class GameTypeViewModel_HiltModules$BindsModule {
  private GameTypeViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its V50 supertype; the parameter type selects it.
   */
  public abstract V50 binds(GameTypeViewModel viewModel);
}
