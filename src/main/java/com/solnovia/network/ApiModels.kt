package com.solnovia.network

import com.google.gson.annotations.SerializedName

// Request and response bodies of ApiService. JSON keys are snake_case, as in every request the
// screens send; every field has a default, so Gson keeps the default for a key the server omits.

data class LoginRequest(
    val mobile: String,
    val password: String,
    @SerializedName("firebase_token") val firebaseToken: String?
)

data class LoginResponse(val success: Boolean = false, val message: String? = null, val data: LoginData? = null)

data class LoginData(
    val name: String = "",
    val mobile: String = "",
    @SerializedName("user_id") val userId: Int = 0,
    val balance: String = "0"
)

data class CheckMobileResponse(val success: Boolean = false, val message: String? = null, val data: CheckMobileData? = null)

data class CheckMobileData(val exists: Boolean? = null, val status: String? = null, val name: String? = null)

data class ProfileResponse(val success: Boolean = false, val message: String? = null, val data: ProfileData? = null)

data class ProfileData(
    val name: String? = null,
    val email: String? = null,
    @SerializedName("joined_date") val joinedDate: String? = null,
    val status: String? = null
)

data class BasicResponse(val success: Boolean = false, val message: String? = null)

data class WalletResponse(val success: Boolean = false, val message: String? = null, val data: WalletData? = null)

data class WalletData(val balance: String? = null)

data class ContactResponse(val success: Boolean = false, val message: String? = null, val data: ContactData? = null)

data class ContactData(
    val phone: String? = null,
    val whatsapp: String? = null,
    val telegram: String? = null,
    @SerializedName("upi_id") val upiId: String? = null,
    @SerializedName("manual_upi") val manualUpi: String? = null,
    @SerializedName("notice_board") val noticeBoard: String? = null
)

data class SettingsResponse(val success: Boolean = false, val message: String? = null, val data: SettingsData? = null)

data class SettingsData(
    @SerializedName("min_deposit") val minDeposit: String? = null,
    @SerializedName("max_deposit") val maxDeposit: String? = null,
    @SerializedName("min_withdraw") val minWithdraw: String? = null,
    @SerializedName("max_withdraw") val maxWithdraw: String? = null,
    @SerializedName("min_transfer") val minTransfer: String? = null,
    @SerializedName("max_transfer") val maxTransfer: String? = null,
    @SerializedName("min_bid") val minBid: String? = null,
    @SerializedName("max_bid") val maxBid: String? = null,
    @SerializedName("welcome_bonus") val welcomeBonus: String? = null,
    @SerializedName("withdraw_open_time") val withdrawOpenTime: String? = null,
    @SerializedName("withdraw_close_time") val withdrawCloseTime: String? = null,
    @SerializedName("share_link") val shareLink: String? = null,
    val website: String? = null
)

data class BankDetailsResponse(val success: Boolean = false, val message: String? = null, val data: BankDetailsData? = null)

data class BankDetailsData(
    @SerializedName("account_holder") val accountHolder: String? = null,
    @SerializedName("account_number") val accountNumber: String? = null,
    val ifsc: String? = null,
    @SerializedName("bank_name") val bankName: String? = null,
    val paytm: String? = null,
    val phonepe: String? = null,
    val gpay: String? = null
)

data class WalletHistoryResponse(val success: Boolean = false, val message: String? = null, val data: WalletHistoryData? = null)

data class WalletHistoryData(val transactions: List<Transaction>? = null)

data class Transaction(
    val type: String? = null,
    val mode: String? = null,
    val status: String? = null,
    val amount: String? = null,
    val remark: String? = null,
    val date: String? = null,
    val time: String? = null
)

data class GamesResponse(val success: Boolean = false, val message: String? = null, val data: GamesData = GamesData())

data class GamesData(val games: List<Game> = emptyList())

data class Game(
    val id: Int = 0,
    @SerializedName("game_name") val gameName: String = "",
    @SerializedName("open_time") val openTime: String? = null,
    @SerializedName("close_time") val closeTime: String? = null,
    val result: GameResult? = null,
    @SerializedName("is_disabled") val isMarketDisabledByAdmin: Boolean = false,
    @SerializedName("chart_url") val chartUrl: String? = null
)

data class GameResult(
    @SerializedName("open_panna") val openPanna: String? = null,
    @SerializedName("open_digit") val openDigit: String? = null,
    @SerializedName("close_digit") val closeDigit: String? = null
)

data class UsedDigitsResponse(val success: Boolean = false, val message: String? = null, val data: UsedDigitsData? = null)

data class UsedDigitsData(
    @SerializedName("open_digits") val openDigits: List<String>? = null,
    @SerializedName("close_digits") val closeDigits: List<String>? = null
)

data class GameRatesResponse(val success: Boolean = false, val message: String? = null, val data: GameRatesData? = null)

data class GameRatesData(val rates: List<GameRateItem>? = null)

data class GameRateItem(val name: String = "", val bet: String = "", val win: String = "", val description: String = "")

data class BidHistoryResponse(val success: Boolean = false, val message: String? = null, val data: BidHistoryData? = null)

data class BidHistoryData(val bids: List<BidItem>? = null)

data class BidItem(
    val game: String? = null,
    @SerializedName("game_type") val gameType: String? = null,
    val session: String? = null,
    val digits: BidDigits? = null,
    val amount: String? = null,
    val status: String? = null,
    @SerializedName("winning_amount") val winningAmount: String? = null,
    val date: String? = null,
    val time: String? = null,
    val timestamp: Long? = null
)

data class BidDigits(
    @SerializedName("open_digit") val openDigit: String? = null,
    @SerializedName("close_digit") val closeDigit: String? = null,
    @SerializedName("open_panna") val openPanna: String? = null,
    @SerializedName("close_panna") val closePanna: String? = null
)

data class WinLossResponse(val success: Boolean = false, val message: String? = null)

data class WithdrawStatusResponse(val success: Boolean = false, val message: String? = null)

data class ResultsResponse(val success: Boolean = false, val message: String? = null, val data: ResultsData? = null)

data class ResultsData(val results: List<ResultItem>? = null)

data class ResultItem(
    @SerializedName("game_name") val gameName: String? = null,
    @SerializedName("open_panna") val openPanna: String? = null,
    @SerializedName("open_digit") val openDigit: String? = null,
    @SerializedName("close_digit") val closeDigit: String? = null
)

data class NotificationsResponse(val success: Boolean = false, val message: String? = null, val data: NotificationsData? = null)

data class NotificationsData(
    val notifications: List<NotificationItem>? = null,
    @SerializedName("max_id") val maxId: Int? = null,
    @SerializedName("unread_count") val unreadCount: Int? = null
)

data class NotificationItem(
    val title: String? = null,
    val message: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("is_read") val isRead: Boolean? = null
)

data class AppVersionResponse(val success: Boolean = false, val message: String? = null, val data: AppVersionData? = null)

data class AppVersionData(
    @SerializedName("version_code") val versionCode: Int = 0,
    @SerializedName("version_name") val versionName: String? = null,
    @SerializedName("apk_url") val apkUrl: String? = null,
    @SerializedName("is_critical") val isCritical: Boolean = false,
    val message: String? = null
)
