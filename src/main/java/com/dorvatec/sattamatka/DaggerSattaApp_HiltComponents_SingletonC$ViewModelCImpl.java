/*
 * Per-view-model scope: it stores the SavedStateHandle and creates one ViewModelSwitchingProvider
 * for each of the 34 view models, with ids 0 to 33. It publishes them in a map keyed by fully
 * qualified class name. It also builds Funds, Jackpot, MarketBet and Wallet repositories on
 * demand, fed by the singleton component's providers, and exposes them through static getters for
 * use by other classes in the package. The singleton parent supplies every repository dependency,
 * and the retained parent is only stored.
 */
package com.dorvatec.sattamatka;

import androidx.lifecycle.SavedStateHandle;

import solnovia.common.FundsRepository;
import solnovia.common.JackpotRepository;
import solnovia.common.MapBuilder;
import solnovia.common.MarketBetRepository;
import solnovia.common.MarketCacheDao;
import solnovia.common.ViewModelContext;
import solnovia.common.ViewModelCreator;
import solnovia.common.ViewModelModule;
import solnovia.common.WalletRepository;

import com.dorvatec.sattamatka.data.api.ApiService;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

final class DaggerSattaApp_HiltComponents_SingletonC$ViewModelCImpl extends SattaApp_HiltComponents$ViewModelC {
  private final DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl;

  private final DaggerSattaApp_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl;

  private final DaggerSattaApp_HiltComponents_SingletonC$ViewModelCImpl viewModelCImpl = this;

  /**
   * The handle this component was created with, kept as given and returned by getSavedStateHandle.
   */
  private final SavedStateHandle savedStateHandle;

  /**
   * Raw providers, one per view model. They are assigned in initialize and are not wrapped in
   * ProviderCache, unlike most providers in SingletonCImpl.
   */
  private Provider authViewModelProvider;

  private Provider bidHistoryViewModelProvider;

  private Provider bidViewModelProvider;

  private Provider changePasswordViewModelProvider;

  private Provider chartViewModelProvider;

  private Provider choicePanaViewModelProvider;

  private Provider cyclePanaViewModelProvider;

  private Provider dashboardViewModelProvider;

  private Provider dpMotorViewModelProvider;

  private Provider fullSangamViewModelProvider;

  private Provider fundsViewModelProvider;

  private Provider gameRateViewModelProvider;

  private Provider gameTypeViewModelProvider;

  private Provider halfSangamViewModelProvider;

  private Provider homeViewModelProvider;

  private Provider jackpotViewModelProvider;

  private Provider jodiBulkViewModelProvider;

  private Provider languageViewModelProvider;

  private Provider noticeViewModelProvider;

  private Provider notificationViewModelProvider;

  private Provider oddEvenViewModelProvider;

  private Provider passbookViewModelProvider;

  private Provider playstoreOnboardingViewModelProvider;

  private Provider redBracketViewModelProvider;

  private Provider referralViewModelProvider;

  private Provider spDpTpViewModelProvider;

  private Provider spMotorViewModelProvider;

  private Provider splashViewModelProvider;

  private Provider starlineViewModelProvider;

  private Provider supportViewModelProvider;

  private Provider timeTableViewModelProvider;

  private Provider walletSyncViewModelProvider;

  private Provider walletViewModelProvider;

  private Provider winHistoryViewModelProvider;

  /**
   * Public entry point: it narrows the ViewModelContext to ViewModelModule and delegates. If the
   * argument is of another type, the cast throws ClassCastException.
   */
  public DaggerSattaApp_HiltComponents_SingletonC$ViewModelCImpl(
      DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      DaggerSattaApp_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl,
      SavedStateHandle savedStateHandleParam, ViewModelContext viewModelContext) {
    this(singletonCImpl, activityRetainedCImpl, savedStateHandleParam, (ViewModelModule) viewModelContext);
  }

  private DaggerSattaApp_HiltComponents_SingletonC$ViewModelCImpl(
      DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      DaggerSattaApp_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl,
      SavedStateHandle savedStateHandleParam, ViewModelModule viewModelModuleParam) {
    this.singletonCImpl = singletonCImpl;
    this.activityRetainedCImpl = activityRetainedCImpl;
    // The handle is stored before initialize runs, so it is already set when any provider created
    // there is first used.
    this.savedStateHandle = savedStateHandleParam;

    // Assigns all 34 provider fields before the constructor returns. getHiltViewModelMap would
    // otherwise put null values into its map.
    initialize(savedStateHandleParam, viewModelModuleParam);

  }

  /**
   * The static accessors below let other classes in the package reach private state and the
   * private repository factories. They take the component instance as an explicit argument.
   */
  public static SavedStateHandle getSavedStateHandle(DaggerSattaApp_HiltComponents_SingletonC$ViewModelCImpl impl) {
    return impl.savedStateHandle;
  }

  /**
   * Each call goes through fundsRepository() and so returns a newly constructed repository.
   * Nothing is cached in this component.
   */
  public static FundsRepository getFundsRepository(DaggerSattaApp_HiltComponents_SingletonC$ViewModelCImpl impl) {
    return impl.fundsRepository();
  }

  public static JackpotRepository getJackpotRepository(DaggerSattaApp_HiltComponents_SingletonC$ViewModelCImpl impl) {
    return impl.jackpotRepository();
  }

  public static MarketBetRepository getMarketBetRepository(DaggerSattaApp_HiltComponents_SingletonC$ViewModelCImpl impl) {
    return impl.marketBetRepository();
  }

  public static WalletRepository getWalletRepository(DaggerSattaApp_HiltComponents_SingletonC$ViewModelCImpl impl) {
    return impl.walletRepository();
  }

