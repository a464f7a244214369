package com.dorvatec.sattamatka.ui.screens.referral;

import androidx.lifecycle.ViewModel;

public abstract class ReferralViewModel_HiltModules$BindsModule {
  private ReferralViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its ViewModel supertype; the parameter type selects it.
   */
  public abstract ViewModel binds(ReferralViewModel viewModel);
}
