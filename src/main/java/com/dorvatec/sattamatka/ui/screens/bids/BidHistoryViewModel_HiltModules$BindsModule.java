package com.dorvatec.sattamatka.ui.screens.bids;

import androidx.lifecycle.ViewModel;

public abstract class BidHistoryViewModel_HiltModules$BindsModule {
  private BidHistoryViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its ViewModel supertype; the parameter type selects it.
   */
  public abstract ViewModel binds(BidHistoryViewModel viewModel);
}
