/*
 * Supplies NotificationViewModel's fully qualified class name as a constant string key,
 * unchanging.
 */
package com.dorvatec.sattamatka.ui.screens.notify;

public final class NotificationViewModel_HiltModules$KeyModule {
  private NotificationViewModel_HiltModules$KeyModule() {}

  public static String provide() {
    return "com.dorvatec.sattamatka.ui.screens.notify.NotificationViewModel";
  }
}
