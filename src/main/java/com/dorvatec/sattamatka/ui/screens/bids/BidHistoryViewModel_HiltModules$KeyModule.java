/*
 * Supplies BidHistoryViewModel's fully qualified class name as a constant string key, unchanging.
 */
package com.dorvatec.sattamatka.ui.screens.bids;

public final class BidHistoryViewModel_HiltModules$KeyModule {
  private BidHistoryViewModel_HiltModules$KeyModule() {}

  public static String provide() {
    return "com.dorvatec.sattamatka.ui.screens.bids.BidHistoryViewModel";
  }
}
