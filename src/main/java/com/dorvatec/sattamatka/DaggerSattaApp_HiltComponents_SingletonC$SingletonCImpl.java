/*
 * Root of the dependency graph. It holds one raw Provider per application-wide dependency, from
 * network pieces such as the API service down to repositories and managers. Each provider is
 * assigned in initialize during construction. Sibling components reach these providers only
 * through the static getters, and always pass the SingletonCImpl instance explicitly. It also
 * creates the retained and service builders, both from the same RetainedServiceCBuilder class.
 */
package com.dorvatec.sattamatka;

import solnovia.common.ProviderCache;
import solnovia.common.RetainedBuilder;
import solnovia.common.ServiceBuilder;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

final class DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl extends SattaApp_HiltComponents$SingletonC {
  /**
   * Stored module, exposed to siblings through getApplicationContextModule.
   */
  private final ApplicationContextModule applicationContextModule;

  private final DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl = this;

  /**
   * The provider fields below are raw and non-final. Each is null until initialize assigns it,
   * which happens before the constructor returns.
   */
  private Provider tokenManagerProvider;

  private Provider authEventManagerProvider;

  private Provider provideClientIdInterceptorProvider;

  private Provider provideAuthInterceptorProvider;

  private Provider provideJsonProvider;

  private Provider provideSecurityInterceptorProvider;

  private Provider provideLoggingInterceptorProvider;

  private Provider provideOkHttpClientProvider;

  private Provider provideRetrofitProvider;

  private Provider provideApiServiceProvider;

  /**
   * Holds the unwrapped switching provider with id 2. bindAuthRepositoryProvider wraps this same
   * object, so both fields lead to one underlying provider.
   */
  private Provider authRepositoryImplProvider;

  private Provider bindAuthRepositoryProvider;

  private Provider sessionManagerProvider;

  private Provider fcmTokenManagerProvider;

  private Provider walletManagerProvider;

  private Provider provideAppDatabaseProvider;

  private Provider provideMarketCacheDaoProvider;

  private Provider betConfigManagerProvider;

  private Provider configRepositoryProvider;

  private Provider withdrawRepositoryProvider;

  /**
   * Unwrapped switching provider with id 19. bindUserRepositoryProvider is built by wrapping it.
   */
  private Provider userRepositoryImplProvider;

  private Provider bindUserRepositoryProvider;

  private Provider configRepositoryImplProvider;

  private Provider appPreferencesProvider;

  private Provider noticeRepositoryProvider;

  /**
   * Unwrapped switching provider with id 23. bindReferralRepositoryProvider wraps it.
   */
  private Provider referralRepositoryImplProvider;

  private Provider bindReferralRepositoryProvider;

  private Provider provideStarlineApiServiceProvider;

  private Provider starlineRepositoryProvider;

  // The int argument is ignored.
  public DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl(
      ApplicationContextModule applicationContextModuleParam, int unused) {
    this(applicationContextModuleParam);
  }

  /**
   * Stores the module before initialize runs, so both the field and the providers are set once
   * construction finishes.
   */
  private DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl(
      ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
    initialize(applicationContextModuleParam);

  }

