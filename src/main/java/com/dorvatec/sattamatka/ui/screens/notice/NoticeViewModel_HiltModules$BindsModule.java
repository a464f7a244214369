package com.dorvatec.sattamatka.ui.screens.notice;

import androidx.lifecycle.ViewModel;

public abstract class NoticeViewModel_HiltModules$BindsModule {
  private NoticeViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its ViewModel supertype; the parameter type selects it.
   */
  public abstract ViewModel binds(NoticeViewModel viewModel);
}
