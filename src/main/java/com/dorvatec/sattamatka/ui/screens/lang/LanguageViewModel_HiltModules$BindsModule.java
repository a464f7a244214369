package com.dorvatec.sattamatka.ui.screens.lang;

import androidx.lifecycle.ViewModel;

public abstract class LanguageViewModel_HiltModules$BindsModule {
  private LanguageViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its ViewModel supertype; the parameter type selects it.
   */
  public abstract ViewModel binds(LanguageViewModel viewModel);
}