  /**
   * A new FundsRepository is built on each call around whatever the singleton API-service provider
   * returns. The repository object itself is not kept.
   */
  private FundsRepository fundsRepository() {
    return new FundsRepository((ApiService) DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl.getProvideApiServiceProvider(singletonCImpl).get());
  }

  private JackpotRepository jackpotRepository() {
    return new JackpotRepository((ApiService) DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl.getProvideApiServiceProvider(singletonCImpl).get());
  }

  /**
   * Needs two singleton dependencies: the API service and the market cache DAO, passed in that
   * order to the constructor.
   */
  private MarketBetRepository marketBetRepository() {
    return new MarketBetRepository((ApiService) DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl.getProvideApiServiceProvider(singletonCImpl).get(),
        (MarketCacheDao) DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl.getProvideMarketCacheDaoProvider(singletonCImpl).get());
  }

  /**
   * Built the same way as fundsRepository and jackpotRepository: a new object each call, wrapping
   * the singleton API service.
   */
  private WalletRepository walletRepository() {
    return new WalletRepository((ApiService) DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl.getProvideApiServiceProvider(singletonCImpl).get());
  }

  /**
   * Ids 0 to 33 follow ascending order of the view models' simple class names, from AuthViewModel
   * to WinHistoryViewModel. This is the same order as the key list in
   * ActivityCImpl.getViewModelKeys.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final SavedStateHandle savedStateHandleParam,
      final ViewModelModule viewModelModuleParam) {
    // Every provider receives both this component and the singleton component, so one id can reach
    // the SavedStateHandle, the repositories and the singleton providers.
    this.authViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 0);
    this.bidHistoryViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 1);
    this.bidViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 2);
    this.changePasswordViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 3);
    this.chartViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 4);
    this.choicePanaViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 5);
    this.cyclePanaViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 6);
    this.dashboardViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 7);
    this.dpMotorViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 8);
    this.fullSangamViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 9);
    this.fundsViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 10);
    this.gameRateViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 11);
    this.gameTypeViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 12);
    this.halfSangamViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 13);
    this.homeViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 14);
    this.jackpotViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 15);
    this.jodiBulkViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 16);
    this.languageViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 17);
    this.noticeViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 18);
    this.notificationViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 19);
    this.oddEvenViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 20);
    this.passbookViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 21);
    this.playstoreOnboardingViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 22);
    this.redBracketViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 23);
    this.referralViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 24);
    this.spDpTpViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 25);
    this.spMotorViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 26);
    this.splashViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 27);
    this.starlineViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 28);
    this.supportViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 29);
    this.timeTableViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 30);
    this.walletSyncViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 31);
    this.walletViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 32);
    this.winHistoryViewModelProvider = new ViewModelSwitchingProvider(singletonCImpl, viewModelCImpl, 33);
  }

  /**
   * Every call builds a new map holding all 34 providers. Callers therefore do not share the map,
   * but they do share the provider objects.
   */
  @Override
  public Map<String, ViewModelCreator> getHiltViewModelMap() {
    // The builder's integer argument is passed as written. Entries are written straight into its
    // raw map field.
    MapBuilder mapBuilder = new MapBuilder(1);
    Map providers = mapBuilder.map;
    // Keys are literal fully qualified class names, and the package is part of the name.
    // BidHistoryViewModel is under ui.screens.bids but BidViewModel is under ui.screens.bid, and
    // both wallet view models are under ui.wallet.
    providers.put("com.dorvatec.sattamatka.ui.screens.auth.AuthViewModel", authViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.bids.BidHistoryViewModel", bidHistoryViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.bid.BidViewModel", bidViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.auth.ChangePasswordViewModel", changePasswordViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.chart.ChartViewModel", chartViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.bid.ChoicePanaViewModel", choicePanaViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.bid.CyclePanaViewModel", cyclePanaViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.dashboard.DashboardViewModel", dashboardViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.bid.DpMotorViewModel", dpMotorViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.bid.FullSangamViewModel", fullSangamViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.funds.FundsViewModel", fundsViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.info.GameRateViewModel", gameRateViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.gametype.GameTypeViewModel", gameTypeViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.bid.HalfSangamViewModel", halfSangamViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.home.HomeViewModel", homeViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.jackpot.JackpotViewModel", jackpotViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.bid.JodiBulkViewModel", jodiBulkViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.lang.LanguageViewModel", languageViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.notice.NoticeViewModel", noticeViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.notify.NotificationViewModel", notificationViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.bid.OddEvenViewModel", oddEvenViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.passbook.PassbookViewModel", passbookViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.auth.PlaystoreOnboardingViewModel",
        playstoreOnboardingViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.bid.RedBracketViewModel", redBracketViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.referral.ReferralViewModel", referralViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.bid.SpDpTpViewModel", spDpTpViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.bid.SpMotorViewModel", spMotorViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.auth.SplashViewModel", splashViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.starline.StarlineViewModel", starlineViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.support.SupportViewModel", supportViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.info.TimeTableViewModel", timeTableViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.wallet.WalletSyncViewModel", walletSyncViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.wallet.WalletViewModel", walletViewModelProvider);
    providers.put("com.dorvatec.sattamatka.ui.screens.wins.WinHistoryViewModel", winHistoryViewModelProvider);
    // After the 34 puts the map is never empty, so the second branch is always taken. It returns a
    // read-only view of the builder's map, not a copy.
    return providers.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(providers);
  }

  /**
   * Always returns the immutable empty map, so no view model here is registered in the assisted
   * map.
   */
  @Override
  public Map<String, Object> getHiltViewModelAssistedMap() {
    return Collections.emptyMap();
  }
}
