/*
 * Builds the networking stack by hand: factory functions create a Json setup, four interceptors,
 * an OkHttpClient that chains them, a Retrofit instance and the ApiService. The caller has to pass
 * the results along in order: Json into the security interceptor and Retrofit, the interceptors
 * into provideOkHttpClient, and the client into provideRetrofit. The auth and security
 * interceptors share one TokenManager. The auth interceptor reads the access token from it, and
 * the security interceptor clears or blocks the session when the server rejects an authenticated
 * call.
 */
package com.dorvatec.sattamatka.di

import solnovia.shared.AccountBlockedEvent
import solnovia.shared.AuthEventManager
import solnovia.shared.TokenManager

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.dorvatec.sattamatka.data.api.ApiService

import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json

import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit

object NetworkModule {

    // Auth Interceptor - Adds the bearer token to authenticated requests
    fun provideAuthInterceptor(tokenManager: TokenManager): Interceptor {
        return Interceptor { chain ->
            val originalRequest = chain.request()

            // Skip adding the token for auth endpoints (check-user, signup, login)
            val isAuthEndpoint = originalRequest.url.encodedPath.let {
                it.contains("auth/check-user") ||
                        it.contains("auth/signup") ||
                        it.contains("auth/login")
            }

            val newRequest = if (isAuthEndpoint) {
                originalRequest
            } else {
                // runBlocking holds the OkHttp calling thread until the suspend read of the stored
                // token finishes, because intercept must return synchronously.
                val token = runBlocking {
                    tokenManager.getAccessToken()
                }

                // With no stored token the request goes out unchanged, and the security
                // interceptor then treats it as not logged in.
                if (token != null) {
                    originalRequest.newBuilder()
                        .addHeader("Authorization", "Bearer $token")
                        .build()
                } else {
                    originalRequest
                }
            }

            chain.proceed(newRequest)
        }
    }

    // Security Interceptor for handling auth-related responses
    fun provideSecurityInterceptor(
        tokenManager: TokenManager,
        authEventManager: AuthEventManager,
        json: Json
    ): Interceptor {
        return Interceptor { chain ->
            val request = chain.request()
            // The request is sent first and inspected on the way back, and the original response
            // is returned whatever its status.
            val response = chain.proceed(request)

            // Skip auth handling for auth endpoints
            val isAuthEndpoint = request.url.encodedPath.contains("/auth/")

            // Check if user is logged in
            val hasAuth = request.header("Authorization")?.let { it.isNotBlank() && it.startsWith("Bearer ") } ?: false

            if (!isAuthEndpoint && hasAuth) {
                when (response.code) {
                    HttpURLConnection.HTTP_UNAUTHORIZED -> { // 401
                        // An empty body or a parse failure yields null, so the event below is
                        // created with a null code and message.
                        val errorData = try {
                            // peekBody copies the body without consuming it, so the caller can
                            // still read the same error body afterwards.
                            val responseBody = response.peekBody(Long.MAX_VALUE).string()
                            if (responseBody.isNotEmpty()) {
                                json.decodeFromString(ErrorResponse.serializer(), responseBody)
                            } else null
                        } catch (e: Exception) { null }

                        // Session expired: clear it and notify
                        runBlocking {
                            tokenManager.clearSession()
                        }
                        val event = AuthEventManager.createEvent(errorData?.errorCode, errorData?.message)
                        authEventManager.emitEvent(event)
                    }

                    HttpURLConnection.HTTP_FORBIDDEN -> { // 403
                        val errorData = try {
                            val responseBody = response.peekBody(Long.MAX_VALUE).string()
                            if (responseBody.isNotEmpty()) {
                                json.decodeFromString(ErrorResponse.serializer(), responseBody)
                            } else null
                        } catch (e: Exception) { null }

                        // Other 403 responses pass through untouched. Only this error code blocks
                        // the account and emits an AccountBlockedEvent, with a fallback message
                        // when the server sends none.
                        if (errorData?.errorCode == "ACCOUNT_BLOCKED") {
                            runBlocking {
                                tokenManager.blockAccount()
                            }
                            val event = AccountBlockedEvent(
                                errorData.message ?: "Your account has been suspended. Please contact support."
                            )
                            authEventManager.emitEvent(event)
                        }
                    }
                }
            }

            response
        }
    }

    // Interceptor that adds clientId = 1 to requests
    fun provideClientIdInterceptor(): Interceptor {
        return Interceptor { chain ->
            val originalRequest = chain.request()

            // Appends rather than replaces, so /games?x=2 becomes /games?x=2&clientId=1.
            val url = originalRequest.url.newBuilder()
                .addQueryParameter("clientId", "1")
                .build()

            val request = originalRequest.newBuilder()
                .url(url)
                .build()

            chain.proceed(request)
        }
    }

    // Json instance that ignores unknown keys and parses leniently
    fun provideJson(): Json {
        // Unknown keys from the server are skipped instead of failing decoding, and lenient mode
        // accepts loosely formatted JSON.
        return Json {
            ignoreUnknownKeys = true
            isLenient = true
        }
    }

    // Logging interceptor
    fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            // Level NONE means this interceptor logs nothing.
            level = HttpLoggingInterceptor.Level.NONE
        }
    }

    // OkHttpClient
    fun provideOkHttpClient(
        clientIdInterceptor: Interceptor,
        authInterceptor: Interceptor,
        securityInterceptor: Interceptor,
        loggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient {
        // Application interceptors run in the order added on the request and in reverse on the
        // response. The clientId and token are therefore set before the security interceptor reads
        // the Authorization header.
        return OkHttpClient.Builder()
            // Add clientId interceptor first so all requests have it
            .addInterceptor(clientIdInterceptor)
            // Add auth interceptor
            .addInterceptor(authInterceptor)
            // Add security interceptor
            .addInterceptor(securityInterceptor)
            // Add logging interceptor
            .addInterceptor(loggingInterceptor)
            // Set timeout (30 seconds)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    // Retrofit Instance
    fun provideRetrofit(client: OkHttpClient, json: Json): Retrofit {
        val contentType = "application/json".toMediaType()
        return Retrofit.Builder()
            .baseUrl("https://app.example/")
            .client(client)
            .addConverterFactory(json.asConverterFactory(contentType))
            .build()
    }

    // Provide API Service using Retrofit instance
    fun provideApiService(retrofit: Retrofit): ApiService {
        // Retrofit builds the implementation from the annotations declared on ApiService.
        return retrofit.create(ApiService::class.java)
    }
}
