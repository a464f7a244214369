package com.solnovia.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    @POST("login.php")
    suspend fun login(@Body body: LoginRequest): Response<LoginResponse>

    @POST("register.php")
    suspend fun register(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<LoginResponse>

    @POST("check_mobile.php")
    suspend fun checkMobile(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<CheckMobileResponse>

    @POST("profile.php")
    suspend fun getProfile(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<ProfileResponse>

    @POST("profile.php")
    suspend fun updateProfile(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<ProfileResponse>

    @POST("change_password.php")
    suspend fun changePassword(@Body body: Map<String, String>): Response<BasicResponse>

    @POST("wallet_balance.php")
    suspend fun getWalletBalance(@Body body: Map<String, String>): Response<WalletResponse>

    @POST("get_contact.php")
    suspend fun getContact(@Body body: Map<String, String>): Response<ContactResponse>

    @POST("get_settings.php")
    suspend fun getSettings(@Body body: Map<String, String>): Response<SettingsResponse>

    @POST("bank_details.php")
    suspend fun saveBankDetails(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<BankDetailsResponse>

    @POST("bank_details.php")
    suspend fun getBankDetails(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<BankDetailsResponse>

    @POST("deposit_request.php")
    suspend fun submitDeposit(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<BasicResponse>

    @POST("create_deposit.php")
    suspend fun createDeposit(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<BasicResponse>

    @POST("finalize_upi_deposit.php")
    suspend fun finalizeUpiDeposit(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<BasicResponse>

    @POST("withdraw_request.php")
    suspend fun submitWithdraw(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<BasicResponse>

    @POST("wallet_history.php")
    suspend fun getWalletHistory(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<WalletHistoryResponse>

    @POST("get_games.php")
    suspend fun getGames(@Body body: Map<String, String>): Response<GamesResponse>

    @POST("get_used_digits.php")
    suspend fun getUsedDigits(@Body body: Map<String, String>): Response<UsedDigitsResponse>

    @POST("place_bid.php")
    suspend fun placeBid(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<Any>

    @POST("place_bid_batch.php")
    suspend fun placeBidBatch(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<Any>

    @POST("game_rates.php")
    suspend fun getGameRates(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<GameRatesResponse>

    @POST("bid_history.php")
    suspend fun getBidHistory(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<BidHistoryResponse>

    @POST("win_loss_history.php")
    suspend fun getWinLossHistory(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<WinLossResponse>

    @POST("withdrawal_history.php")
    suspend fun getWithdrawalHistory(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<WalletHistoryResponse>

    @POST("withdraw_status.php")
    suspend fun getWithdrawStatus(@Body body: Map<String, String>): Response<WithdrawStatusResponse>

    @POST("get_results.php")
    suspend fun getResults(@Body body: Map<String, String>): Response<ResultsResponse>

    @POST("get_notifications.php")
    suspend fun getNotifications(@Body body: Map<String, String>): Response<NotificationsResponse>

    @GET("app_version.php")
    suspend fun checkAppVersion(@Query("version_code") versionCode: Int, @Query("version_name") versionName: String): Response<AppVersionResponse>
}
