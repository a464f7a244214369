package com.dorvatec.sattamatka.ui.screens.passbook;

import solnovia.a.V50;

public abstract class PassbookViewModel_HiltModules$BindsModule {
  private PassbookViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its V50 supertype; the parameter type selects it.
   */
  public abstract V50 binds(PassbookViewModel viewModel);
}
