package com.dorvatec.sattamatka.ui.screens.referral;

import solnovia.a.V50;

public abstract class ReferralViewModel_HiltModules$BindsModule {
  private ReferralViewModel_HiltModules$BindsModule() {}

  /**
   * Binds this view model under its V50 supertype; the parameter type selects it.
   */
  public abstract V50 binds(ReferralViewModel viewModel);
}
