package com.dorvatec.sattamatka.ui.screens.bids;

import solnovia.a.V50;

public abstract class BidHistoryViewModel_HiltModules$BindsModule {
  private BidHistoryViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its V50 supertype; the parameter type selects it.
   */
  public abstract V50 binds(BidHistoryViewModel viewModel);
}
