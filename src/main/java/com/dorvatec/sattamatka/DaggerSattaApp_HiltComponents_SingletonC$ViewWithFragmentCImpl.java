/*
 * Scope for views attached to a fragment: it only keeps references to its four parents (singleton,
 * retained, activity and fragment), and adds no members of its own. The view it receives is not
 * stored.
 */
package com.dorvatec.sattamatka;

import android.view.View;

final class DaggerSattaApp_HiltComponents_SingletonC$ViewWithFragmentCImpl extends SattaApp_HiltComponents$ViewWithFragmentC {
  private final DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl;

  private final DaggerSattaApp_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl;

  private final DaggerSattaApp_HiltComponents_SingletonC$ActivityCImpl activityCImpl;

  private final DaggerSattaApp_HiltComponents_SingletonC$FragmentCImpl fragmentCImpl;

  private final DaggerSattaApp_HiltComponents_SingletonC$ViewWithFragmentCImpl viewWithFragmentCImpl = this;

  /**
   * Stores the four parent components in order. The View argument is dropped.
   */
  private DaggerSattaApp_HiltComponents_SingletonC$ViewWithFragmentCImpl(
      DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      DaggerSattaApp_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl,
      DaggerSattaApp_HiltComponents_SingletonC$ActivityCImpl activityCImpl,
      DaggerSattaApp_HiltComponents_SingletonC$FragmentCImpl fragmentCImpl, View viewParam) {
    this.singletonCImpl = singletonCImpl;
    this.activityRetainedCImpl = activityRetainedCImpl;
    this.activityCImpl = activityCImpl;
    this.fragmentCImpl = fragmentCImpl;


  }
}
