package com.dorvatec.sattamatka.ui.screens.notice;

import solnovia.a.V50;

public abstract class NoticeViewModel_HiltModules$BindsModule {
  private NoticeViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its V50 supertype; the parameter type selects it.
   */
  public abstract V50 binds(NoticeViewModel viewModel);
}
