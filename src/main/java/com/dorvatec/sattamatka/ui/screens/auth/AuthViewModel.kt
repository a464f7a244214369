/*
 * Holds the sign-up form in one MutableStateFlow and turns a submit into one of two suspending
 * steps launched in viewModelScope. Field setters such as updatePin copy the current state with
 * one field changed. submit reads that state and rejects a blank name or a PIN that is not six
 * digits by writing errorMessage. It then branches on otpSent: before an OTP is sent it starts
 * registration, afterwards it checks and verifies the entered OTP. initialize is launched once
 * from init.
 */
package com.dorvatec.sattamatka.ui.screens.auth

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import solnovia.core.AuthMode
import solnovia.core.AuthRepository
import solnovia.core.AuthUiState
import solnovia.core.DeviceInfo
import solnovia.core.FcmTokenManager
import solnovia.core.FundsRepository
import solnovia.core.TokenManager
import solnovia.core.WalletManager
import solnovia.core.WalletRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AuthViewModel(
    private val repo: AuthRepository,
    private val tokenManager: TokenManager,
    private val fundsRepository: FundsRepository,
    private val fcmTokenManager: FcmTokenManager,
    private val walletRepository: WalletRepository,
    private val walletManager: WalletManager,
    private val context: Context
) : ViewModel() {

    /**
     * The positional arguments follow the AuthUiState constructor order, starting with empty
     * strings and AuthMode.INITIAL.
     */
    private val _uiState = MutableStateFlow(
        AuthUiState("", "", "", "", AuthMode.INITIAL, false, null, false, false, false, "", null, null)
    )
    val uiState = _uiState

    init {
        viewModelScope.launch {
            initialize()
        }
    }

    fun submit() {
        // state is the flow itself, not a snapshot, so every state.value read sees the latest
        // value and each early return writes its error back into it.
        val state = _uiState
        val fullName = state.value.fullName.trim()
        val phone = state.value.phone.trim()
        val pin = state.value.pin
        // A blank referral code is sent as null
        val referralCode = state.value.referralCode.trim().uppercase().ifBlank { null }
        if (fullName.isEmpty()) {
            state.value = state.value.copy(errorMessage = "Enter full name")
            return
        }
        // "12345" fails on length and "12a456" fails the digit check.
        if (pin.length != 6 || !pin.all { it.isDigit() }) {
            state.value = state.value.copy(errorMessage = "Password must be 6 digits")
            return
        }
        // A failure to read the device id does not stop the request; it goes on with a null id.
        val deviceId = try {
            DeviceInfo.getDeviceId(context)
        } catch (e: Exception) {
            null
        }
        // Without a sent OTP the registration is started, otherwise the entered OTP is verified
        if (!state.value.otpSent) {
            viewModelScope.launch {
                register(phone, fullName, pin, referralCode, deviceId)
            }
            return
        }
        val otp = state.value.otp.trim()
        // Only the trimmed length is checked: "123" is rejected, while any four or more characters
        // are passed on.
        if (otp.length < 4) {
            state.value = state.value.copy(errorMessage = "Please enter valid OTP")
            return
        }
        viewModelScope.launch {
            verifyOtp(fullName, phone, pin, referralCode, deviceId, otp)
        }
    }

    fun updatePin(value: String) {
        _uiState.value = _uiState.value.copy(pin = value)
    }

}