  /**
   * Always returns the immutable empty set from Collections.emptySet().
   */
  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    return Collections.<Boolean>emptySet();
  }

  /**
   * Returns a new RetainedServiceCBuilder on each call. serviceComponentBuilder returns the same
   * class, built with the same argument.
   */
  @Override
  public RetainedBuilder retainedComponentBuilder() {
    return new RetainedServiceCBuilder(singletonCImpl);
  }

  @Override
  public ServiceBuilder serviceComponentBuilder() {
    return new RetainedServiceCBuilder(singletonCImpl);
  }

  /**
   * SattaApp receives no fields from this component. The body is empty, so calling it has no
   * effect.
   */
  @Override
  public void injectSattaApp(SattaApp sattaApp) {
  }

  /**
   * Builds 29 provider fields from 26 SingletonSwitchingProvider ids, 0 to 25, each id used once.
   * Ids 2, 19 and 23 are stored unwrapped in their *Impl field and then wrapped separately for the
   * matching bind* field. The other 23 are wrapped as they are created. Assignment order differs
   * from id order; the id alone decides what each provider supplies.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ApplicationContextModule applicationContextModuleParam) {
    // Ids are not in field order. For example, the OkHttp client provider uses id 5 and the
    // Retrofit provider uses id 4, while the API service, declared earlier, uses id 3.
    this.tokenManagerProvider = ProviderCache.wrap(new SingletonSwitchingProvider(singletonCImpl, 0));
    this.authEventManagerProvider = ProviderCache.wrap(new SingletonSwitchingProvider(singletonCImpl, 1));
    this.provideClientIdInterceptorProvider = ProviderCache.wrap(new SingletonSwitchingProvider(singletonCImpl, 6));
    this.provideAuthInterceptorProvider = ProviderCache.wrap(new SingletonSwitchingProvider(singletonCImpl, 7));
    this.provideJsonProvider = ProviderCache.wrap(new SingletonSwitchingProvider(singletonCImpl, 9));
    this.provideSecurityInterceptorProvider = ProviderCache.wrap(new SingletonSwitchingProvider(singletonCImpl, 8));
    this.provideLoggingInterceptorProvider = ProviderCache.wrap(new SingletonSwitchingProvider(singletonCImpl, 10));
    this.provideOkHttpClientProvider = ProviderCache.wrap(new SingletonSwitchingProvider(singletonCImpl, 5));
    this.provideRetrofitProvider = ProviderCache.wrap(new SingletonSwitchingProvider(singletonCImpl, 4));
    this.provideApiServiceProvider = ProviderCache.wrap(new SingletonSwitchingProvider(singletonCImpl, 3));
    // This is kept unwrapped so that the next line can wrap the very same object. Creating a
    // second SingletonSwitchingProvider with id 2 instead would give the two fields separate
    // providers.
    this.authRepositoryImplProvider = new SingletonSwitchingProvider(singletonCImpl, 2);
    this.bindAuthRepositoryProvider = ProviderCache.wrap(authRepositoryImplProvider);
    this.sessionManagerProvider = ProviderCache.wrap(new SingletonSwitchingProvider(singletonCImpl, 12));
    this.fcmTokenManagerProvider = ProviderCache.wrap(new SingletonSwitchingProvider(singletonCImpl, 11));
    this.walletManagerProvider = ProviderCache.wrap(new SingletonSwitchingProvider(singletonCImpl, 13));
    this.provideAppDatabaseProvider = ProviderCache.wrap(new SingletonSwitchingProvider(singletonCImpl, 15));
    this.provideMarketCacheDaoProvider = ProviderCache.wrap(new SingletonSwitchingProvider(singletonCImpl, 14));
    this.betConfigManagerProvider = ProviderCache.wrap(new SingletonSwitchingProvider(singletonCImpl, 16));
    this.configRepositoryProvider = ProviderCache.wrap(new SingletonSwitchingProvider(singletonCImpl, 17));
    this.withdrawRepositoryProvider = ProviderCache.wrap(new SingletonSwitchingProvider(singletonCImpl, 18));
    this.userRepositoryImplProvider = new SingletonSwitchingProvider(singletonCImpl, 19);
    this.bindUserRepositoryProvider = ProviderCache.wrap(userRepositoryImplProvider);
    this.configRepositoryImplProvider = ProviderCache.wrap(new SingletonSwitchingProvider(singletonCImpl, 20));
    this.appPreferencesProvider = ProviderCache.wrap(new SingletonSwitchingProvider(singletonCImpl, 21));
    this.noticeRepositoryProvider = ProviderCache.wrap(new SingletonSwitchingProvider(singletonCImpl, 22));
    this.referralRepositoryImplProvider = new SingletonSwitchingProvider(singletonCImpl, 23);
    this.bindReferralRepositoryProvider = ProviderCache.wrap(referralRepositoryImplProvider);
    // The Starline API service (id 25) is assigned before the Starline repository (id 24), the
    // reverse of their id order.
    this.provideStarlineApiServiceProvider = ProviderCache.wrap(new SingletonSwitchingProvider(singletonCImpl, 25));
    this.starlineRepositoryProvider = ProviderCache.wrap(new SingletonSwitchingProvider(singletonCImpl, 24));
  }

  /**
   * The static getters below return the stored field as it is, not a copy. The caller must call
   * get() and cast the result itself, as ActivityCImpl, ServiceCImpl and ViewModelCImpl do.
   */
  public static Provider getWithdrawRepositoryProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.withdrawRepositoryProvider;
  }

  public static Provider getAppPreferencesProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.appPreferencesProvider;
  }

  public static ApplicationContextModule getApplicationContextModule(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.applicationContextModule;
  }

  public static Provider getAuthEventManagerProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.authEventManagerProvider;
  }

  public static Provider getBetConfigManagerProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.betConfigManagerProvider;
  }

  public static Provider getBindAuthRepositoryProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.bindAuthRepositoryProvider;
  }

  public static Provider getBindReferralRepositoryProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.bindReferralRepositoryProvider;
  }

  public static Provider getBindUserRepositoryProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.bindUserRepositoryProvider;
  }

  public static Provider getConfigRepositoryImplProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.configRepositoryImplProvider;
  }

  public static Provider getConfigRepositoryProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.configRepositoryProvider;
  }

  public static Provider getFcmTokenManagerProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.fcmTokenManagerProvider;
  }

  public static Provider getNoticeRepositoryProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.noticeRepositoryProvider;
  }

  public static Provider getProvideApiServiceProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.provideApiServiceProvider;
  }

  public static Provider getProvideAppDatabaseProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.provideAppDatabaseProvider;
  }

  public static Provider getProvideAuthInterceptorProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.provideAuthInterceptorProvider;
  }

  public static Provider getProvideClientIdInterceptorProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.provideClientIdInterceptorProvider;
  }

  public static Provider getProvideJsonProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.provideJsonProvider;
  }

  public static Provider getProvideLoggingInterceptorProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.provideLoggingInterceptorProvider;
  }

  public static Provider getProvideMarketCacheDaoProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.provideMarketCacheDaoProvider;
  }

  public static Provider getProvideOkHttpClientProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.provideOkHttpClientProvider;
  }

  public static Provider getProvideRetrofitProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.provideRetrofitProvider;
  }

  public static Provider getProvideSecurityInterceptorProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.provideSecurityInterceptorProvider;
  }

  public static Provider getProvideStarlineApiServiceProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.provideStarlineApiServiceProvider;
  }

  public static Provider getSessionManagerProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.sessionManagerProvider;
  }

  public static Provider getStarlineRepositoryProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.starlineRepositoryProvider;
  }

  public static Provider getTokenManagerProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.tokenManagerProvider;
  }

  public static Provider getWalletManagerProvider(DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl impl) {
    return impl.walletManagerProvider;
  }
}
