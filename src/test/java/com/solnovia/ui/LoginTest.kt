/*
 * Exercises LoginActivity's number check, sign-up, login, support links and input checks under
 * Robolectric against TestBackend's stub. Each test reaches the screen through StartSteps, which
 * also asserts the notification permission request. Tests then type into fields and tap btnAction,
 * whose label shows the current step: CONTINUE, SIGN UP or LOGIN. Outcomes are read from toasts,
 * button and header texts, the stub's users map and the UserSessionPrefs session.
 */
package com.solnovia.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import app.bidding.UserSessionPrefs
import com.solnovia.R
import com.solnovia.TestBackend
import com.solnovia.ui.BidScreenKit.awaitText
import com.solnovia.ui.BidScreenKit.awaitToast
import com.solnovia.ui.BidScreenKit.newUser
import com.solnovia.ui.BidScreenKit.tap
import com.solnovia.ui.BidScreenKit.textOf
import com.solnovia.ui.BidScreenKit.type
import com.solnovia.ui.StartSteps.nextScreen
import com.solnovia.ui.StartSteps.openLogin
import com.solnovia.ui.StartSteps.startLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The login screen's jobs as a user does them, from the splash or from Home's logout. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * A getter, so each read builds a new UserSessionPrefs and sees the latest saved values.
     */
    private val session get() = UserSessionPrefs(RuntimeEnvironment.getApplication())

    /**
     * Waits on the button label because the number check answers asynchronously.
     */
    private fun LoginActivity.enterNumber(mobile: String, expectButton: String) {
        type(R.id.etMobile, mobile); tap(R.id.btnAction)
        awaitText(R.id.btnAction, expectButton)
    }

    private fun shown(screen: LoginActivity, id: Int) = screen.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun theNumberCheckSwitchesToSignUpOrLogin() {
        val login = openLogin()
        assertEquals("ENTER NUMBER", login.textOf(R.id.tvHeaderTitle))
        val fresh = TestBackend.newMobile()
        login.enterNumber(fresh, "SIGN UP")
        assertEquals("SIGN UP", login.textOf(R.id.tvHeaderTitle))
        assertEquals(fresh, login.textOf(R.id.etMobileSignup))
        // Sign-up shows its own section and keeps the password section hidden.
        assertEquals(true to false, shown(login, R.id.signupSection) to shown(login, R.id.passwordSection))

        // Back from sign-up returns to the number step with the field emptied.
        login.onBackPressed()
        assertEquals("CONTINUE" to "", login.textOf(R.id.btnAction) to login.textOf(R.id.etMobile))
        // newUser's number is registered, so the check switches the screen to LOGIN.
        login.enterNumber(newUser(0), "LOGIN")
        assertEquals("LOGIN", login.textOf(R.id.tvHeaderTitle))
        assertEquals(false to true, shown(login, R.id.signupSection) to shown(login, R.id.passwordSection))
    }

    @Test
    fun aNewUserSignsUpAndLandsOnHome() {
        val login = openLogin()
        val mobile = TestBackend.newMobile()
        login.enterNumber(mobile, "SIGN UP")
        login.type(R.id.etName, "Ravi"); login.type(R.id.etPin, "4321")
        // The mismatched confirmation is refused before any request, so the stub gains no user.
        login.type(R.id.etPinConfirm, "4312"); login.tap(R.id.btnAction)
        awaitToast("PINs do not match")
        assertEquals(false, TestBackend.stub.users.containsKey(mobile))
        login.type(R.id.etPinConfirm, "4321"); login.tap(R.id.btnAction)
        // nextScreen polls because Home starts only after the sign-up request returns.
        val home = nextScreen(login)
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        awaitToast("Signup successful")
        val user = TestBackend.stub.users.getValue(mobile)
        assertEquals("Ravi" to "4321", user.name to user.password)
        assertEquals(mobile to true, session.mobile to session.prefs.getBoolean("is_logged_in", false))
    }

    @Test
    fun afterLogoutAUserLogsInWithAWrongThenTheRightPassword() {
        val mobile = newUser(150)
        // The splash sends a logged-in user to Home, and Home is built from that intent.
        val home = Robolectric.buildActivity(HomeActivity::class.java, nextScreen(StartSteps.launchSplash())).setup().get()
        home.findViewById<View>(R.id.drawerRowLogout).performClick()
        // Notifications were never granted in this test, so startLogin also finds the permission
        // request.
        val login = startLogin(shadowOf(home).nextStartedActivity)
        // Logging out cleared the session's mobile.
        assertNull(session.mobile)
        login.enterNumber(mobile, "LOGIN")
        login.type(R.id.etPassword, "9999"); login.tap(R.id.btnAction)
        awaitToast("Invalid mobile number or password")
        assertNull(shadowOf(login).nextStartedActivity)

        login.type(R.id.etPassword, "1234"); login.tap(R.id.btnAction)
        assertEquals(HomeActivity::class.java.name, nextScreen(login).component!!.className)
        awaitToast("Login successful")
        // Login saves the balance as a two-decimal string.
        assertEquals(mobile to "150.00", session.mobile to session.prefs.getString("user_balance", null))
    }

    @Test
    fun signingUpARegisteredNumberLogsInWithItsPin() {
        val login = openLogin()
        login.enterNumber(TestBackend.newMobile(), "SIGN UP")
        val registered = newUser(0)
        // Clearing prefs drops the session newUser saved, so the sign-up below starts logged out.
        session.prefs.edit().clear().apply()
        // The sign-up number field is overwritten with the registered number.
        login.type(R.id.etName, "Asha"); login.type(R.id.etMobileSignup, registered)
        login.type(R.id.etPin, "0000"); login.type(R.id.etPinConfirm, "0000"); login.tap(R.id.btnAction)
        awaitToast("Already registered. Please login.")
        assertNull(shadowOf(login).nextStartedActivity)

        // 1234 is the password that logIn in HomeScreenTest also uses for newUser's numbers. With
        // it, the same sign-up logs the user in.
        login.type(R.id.etPin, "1234"); login.type(R.id.etPinConfirm, "1234"); login.tap(R.id.btnAction)
        assertEquals(HomeActivity::class.java.name, nextScreen(login).component!!.className)
        awaitToast("Welcome!")
        assertEquals(registered, session.mobile)
    }

    @Test
    fun supportOpensWhatsAppAndForgotPasswordSendsTheNumberThere() {
        val login = openLogin()
        var help: Intent? = null
        // Taps repeatedly until a start appears, since the support number may load after the
        // screen opens.
        TestBackend.awaitMain(stepMs = 100) { login.tap(R.id.btnWhatsApp); shadowOf(login).nextStartedActivity?.also { help = it } != null }
        assertEquals(Intent.ACTION_VIEW to "https://wa.me/919000000002?text=Hi%2C+I+need+help+with+Star+Play+app", help!!.action to help!!.dataString)

        val mobile = newUser(0)
        login.type(R.id.etMobile, mobile); login.tap(R.id.btnForgotPassword)
        val reset = Uri.parse(nextScreen(login).dataString)
        assertEquals("wa.me" to "/919000000002", reset.host to reset.path)
        // The reset message carries the typed number and the name registered for it.
        assertEquals("Number: $mobile\nName: Asha\nI forgot my password", reset.getQueryParameter("text"))

        val fresh = TestBackend.newMobile()
        login.type(R.id.etMobile, fresh); login.tap(R.id.btnForgotPassword)
        // An unknown number gets a toast and switches the screen to sign-up.
        awaitToast("Number not registered. Please sign up.")
        assertEquals("SIGN UP", login.textOf(R.id.btnAction))
    }

    @Test
    fun shortNumbersNamesPasswordsAndPinsAreRefusedBeforeAnyRequest() {
        val login = openLogin()
        login.type(R.id.etMobile, "98765"); login.tap(R.id.btnAction)
        // Length is checked on the screen, so the toast comes without a request.
        awaitToast("Mobile number must be 10 digits")
        login.tap(R.id.btnForgotPassword)
        awaitToast("Please enter a valid 10-digit mobile number")
        // Runs pending main-looper work, so a late label change would show before the assert.
        ShadowLooper.idleMainLooper()
        assertEquals("CONTINUE", login.textOf(R.id.btnAction))

        login.enterNumber(newUser(0), "LOGIN")
        login.type(R.id.etPassword, "123"); login.tap(R.id.btnAction)
        awaitToast("Password must be at least 4 characters")
        assertEquals("LOGIN", login.textOf(R.id.btnAction))

        login.onBackPressed()
        val fresh = TestBackend.newMobile()
        login.enterNumber(fresh, "SIGN UP")
        login.type(R.id.etName, "R"); login.type(R.id.etPin, "4321"); login.tap(R.id.btnAction)
        awaitToast("Enter valid name")
        login.type(R.id.etName, "Ravi"); login.type(R.id.etPin, "432"); login.tap(R.id.btnAction)
        awaitToast("PIN must be at least 4 digits")
        ShadowLooper.idleMainLooper()
        // None of the refused inputs started a screen or created the user.
        assertNull(shadowOf(login).nextStartedActivity)
        assertEquals(false, TestBackend.stub.users.containsKey(fresh))
    }
}
