package com.dorvatec.sattamatka.ui.screens.funds;

import androidx.lifecycle.ViewModel;

public abstract class FundsViewModel_HiltModules$BindsModule {
  private FundsViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its ViewModel supertype; the parameter type selects it.
   */
  public abstract ViewModel binds(FundsViewModel viewModel);
}
