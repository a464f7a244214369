/*
 * Service-level scope: it injects SattaFirebaseMessagingService's fcmTokenManager field from the
 * provider held by the singleton component. It keeps only the singleton parent, and the service
 * itself is not stored.
 */
package com.dorvatec.sattamatka;

import android.app.Service;

import solnovia.common.FcmTokenManager;
import solnovia.common.ServiceContext;

import com.dorvatec.sattamatka.notification.SattaFirebaseMessagingService;

final class DaggerSattaApp_HiltComponents_SingletonC$ServiceCImpl extends SattaApp_HiltComponents$ServiceC {
  private final DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl;

  private final DaggerSattaApp_HiltComponents_SingletonC$ServiceCImpl serviceCImpl = this;

  /**
   * Narrows the ServiceContext to android.app.Service and delegates. If the argument is not a
   * Service at runtime, the cast throws ClassCastException.
   */
  public DaggerSattaApp_HiltComponents_SingletonC$ServiceCImpl(
      DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      ServiceContext serviceContext) {
    this(singletonCImpl, (Service) serviceContext);
  }

  private DaggerSattaApp_HiltComponents_SingletonC$ServiceCImpl(
      DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      Service serviceParam) {
    // Only the singleton reference is stored. The service argument is dropped once the constructor
    // returns.
    this.singletonCImpl = singletonCImpl;


  }

  @Override
  public void injectSattaFirebaseMessagingService(SattaFirebaseMessagingService sattaFirebaseMessagingService) {
    // Public override that forwards to the private method doing the assignment.
    injectSattaFirebaseMessagingService2(sattaFirebaseMessagingService);
  }

  private SattaFirebaseMessagingService injectSattaFirebaseMessagingService2(
      SattaFirebaseMessagingService instance) {
    // Reads the token manager through the singleton component's static getter and casts it to
    // FcmTokenManager before storing it in the service field.
    instance.fcmTokenManager = (FcmTokenManager) DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl.getFcmTokenManagerProvider(singletonCImpl).get();
    return instance;
  }
}
