/*
 * Holds the retained scope that sits between the singleton component and each activity component.
 * It creates one ActivityRetainedLifecycleImpl at construction and hands it out through
 * getActivityRetainedLifecycle. It also creates the builders from which activity components are
 * made, passing itself as their retained parent.
 */
package com.dorvatec.sattamatka;

import solnovia.common.ActivityBuilder;
import solnovia.common.ActivityRetainedLifecycle;
import solnovia.common.ActivityRetainedLifecycleImpl;
import solnovia.common.ActivityRetainedModule;
import solnovia.common.ProviderCache;

import javax.inject.Provider;

final class DaggerSattaApp_HiltComponents_SingletonC$ActivityRetainedCImpl extends SattaApp_HiltComponents$ActivityRetainedC {
  private final DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl;

  private final DaggerSattaApp_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl = this;

  /**
   * Raw provider for the retained lifecycle. It stays null until initialize runs inside the
   * constructor.
   */
  private Provider provideActivityRetainedLifecycleProvider;

  // The int argument is ignored.
  public DaggerSattaApp_HiltComponents_SingletonC$ActivityRetainedCImpl(
      DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      ActivityRetainedModule activityRetainedModuleParam, int unused) {
    this(singletonCImpl, activityRetainedModuleParam);
  }

  private DaggerSattaApp_HiltComponents_SingletonC$ActivityRetainedCImpl(
      DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      ActivityRetainedModule activityRetainedModuleParam) {
    this.singletonCImpl = singletonCImpl;

    // Runs before the constructor returns, so getActivityRetainedLifecycle never sees a null
    // provider.
    initialize(activityRetainedModuleParam);

  }

  @SuppressWarnings("unchecked")
  private void initialize(final ActivityRetainedModule activityRetainedModuleParam) {
    // Exactly one ActivityRetainedLifecycleImpl is created per retained component, eagerly, and
    // then wrapped by ProviderCache.wrap.
    this.provideActivityRetainedLifecycleProvider = ProviderCache.wrap(new ActivityRetainedLifecycleImpl());
  }

  @Override
  public ActivityBuilder activityComponentBuilder() {
    // A new ActivityCBuilder on every call. Each one carries this retained component, so activity
    // components built from it share its lifecycle provider.
    return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
  }

  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    // Calls get() on the wrapped provider and casts the result. The provider wraps the single
    // instance made in initialize.
    return (ActivityRetainedLifecycle) provideActivityRetainedLifecycleProvider.get();
  }
}
