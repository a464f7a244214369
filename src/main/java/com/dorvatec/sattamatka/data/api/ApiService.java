/*
 * Declares the app's HTTP contract for Retrofit. Each method maps one endpoint to a relative path,
 * covering auth, wallet, bets, markets, config, notices, funds, disputes, withdrawals, two payment
 * gateways, push tokens, referrals and jackpot. Retrofit resolves that path against the base URL
 * of the instance that builds the implementation. Every method ends with a Continuation parameter
 * and returns Object, which Retrofit treats as a Kotlin suspend function, so callers invoke these
 * from coroutines and get the decoded body back directly. Every response is typed as an
 * ApiEnvelope around a payload type, so unwrapping can happen in one place for all calls. The
 * interface itself keeps no state.
 */
package com.dorvatec.sattamatka.data.api;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

import com.dorvatec.sattamatka.data.remote.dto.ApiEnvelope;
import com.dorvatec.sattamatka.data.remote.dto.AppConfigBundleDto;
import com.dorvatec.sattamatka.data.remote.dto.BankDetailsDto;
import com.dorvatec.sattamatka.data.remote.dto.BetBatchResponse;
import com.dorvatec.sattamatka.data.remote.dto.BetListResponse;
import com.dorvatec.sattamatka.data.remote.dto.BetResponse;
import com.dorvatec.sattamatka.data.remote.dto.ChangePasswordRequest;
import com.dorvatec.sattamatka.data.remote.dto.ChangePasswordResponse;
import com.dorvatec.sattamatka.data.remote.dto.ChartResponse;
import com.dorvatec.sattamatka.data.remote.dto.CheckUserRequest;
import com.dorvatec.sattamatka.data.remote.dto.CheckUserResponse;
import com.dorvatec.sattamatka.data.remote.dto.CouponItem;
import com.dorvatec.sattamatka.data.remote.dto.CouponValidateResponse;
import com.dorvatec.sattamatka.data.remote.dto.CreateDisputeRequest;
import com.dorvatec.sattamatka.data.remote.dto.DepositConfirmRequest;
import com.dorvatec.sattamatka.data.remote.dto.DepositConfirmResponse;
import com.dorvatec.sattamatka.data.remote.dto.DepositRequest;
import com.dorvatec.sattamatka.data.remote.dto.DisputeResponse;
import com.dorvatec.sattamatka.data.remote.dto.FundRequestItem;
import com.dorvatec.sattamatka.data.remote.dto.GameTypeDto;
import com.dorvatec.sattamatka.data.remote.dto.LoginRequest;
import com.dorvatec.sattamatka.data.remote.dto.LoginResponse;
import com.dorvatec.sattamatka.data.remote.dto.MarketDetailResponse;
import com.dorvatec.sattamatka.data.remote.dto.MarketListResponse;
import com.dorvatec.sattamatka.data.remote.dto.MarketStateOnlyResponse;
import com.dorvatec.sattamatka.data.remote.dto.NoticeCountResponse;
import com.dorvatec.sattamatka.data.remote.dto.NoticeListResponse;
import com.dorvatec.sattamatka.data.remote.dto.PassbookResponse;
import com.dorvatec.sattamatka.data.remote.dto.PayUCreateOrderRequest;
import com.dorvatec.sattamatka.data.remote.dto.PayUCreateOrderResponse;
import com.dorvatec.sattamatka.data.remote.dto.PayUVerifyRequest;
import com.dorvatec.sattamatka.data.remote.dto.PayUVerifyResponse;
import com.dorvatec.sattamatka.data.remote.dto.PlaceBetBatchRequest;
import com.dorvatec.sattamatka.data.remote.dto.PlaceBetRequest;
import com.dorvatec.sattamatka.data.remote.dto.PlaceSangamBatchRequest;
import com.dorvatec.sattamatka.data.remote.dto.ProfileResponse;
import com.dorvatec.sattamatka.data.remote.dto.RazorpayCreateOrderRequest;
import com.dorvatec.sattamatka.data.remote.dto.RazorpayCreateOrderResponse;
import com.dorvatec.sattamatka.data.remote.dto.RazorpayVerifyRequest;
import com.dorvatec.sattamatka.data.remote.dto.RazorpayVerifyResponse;
import com.dorvatec.sattamatka.data.remote.dto.ResultResponse;
import com.dorvatec.sattamatka.data.remote.dto.SendOtpRequest;
import com.dorvatec.sattamatka.data.remote.dto.SendOtpResponse;
import com.dorvatec.sattamatka.data.remote.dto.SignupRequest;
import com.dorvatec.sattamatka.data.remote.dto.UpiDepositRequest;
import com.dorvatec.sattamatka.data.remote.dto.UpiDepositResponse;
import com.dorvatec.sattamatka.data.remote.dto.WalletBalanceResponse;
import com.dorvatec.sattamatka.data.remote.dto.WinHistoryResponse;
import com.dorvatec.sattamatka.data.remote.dto.WithdrawListResponse;
import com.dorvatec.sattamatka.data.remote.dto.WithdrawRequest;
import com.dorvatec.sattamatka.data.remote.dto.WithdrawRequestDto;
import com.dorvatec.sattamatka.data.remote.dto.WithdrawRequestResponse;
import com.dorvatec.sattamatka.data.remote.dto.WithdrawTimingResponse;
import com.dorvatec.sattamatka.domain.model.JackpotBet;
import com.dorvatec.sattamatka.domain.model.JackpotBetHistoryResponse;
import com.dorvatec.sattamatka.domain.model.JackpotMarket;
import com.dorvatec.sattamatka.domain.model.JackpotPlaceBetRequest;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * No path starts with a slash, so Retrofit appends each one to the base URL's path instead of
 * replacing it. The groups use different prefixes (bare, "api/" and "api/v1/"), so moving or
 * adding an endpoint means matching its exact prefix, not just the tail. Annotations are read when
 * the request is built, so a wrong path is not caught at compile time.
 */
