package com.dorvatec.sattamatka.ui.screens.notify;

import solnovia.a.V50;

public abstract class NotificationViewModel_HiltModules$BindsModule {
  private NotificationViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its V50 supertype; the parameter type selects it.
   */
  public abstract V50 binds(NotificationViewModel viewModel);
}
