/*
 * View-level scope with no members of its own: it only keeps references to its singleton, retained
 * and activity parents. The view passed to it is not stored.
 */
package com.dorvatec.sattamatka;

import android.view.View;

final class DaggerSattaApp_HiltComponents_SingletonC$ViewCImpl extends SattaApp_HiltComponents$ViewC {
  private final DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl;

  private final DaggerSattaApp_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl;

  private final DaggerSattaApp_HiltComponents_SingletonC$ActivityCImpl activityCImpl;

  private final DaggerSattaApp_HiltComponents_SingletonC$ViewCImpl viewCImpl = this;

  /**
   * Stores the three parent components. The View argument is dropped.
   */
  private DaggerSattaApp_HiltComponents_SingletonC$ViewCImpl(
      DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      DaggerSattaApp_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl,
      DaggerSattaApp_HiltComponents_SingletonC$ActivityCImpl activityCImpl, View viewParam) {
    this.singletonCImpl = singletonCImpl;
    this.activityRetainedCImpl = activityRetainedCImpl;
    this.activityCImpl = activityCImpl;


  }
}
