/*
 * Fragment-level scope: it keeps references to its singleton, retained and activity parents. It
 * does not build its own view-model factory; it delegates to the activity component, so fragments
 * see the same view-model keys as their activity. It also supplies a builder for views attached to
 * fragments.
 */
package com.dorvatec.sattamatka;

import solnovia.common.ComponentBuilderImpl;
import solnovia.common.FragmentModule;
import solnovia.common.ViewModelFactory;
import solnovia.common.ViewWithFragmentBuilder;

final class DaggerSattaApp_HiltComponents_SingletonC$FragmentCImpl extends SattaApp_HiltComponents$FragmentC {
  private final DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl;

  private final DaggerSattaApp_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl;

  private final DaggerSattaApp_HiltComponents_SingletonC$ActivityCImpl activityCImpl;

  private final DaggerSattaApp_HiltComponents_SingletonC$FragmentCImpl fragmentCImpl = this;

  /**
   * Stores the three parent components. The FragmentModule argument is not kept.
   */
  private DaggerSattaApp_HiltComponents_SingletonC$FragmentCImpl(
      DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      DaggerSattaApp_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl,
      DaggerSattaApp_HiltComponents_SingletonC$ActivityCImpl activityCImpl, FragmentModule fragmentParam) {
    this.singletonCImpl = singletonCImpl;
    this.activityRetainedCImpl = activityRetainedCImpl;
    this.activityCImpl = activityCImpl;


  }

  /**
   * Delegates to the owning activity component. Each call therefore also rebuilds the 34-key set
   * and returns a new factory.
   */
  @Override
  public ViewModelFactory getHiltInternalFactoryFactory() {
    return activityCImpl.getHiltInternalFactoryFactory();
  }

  /**
   * A fresh builder on every call. The integer 16 is passed as written; the activity's view
   * builder passes the same value to ViewBuilderImpl.
   */
  @Override
  public ViewWithFragmentBuilder viewWithFragmentComponentBuilder() {
    return new ComponentBuilderImpl(16);
  }
}
