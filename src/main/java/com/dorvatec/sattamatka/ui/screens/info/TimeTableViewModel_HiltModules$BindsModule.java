package com.dorvatec.sattamatka.ui.screens.info;

import solnovia.a.V50;

public abstract class TimeTableViewModel_HiltModules$BindsModule {
  private TimeTableViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its V50 supertype; the parameter type selects it.
   */
  public abstract V50 binds(TimeTableViewModel viewModel);
}