public interface ApiService {

    // ── Auth ──────────────────────────────────────────────────────────────────

    @POST("auth/check-user")
    Object checkUser(
            @retrofit2.http.Body CheckUserRequest body,
            Continuation<? super ApiEnvelope<CheckUserResponse>> continuation
    );

    @POST("auth/send-registration-otp")
    Object sendRegistrationOtp(
            @retrofit2.http.Body SendOtpRequest body,
            Continuation<? super ApiEnvelope<SendOtpResponse>> continuation
    );

    /**
     * The payload type is Unit, so callers can act only on the envelope itself; no account data
     * comes back from this call.
     */
    @POST("auth/signup")
    Object signup(
            @retrofit2.http.Body SignupRequest body,
            Continuation<? super ApiEnvelope<Unit>> continuation
    );

    /**
     * No method in this interface takes a header parameter, so anything the server needs on every
     * request cannot be passed through these signatures.
     */
    @POST("auth/login")
    Object login(
            @retrofit2.http.Body LoginRequest body,
            Continuation<? super ApiEnvelope<LoginResponse>> continuation
    );

    /**
     * Unlike the other auth calls, this path carries the "api/v1/" prefix, so it resolves to a
     * different location under the base URL than "auth/login" does.
     */
    @POST("api/v1/auth/change-password")
    Object changePassword(
            @retrofit2.http.Body ChangePasswordRequest body,
            Continuation<? super ApiEnvelope<ChangePasswordResponse>> continuation
    );

    // ── User ──────────────────────────────────────────────────────────────────

    @GET("user/profile")
    Object getProfile(
            Continuation<? super ApiEnvelope<ProfileResponse>> continuation
    );

    // ── Wallet ────────────────────────────────────────────────────────────────

    @GET("wallet/balance")
    Object getWalletBalance(
            Continuation<? super ApiEnvelope<WalletBalanceResponse>> continuation
    );

    /**
     * page and size are primitives and are always sent. from, to and type are Strings, and
     * Retrofit drops a query parameter whose value is null. For example, page 0, size 20 and nulls
     * elsewhere produce "wallet/transactions?page=0&size=20" with no filters.
     */
    @GET("wallet/transactions")
    Object getPassbook(
        @Query("page") int page,
        @Query("size") int size,
        @Query("from") String from,
        @Query("to") String to,
        @Query("type") String type,
        Continuation<? super ApiEnvelope<PassbookResponse>> continuation
    );

    // ── Bet ───────────────────────────────────────────────────────────────────

    @GET("bet/wins")
    Object getWinHistory(
            @Query("page") int page,
            @Query("size") int size,
            @Query("fromDate") String fromDate,
            @Query("toDate") String toDate,
            Continuation<? super ApiEnvelope<WinHistoryResponse>> continuation
    );

