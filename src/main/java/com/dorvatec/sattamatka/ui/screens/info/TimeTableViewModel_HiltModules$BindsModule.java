package com.dorvatec.sattamatka.ui.screens.info;

import androidx.lifecycle.ViewModel;

public abstract class TimeTableViewModel_HiltModules$BindsModule {
  private TimeTableViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its ViewModel supertype; the parameter type selects it.
   */
  public abstract ViewModel binds(TimeTableViewModel viewModel);
}
