package com.dorvatec.sattamatka.ui.screens.passbook;

import androidx.lifecycle.ViewModel;

public abstract class PassbookViewModel_HiltModules$BindsModule {
  private PassbookViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its ViewModel supertype; the parameter type selects it.
   */
  public abstract ViewModel binds(PassbookViewModel viewModel);
}