    /**
     * Sends several bets in one request body and receives a single BetBatchResponse, so any
     * per-bet outcome has to be read from that one response.
     */
    @POST("bet/place-batch")
    Object placeBetsBatch(
            @retrofit2.http.Body PlaceBetBatchRequest body,
            Continuation<? super ApiEnvelope<BetBatchResponse>> continuation
    );

    /**
     * Sangam bets have their own request DTO and path but share BetBatchResponse with the plain
     * batch call, so result handling can be the same for both.
     */
    @POST("bet/place-sangam")
    Object placeSangamBetsBatch(
            @retrofit2.http.Body PlaceSangamBatchRequest body,
            Continuation<? super ApiEnvelope<BetBatchResponse>> continuation
    );

    /**
     * Single-bet counterpart of the batch calls; it answers with a BetResponse rather than a batch
     * response.
     */
    @POST("bet/place")
    Object placeBet(
            @retrofit2.http.Body PlaceBetRequest body,
            Continuation<? super ApiEnvelope<BetResponse>> continuation
    );

    /**
     * Only page and size are sent; unlike the win history query, there is no date filter here.
     */
    @GET("bet/history")
    Object listBets(
            @Query("page") int page,
            @Query("size") int size,
            Continuation<? super ApiEnvelope<BetListResponse>> continuation
    );

    // ── Markets ───────────────────────────────────────────────────────────────

    @GET("market/list")
    Object getMarketList(
            Continuation<? super ApiEnvelope<MarketListResponse>> continuation
    );

    /**
     * Retrofit substitutes marketId into {id} as its decimal text, so 42 gives "market/42". The
     * state, results and chart calls below use the same substitution.
     */
    @GET("market/{id}")
    Object getMarketDetail(
            @Path("id") long marketId,
            Continuation<? super ApiEnvelope<MarketDetailResponse>> continuation
    );

    /**
     * Uses the same base as the detail call with "/state" appended, and returns a
     * MarketStateOnlyResponse instead of the full detail.
     */
    @GET("market/{id}/state")
    Object getMarketState(
            @Path("id") long marketId,
            Continuation<? super ApiEnvelope<MarketStateOnlyResponse>> continuation
    );

    /**
     * Results for one market come back as a single ResultResponse; this call takes no paging or
     * date parameters.
     */
    @GET("market/{id}/results")
    Object getMarketResults(
            @Path("id") long marketId,
            Continuation<? super ApiEnvelope<ResultResponse>> continuation
    );

    /**
     * Combines a path id with query filters. For example, marketId 7, page 0, size 50, fromDate
     * "x" and a null toDate request "market/7/chart?page=0&size=50&fromDate=x", and toDate is left
     * out.
     */
    @GET("market/{id}/chart")
    Object getMarketChart(
            @Path("id") long marketId,
            @Query("page") int page,
            @Query("size") int size,
            @Query("fromDate") String fromDate,
            @Query("toDate") String toDate,
            Continuation<? super ApiEnvelope<ChartResponse>> continuation
    );

    /**
     * The payload is a bare List of GameTypeDto, so the converter must see the full generic type.
     * Retrofit reads that type from the Continuation's type argument, so changing it here changes
     * what gets parsed.
     */
    @GET("game/types")
    Object getGameTypes(
            Continuation<? super ApiEnvelope<List<GameTypeDto>>> continuation
    );

    // ── Config ────────────────────────────────────────────────────────────────

    @GET("config/app")
    Object getAppConfig(
            Continuation<? super ApiEnvelope<AppConfigBundleDto>> continuation
    );

    /**
     * clientId is a primitive long, so it is always included in the query and cannot be omitted.
     */
    @GET("notices/active")
    Object getActiveNotices(
            @Query("clientId") long clientId,
            Continuation<? super ApiEnvelope<NoticeListResponse>> continuation
    );

    /**
     * Takes the same clientId as the notice list but returns only a NoticeCountResponse.
     */
    @GET("notices/count")
    Object getActiveNoticeCount(
            @Query("clientId") long clientId,
            Continuation<? super ApiEnvelope<NoticeCountResponse>> continuation
    );

    // ── Funds ─────────────────────────────────────────────────────────────────

    @POST("funds/deposit-request")
    Object deposit(
            @retrofit2.http.Body DepositRequest body,
            Continuation<? super ApiEnvelope<Unit>> continuation
    );

    /**
     * Separate from the plain deposit call above: it has its own path and returns an
     * UpiDepositResponse instead of Unit.
     */
    @POST("funds/upi-deposit")
    Object upiDeposit(
            @retrofit2.http.Body UpiDepositRequest body,
            Continuation<? super ApiEnvelope<UpiDepositResponse>> continuation
    );

