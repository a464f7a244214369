/*
 * Builds the activity-level dependency scope: it hands MainActivity its TokenManager and
 * AuthEventManager, publishes the set of view-model keys, and creates the builders for view
 * models, fragments and views. MainActivity's fields are read from providers held by the shared
 * SingletonCImpl. Each ViewModelCBuilder it creates receives the same singleton and retained
 * parents, so every view model built from this activity reaches the same singleton-scope objects.
 * It keeps no per-activity state except those two parent references.
 */
package com.dorvatec.sattamatka;

import android.app.Activity;

import solnovia.common.AuthEventManager;
import solnovia.common.BaseComposeActivity;
import solnovia.common.ComponentBuilderImpl;
import solnovia.common.FragmentBuilder;
import solnovia.common.KeySetBuilder;
import solnovia.common.Preconditions;
import solnovia.common.TokenManager;
import solnovia.common.ViewBuilder;
import solnovia.common.ViewBuilderImpl;
import solnovia.common.ViewModelBuilder;
import solnovia.common.ViewModelFactory;

import com.dorvatec.sattamatka.ui.screens.auth.AuthViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.auth.ChangePasswordViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.auth.PlaystoreOnboardingViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.auth.SplashViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.bid.BidViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.bid.ChoicePanaViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.bid.CyclePanaViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.bid.DpMotorViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.bid.FullSangamViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.bid.HalfSangamViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.bid.JodiBulkViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.bid.OddEvenViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.bid.RedBracketViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.bid.SpDpTpViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.bid.SpMotorViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.bids.BidHistoryViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.chart.ChartViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.dashboard.DashboardViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.funds.FundsViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.gametype.GameTypeViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.home.HomeViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.info.GameRateViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.info.TimeTableViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.jackpot.JackpotViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.lang.LanguageViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.notice.NoticeViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.notify.NotificationViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.passbook.PassbookViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.referral.ReferralViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.starline.StarlineViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.support.SupportViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.screens.wins.WinHistoryViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.wallet.WalletSyncViewModel_HiltModules$KeyModule;
import com.dorvatec.sattamatka.ui.wallet.WalletViewModel_HiltModules$KeyModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

final class DaggerSattaApp_HiltComponents_SingletonC$ActivityCImpl extends SattaApp_HiltComponents$ActivityC {
  /**
   * Source of MainActivity's injected fields. It is passed unchanged into every ViewModelCBuilder
   * built here.
   */
  private final DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl;

  /**
   * Parent retained component. It is only passed on to ViewModelCBuilder, together with
   * singletonCImpl.
   */
  private final DaggerSattaApp_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl;

  private final DaggerSattaApp_HiltComponents_SingletonC$ActivityCImpl activityCImpl = this;

  /**
   * Public entry point: it narrows the BaseComposeActivity to android.app.Activity and delegates
   * to the private constructor.
   */
  public DaggerSattaApp_HiltComponents_SingletonC$ActivityCImpl(
      DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      DaggerSattaApp_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl,
      BaseComposeActivity activity) {
    this(singletonCImpl, activityRetainedCImpl, (Activity) activity);
  }

  private DaggerSattaApp_HiltComponents_SingletonC$ActivityCImpl(
      DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      DaggerSattaApp_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl,
      Activity activityParam) {
    // Only the two parent components are stored. The activity argument is not kept, so no method
    // here can reach the activity after construction.
    this.singletonCImpl = singletonCImpl;
    this.activityRetainedCImpl = activityRetainedCImpl;


  }

  /**
   * Public override that forwards to injectMainActivity2, which performs the two field
   * assignments.
   */
  @Override
  public void injectMainActivity(MainActivity mainActivity) {
    injectMainActivity2(mainActivity);
  }

