package com.solnovia.network;

import java.util.Map;

import m5.d_2;

import v6.a0;

import x6.a_2;
import x6.f_2;
import x6.o_2;
import x6.t_2;

public interface ApiService {
   @o_2("login.php")
   Object login(@a_2 LoginRequest body, d_2<? super a0<LoginResponse>> continuation);

   @o_2("register.php")
   Object register(@a_2 Map<String, Object> body, d_2<? super a0<LoginResponse>> continuation);

   @o_2("check_mobile.php")
   Object checkMobile(@a_2 Map<String, Object> body, d_2<? super a0<CheckMobileResponse>> continuation);

   @o_2("profile.php")
   Object getProfile(@a_2 Map<String, Object> body, d_2<? super a0<ProfileResponse>> continuation);

   @o_2("profile.php")
   Object updateProfile(@a_2 Map<String, Object> body, d_2<? super a0<ProfileResponse>> continuation);

   @o_2("change_password.php")
   Object changePassword(@a_2 Map<String, String> body, d_2<? super a0<BasicResponse>> continuation);

   @o_2("wallet_balance.php")
   Object getWalletBalance(@a_2 Map<String, String> body, d_2<? super a0<WalletResponse>> continuation);

   @o_2("get_contact.php")
   Object getContact(@a_2 Map<String, String> body, d_2<? super a0<ContactResponse>> continuation);

   @o_2("get_settings.php")
   Object getSettings(@a_2 Map<String, String> body, d_2<? super a0<SettingsResponse>> continuation);

   @o_2("bank_details.php")
   Object saveBankDetails(@a_2 Map<String, Object> body, d_2<? super a0<BankDetailsResponse>> continuation);

   @o_2("bank_details.php")
   Object getBankDetails(@a_2 Map<String, Object> body, d_2<? super a0<BankDetailsResponse>> continuation);

   @o_2("deposit_request.php")
   Object submitDeposit(@a_2 Map<String, Object> body, d_2<? super a0<BasicResponse>> continuation);

   @o_2("create_deposit.php")
   Object createDeposit(@a_2 Map<String, Object> body, d_2<? super a0<BasicResponse>> continuation);

   @o_2("finalize_upi_deposit.php")
   Object finalizeUpiDeposit(@a_2 Map<String, Object> body, d_2<? super a0<BasicResponse>> continuation);

   @o_2("withdraw_request.php")
   Object submitWithdraw(@a_2 Map<String, Object> body, d_2<? super a0<BasicResponse>> continuation);

   @o_2("wallet_history.php")
   Object getWalletHistory(@a_2 Map<String, Object> body, d_2<? super a0<WalletHistoryResponse>> continuation);

   @o_2("get_games.php")
   Object getGames(@a_2 Map<String, String> body, d_2<? super a0<GamesResponse>> continuation);

   @o_2("get_used_digits.php")
   Object getUsedDigits(@a_2 Map<String, String> body, d_2<? super a0<UsedDigitsResponse>> continuation);

   @o_2("place_bid.php")
   Object placeBid(@a_2 Map<String, Object> body, d_2<? super a0<Object>> continuation);

   @o_2("place_bid_batch.php")
   Object placeBidBatch(@a_2 Map<String, Object> body, d_2<? super a0<Object>> continuation);

   @o_2("game_rates.php")
   Object getGameRates(@a_2 Map<String, Object> body, d_2<? super a0<GameRatesResponse>> continuation);

   @o_2("bid_history.php")
   Object getBidHistory(@a_2 Map<String, Object> body, d_2<? super a0<BidHistoryResponse>> continuation);

   @o_2("win_loss_history.php")
   Object getWinLossHistory(@a_2 Map<String, Object> body, d_2<? super a0<WinLossResponse>> continuation);

   @o_2("withdrawal_history.php")
   Object getWithdrawalHistory(@a_2 Map<String, Object> body, d_2<? super a0<WalletHistoryResponse>> continuation);

   @o_2("withdraw_status.php")
   Object getWithdrawStatus(@a_2 Map<String, String> body, d_2<? super a0<WithdrawStatusResponse>> continuation);

   @o_2("get_results.php")
   Object getResults(@a_2 Map<String, String> body, d_2<? super a0<ResultsResponse>> continuation);

   @o_2("get_notifications.php")
   Object getNotifications(@a_2 Map<String, String> body, d_2<? super a0<NotificationsResponse>> continuation);

   @f_2("app_version.php")
   Object checkAppVersion(@t_2("version_code") int versionCode, @t_2("version_name") String versionName, d_2<? super a0<AppVersionResponse>> continuation);
}
