package com.dorvatec.sattamatka.ui.screens.notify;

import androidx.lifecycle.ViewModel;

public abstract class NotificationViewModel_HiltModules$BindsModule {
  private NotificationViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its ViewModel supertype; the parameter type selects it.
   */
  public abstract ViewModel binds(NotificationViewModel viewModel);
}
