package com.dorvatec.sattamatka.ui.screens.home;

import androidx.lifecycle.ViewModel;

public abstract class HomeViewModel_HiltModules$BindsModule {
  private HomeViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its ViewModel supertype; the parameter type selects it.
   */
  public abstract ViewModel binds(HomeViewModel viewModel);
}
