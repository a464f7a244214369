/*
 * Supplies NoticeViewModel's fully qualified class name as a constant string key, unchanging.
 */
package com.dorvatec.sattamatka.ui.screens.notice;

public final class NoticeViewModel_HiltModules$KeyModule {
  private NoticeViewModel_HiltModules$KeyModule() {}

  public static String provide() {
    return "com.dorvatec.sattamatka.ui.screens.notice.NoticeViewModel";
  }
}