    /**
     * Nested one level deeper than the other fund paths ("funds/deposit/confirm"), with its own
     * request and response types.
     */
    @POST("funds/deposit/confirm")
    Object confirmDeposit(
            @retrofit2.http.Body DepositConfirmRequest body,
            Continuation<? super ApiEnvelope<DepositConfirmResponse>> continuation
    );

    /**
     * This is one of two withdrawal calls. This one posts a WithdrawRequest to
     * "funds/withdraw-request" with a Unit payload. requestWithdraw below posts a
     * WithdrawRequestDto to "api/withdraw/request" and returns a WithdrawRequestResponse. A caller
     * has to choose between them explicitly.
     */
    @POST("funds/withdraw-request")
    Object withdraw(
            @retrofit2.http.Body WithdrawRequest body,
            Continuation<? super ApiEnvelope<Unit>> continuation
    );

    /**
     * GET and POST share the "funds/bank-details" path and are told apart only by HTTP method. The
     * same BankDetailsDto type is read here and sent by saveBankDetails.
     */
    @GET("funds/bank-details")
    Object getBankDetails(
            Continuation<? super ApiEnvelope<BankDetailsDto>> continuation
    );

    /**
     * The save returns only Unit, so seeing what the server stored requires calling getBankDetails
     * again.
     */
    @POST("funds/bank-details")
    Object saveBankDetails(
            @retrofit2.http.Body BankDetailsDto body,
            Continuation<? super ApiEnvelope<Unit>> continuation
    );

    /**
     * amount is a double that Retrofit writes as text, so 500 goes out as "amount=500.0". A null
     * code is dropped from the query.
     */
    @GET("funds/validate-coupon")
    Object validateCoupon(
            @Query("code") String code,
            @Query("amount") double amount,
            Continuation<? super ApiEnvelope<CouponValidateResponse>> continuation
    );

    /**
     * Takes no parameters, and the payload is a plain List of CouponItem.
     */
    @GET("funds/active-coupons")
    Object getActiveCoupons(
            Continuation<? super ApiEnvelope<List<CouponItem>>> continuation
    );

    /**
     * Takes no page or size, so the whole list of fund requests arrives in one response.
     */
    @GET("funds/requests")
    Object getFundRequests(
            Continuation<? super ApiEnvelope<List<FundRequestItem>>> continuation
    );

    // ── Disputes ──────────────────────────────────────────────────────────────

    @POST("api/disputes/create")
    Object createDispute(
            @retrofit2.http.Body CreateDisputeRequest body,
            Continuation<? super ApiEnvelope<Long>> continuation
    );

    /**
     * Paged by page and size, yet the payload is a plain List of DisputeResponse, so no page
     * metadata is typed into this signature.
     */
    @GET("api/disputes")
    Object listDisputes(
            @Query("page") int page,
            @Query("size") int size,
            Continuation<? super ApiEnvelope<List<DisputeResponse>>> continuation
    );

    // ── Withdrawal ────────────────────────────────────────────────────────────

    @GET("api/withdraw/timing")
    Object getWithdrawTiming(
            Continuation<? super ApiEnvelope<WithdrawTimingResponse>> continuation
    );

    /**
     * Part of the "api/withdraw" group along with the timing and list calls, and separate from the
     * "funds/withdraw-request" call above.
     */
    @POST("api/withdraw/request")
    Object requestWithdraw(
            @retrofit2.http.Body WithdrawRequestDto body,
            Continuation<? super ApiEnvelope<WithdrawRequestResponse>> continuation
    );

    /**
     * Paged like the other history calls, but the payload is a WithdrawListResponse wrapper rather
     * than a bare list.
     */
    @GET("api/withdraw/list")
    Object listWithdraws(
            @Query("page") int page,
            @Query("size") int size,
            Continuation<? super ApiEnvelope<WithdrawListResponse>> continuation
    );

    // ── Razorpay ──────────────────────────────────────────────────────────────

    @POST("api/razorpay/create-order")
    Object createRazorpayOrder(
            @retrofit2.http.Body RazorpayCreateOrderRequest body,
            Continuation<? super ApiEnvelope<RazorpayCreateOrderResponse>> continuation
    );

