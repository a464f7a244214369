/*
 * Supplies ReferralViewModel's fully qualified class name as a constant string key, unchanging.
 */
package com.dorvatec.sattamatka.ui.screens.referral;

public final class ReferralViewModel_HiltModules$KeyModule {
  private ReferralViewModel_HiltModules$KeyModule() {}

  public static String provide() {
    return "com.dorvatec.sattamatka.ui.screens.referral.ReferralViewModel";
  }
}