  /**
   * Every call recomputes all view-model keys and creates a new ViewModelCBuilder. Callers get a
   * fresh factory each time, not a shared one.
   */
  @Override
  public ViewModelFactory getHiltInternalFactoryFactory() {
    return new ViewModelFactory(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
  }

  /**
   * Assembles the keys of all 34 view models, in ascending order of their simple class names:
   * AuthViewModel first, WinHistoryViewModel last. This is the same order as the provider ids 0 to
   * 33 in ViewModelCImpl. Adding a view model means adding a key here and a matching provider and
   * map entry there.
   */
  @Override
  public Set<String> getViewModelKeys() {
    // The builder's constructor arguments are used exactly as written. Keys are collected in its
    // items list before being turned into a set.
    KeySetBuilder keys = new KeySetBuilder(3, false);
    // Each key follows the same three steps: take it from the view model's KeyModule.provide(),
    // pass it through Preconditions.checkNotNull, then add it to the builder.
    String authViewModelKey = AuthViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(authViewModelKey);
    keys.add(authViewModelKey);
    String bidHistoryViewModelKey = BidHistoryViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(bidHistoryViewModelKey);
    keys.add(bidHistoryViewModelKey);
    String bidViewModelKey = BidViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(bidViewModelKey);
    keys.add(bidViewModelKey);
    String changePasswordViewModelKey = ChangePasswordViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(changePasswordViewModelKey);
    keys.add(changePasswordViewModelKey);
    String chartViewModelKey = ChartViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(chartViewModelKey);
    keys.add(chartViewModelKey);
    String choicePanaViewModelKey = ChoicePanaViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(choicePanaViewModelKey);
    keys.add(choicePanaViewModelKey);
    String cyclePanaViewModelKey = CyclePanaViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(cyclePanaViewModelKey);
    keys.add(cyclePanaViewModelKey);
    String dashboardViewModelKey = DashboardViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(dashboardViewModelKey);
    keys.add(dashboardViewModelKey);
    String dpMotorViewModelKey = DpMotorViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(dpMotorViewModelKey);
    keys.add(dpMotorViewModelKey);
    String fullSangamViewModelKey = FullSangamViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(fullSangamViewModelKey);
    keys.add(fullSangamViewModelKey);
    String fundsViewModelKey = FundsViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(fundsViewModelKey);
    keys.add(fundsViewModelKey);
    String gameRateViewModelKey = GameRateViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(gameRateViewModelKey);
    keys.add(gameRateViewModelKey);
    String gameTypeViewModelKey = GameTypeViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(gameTypeViewModelKey);
    keys.add(gameTypeViewModelKey);
    String halfSangamViewModelKey = HalfSangamViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(halfSangamViewModelKey);
    keys.add(halfSangamViewModelKey);
    String homeViewModelKey = HomeViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(homeViewModelKey);
    keys.add(homeViewModelKey);
    String jackpotViewModelKey = JackpotViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(jackpotViewModelKey);
    keys.add(jackpotViewModelKey);
    String jodiBulkViewModelKey = JodiBulkViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(jodiBulkViewModelKey);
    keys.add(jodiBulkViewModelKey);
    String languageViewModelKey = LanguageViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(languageViewModelKey);
    keys.add(languageViewModelKey);
    String noticeViewModelKey = NoticeViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(noticeViewModelKey);
    keys.add(noticeViewModelKey);
    String notificationViewModelKey = NotificationViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(notificationViewModelKey);
    keys.add(notificationViewModelKey);
    String oddEvenViewModelKey = OddEvenViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(oddEvenViewModelKey);
    keys.add(oddEvenViewModelKey);
    String passbookViewModelKey = PassbookViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(passbookViewModelKey);
    keys.add(passbookViewModelKey);
    String playstoreOnboardingViewModelKey = PlaystoreOnboardingViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(playstoreOnboardingViewModelKey);
    keys.add(playstoreOnboardingViewModelKey);
    String redBracketViewModelKey = RedBracketViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(redBracketViewModelKey);
    keys.add(redBracketViewModelKey);
    String referralViewModelKey = ReferralViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(referralViewModelKey);
    keys.add(referralViewModelKey);
    String spDpTpViewModelKey = SpDpTpViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(spDpTpViewModelKey);
    keys.add(spDpTpViewModelKey);
    String spMotorViewModelKey = SpMotorViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(spMotorViewModelKey);
    keys.add(spMotorViewModelKey);
    String splashViewModelKey = SplashViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(splashViewModelKey);
    keys.add(splashViewModelKey);
    String starlineViewModelKey = StarlineViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(starlineViewModelKey);
    keys.add(starlineViewModelKey);
    String supportViewModelKey = SupportViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(supportViewModelKey);
    keys.add(supportViewModelKey);
    String timeTableViewModelKey = TimeTableViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(timeTableViewModelKey);
    keys.add(timeTableViewModelKey);
    String walletSyncViewModelKey = WalletSyncViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(walletSyncViewModelKey);
    keys.add(walletSyncViewModelKey);
    String walletViewModelKey = WalletViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(walletViewModelKey);
    keys.add(walletViewModelKey);
    String winHistoryViewModelKey = WinHistoryViewModel_HiltModules$KeyModule.provide();
    Preconditions.checkNotNull(winHistoryViewModelKey);
    keys.add(winHistoryViewModelKey);
    // The builder's raw list of keys, in insertion order. Duplicates are still present at this
    // point.
    ArrayList<String> keyList = keys.items;
    // Chooses the result shape by list size. For 0 keys it returns an empty set, and for 1 key a
    // singleton set. Otherwise it returns an unmodifiable HashSet copy, which drops duplicates and
    // does not keep order. With the 34 additions above, the third branch is taken. If two
    // KeyModules returned the same string, the set would hold 33 entries.
    return keyList.isEmpty() ? Collections.emptySet()
        : keyList.size() == 1 ? Collections.singleton(keyList.get(0)) : Collections.unmodifiableSet(new HashSet<>(keyList));
  }

  /**
   * Returns a new ViewModelCBuilder on every call, built from the same two parents as the one
   * inside getHiltInternalFactoryFactory.
   */
  @Override
  public ViewModelBuilder getViewModelComponentBuilder() {
    return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
  }

  /**
   * A fresh builder on every call. The integer is passed as written. FragmentCImpl passes 16 to
   * the same ComponentBuilderImpl class for its view builder.
   */
  @Override
  public FragmentBuilder fragmentComponentBuilder() {
    return new ComponentBuilderImpl(15);
  }

  /**
   * A fresh ViewBuilderImpl on every call. Its integer argument is passed as written.
   */
  @Override
  public ViewBuilder viewComponentBuilder() {
    return new ViewBuilderImpl(16);
  }

  /**
   * Reads each dependency with get() on the singleton component's provider and casts it to the
   * field type. If a provider yielded a different type, the cast would throw ClassCastException.
   * The instance is returned so the caller could chain, though injectMainActivity ignores the
   * result.
   */
  private MainActivity injectMainActivity2(MainActivity instance) {
    instance.tokenManager = (TokenManager) DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl.getTokenManagerProvider(singletonCImpl).get();
    instance.authEventManager = (AuthEventManager) DaggerSattaApp_HiltComponents_SingletonC$SingletonCImpl.getAuthEventManagerProvider(singletonCImpl).get();
    return instance;
  }
}