    /**
     * Second half of the Razorpay pair. The signatures do not link the create-order response to
     * this verify request, so carrying anything from the first into the second is up to the
     * caller.
     */
    @POST("api/razorpay/verify")
    Object verifyRazorpayPayment(
            @retrofit2.http.Body RazorpayVerifyRequest body,
            Continuation<? super ApiEnvelope<RazorpayVerifyResponse>> continuation
    );

    // ── FCM ───────────────────────────────────────────────────────────────────

    @retrofit2.http.POST("api/fcm/register")
    Object registerFcmToken(
            @retrofit2.http.Body com.dorvatec.sattamatka.notification.FcmTokenRequest body,
            Continuation<? super ApiEnvelope<Unit>> continuation
    );

    /**
     * Unregistering uses a different request type from registering; both come from the
     * notification package and both return only Unit.
     */
    @retrofit2.http.POST("api/fcm/unregister")
    Object unregisterFcmToken(
            @retrofit2.http.Body com.dorvatec.sattamatka.notification.FcmTokenUnregisterRequest body,
            Continuation<? super ApiEnvelope<Unit>> continuation
    );

    // ── PayU ──────────────────────────────────────────────────────────────────

    @POST("api/payu/create-order")
    Object createPayUOrder(
            @retrofit2.http.Body PayUCreateOrderRequest body,
            Continuation<? super ApiEnvelope<PayUCreateOrderResponse>> continuation
    );

    /**
     * Mirrors the Razorpay verify call, with PayU-specific request and response types.
     */
    @POST("api/payu/verify")
    Object verifyPayUPayment(
            @retrofit2.http.Body PayUVerifyRequest body,
            Continuation<? super ApiEnvelope<PayUVerifyResponse>> continuation
    );

    // ── Referral ──────────────────────────────────────────────────────────────

    @retrofit2.http.GET("api/referral/program-details")
    Object getReferralProgramDetails(
            Continuation<? super ApiEnvelope<com.dorvatec.sattamatka.data.remote.dto.ReferralProgramDetailsResponse>> continuation
    );

    /**
     * Takes no parameters, so the server decides whose stats to return.
     */
    @retrofit2.http.GET("api/referral/my-stats")
    Object getReferralStats(
            Continuation<? super ApiEnvelope<com.dorvatec.sattamatka.data.remote.dto.ReferralStatsResponse>> continuation
    );

    /**
     * Uses page and size like the other paged calls, returning a ReferredUsersResponse.
     */
    @retrofit2.http.GET("api/referral/my-referrals")
    Object getMyReferrals(
            @retrofit2.http.Query("page") int page,
            @retrofit2.http.Query("size") int size,
            Continuation<? super ApiEnvelope<com.dorvatec.sattamatka.data.remote.dto.ReferredUsersResponse>> continuation
    );

    /**
     * The code is sent in a POST body rather than as a query parameter, unlike validateCoupon.
     */
    @retrofit2.http.POST("api/referral/validate-code")
    Object validateReferralCode(
            @retrofit2.http.Body com.dorvatec.sattamatka.data.remote.dto.ValidateReferralRequest body,
            Continuation<? super ApiEnvelope<com.dorvatec.sattamatka.data.remote.dto.ValidateReferralResponse>> continuation
    );

    // ── Jackpot ───────────────────────────────────────────────────────────────

    @retrofit2.http.GET("api/v1/jackpot/markets")
    Object getJackpotMarkets(
            Continuation<? super ApiEnvelope<List<JackpotMarket>>> continuation
    );

    /**
     * Jackpot calls use domain model types as wire types instead of DTOs from the remote package,
     * so changes to those models can affect what is sent and parsed.
     */
    @retrofit2.http.POST("api/v1/jackpot/bets")
    Object placeJackpotBet(
            @retrofit2.http.Body JackpotPlaceBetRequest body,
            Continuation<? super ApiEnvelope<JackpotBet>> continuation
    );

    /**
     * Pending jackpot bets arrive as one unpaged List.
     */
    @retrofit2.http.GET("api/v1/jackpot/bets/pending")
    Object getPendingJackpotBets(
            Continuation<? super ApiEnvelope<List<JackpotBet>>> continuation
    );

    /**
     * Jackpot history is paged and wrapped in a JackpotBetHistoryResponse, unlike the pending list
     * above.
     */
    @retrofit2.http.GET("api/v1/jackpot/bets/history")
    Object getJackpotBetHistory(
            @retrofit2.http.Query("page") int page,
            @retrofit2.http.Query("size") int size,
            Continuation<? super ApiEnvelope<JackpotBetHistoryResponse>> continuation
    );
}
