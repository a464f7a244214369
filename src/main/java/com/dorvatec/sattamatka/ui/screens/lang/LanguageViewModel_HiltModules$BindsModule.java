package com.dorvatec.sattamatka.ui.screens.lang;

import solnovia.a.V50;

public abstract class LanguageViewModel_HiltModules$BindsModule {
  private LanguageViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its V50 supertype; the parameter type selects it.
   */
  public abstract V50 binds(LanguageViewModel viewModel);
}
