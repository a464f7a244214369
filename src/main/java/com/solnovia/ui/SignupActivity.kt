/*
 * Signup screen that collects a name, mobile and PIN, checks them locally, and posts them with any
 * stored push token to the register endpoint. onCreate jumps straight to HomeActivity when the
 * session flag is set; otherwise it inflates the layout and looks up views by name, and only then
 * wires the listeners. On success the returned user is saved and is_logged_in is set. A failure
 * message containing "already" triggers a login with the same mobile and PIN, which opens home or
 * falls back to LoginActivity. Network calls run on the IO dispatcher and switch to Main to touch
 * the UI.
 */
package com.solnovia.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.bidding.UserSessionPrefs
import com.solnovia.network.LoginRequest
import com.solnovia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SignupActivity : AppCompatActivity() {

    private lateinit var etName: EditText
    private lateinit var etMobile: EditText
    private lateinit var etPin: EditText
    private lateinit var btnSignup: Button
    private lateinit var tvLogin: TextView
    private lateinit var progressBar: ProgressBar
    /**
     * Read for is_logged_in and firebase_token, and written after a successful signup or fallback
     * login.
     */
    private lateinit var prefManager: UserSessionPrefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        prefManager = UserSessionPrefs(this)

        // Already logged in? Skip signup.
        if (prefManager.prefs.getBoolean("is_logged_in", false)) {
            // Returning here skips setContentView and initViews, so the lateinit views stay unset
            // on this path and nothing after it may touch them.
            navigateHome(); return
        }

        setContentView(getLayoutResourceId())
        initViews()
        setupListeners()
    }

    /**
     * Resolved by name at runtime; getIdentifier returns 0 when no layout named activity_signup
     * exists.
     */
    private fun getLayoutResourceId(): Int =
        resources.getIdentifier("activity_signup", "layout", packageName)

    private fun initViews() {
        etName     = findViewById(resources.getIdentifier("etName",      "id", packageName))
        etMobile   = findViewById(resources.getIdentifier("etMobile",    "id", packageName))
        etPin      = findViewById(resources.getIdentifier("etPin",       "id", packageName))
        btnSignup  = findViewById(resources.getIdentifier("btnSignup",   "id", packageName))
        tvLogin    = findViewById(resources.getIdentifier("tvLogin",     "id", packageName))
        progressBar= findViewById(resources.getIdentifier("progressBar", "id", packageName))
    }

    private fun setupListeners() {
        // Inputs are trimmed first, so "  Al " is validated as "Al", which has length 2 and passes
        // the name rule.
        btnSignup.setOnClickListener {
            val name   = etName.text.toString().trim()
            val mobile = etMobile.text.toString().trim()
            val pin    = etPin.text.toString().trim()

            // On failure validate has already shown its own toast, and nothing is sent.
            if (validate(name, mobile, pin)) {
                register(name, mobile, pin)
            }
        }
        tvLogin.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            // finish removes this screen from the back stack, so Back from login does not return
            // here.
            finish()
        }
    }

    /**
     * Also called from onCreate before any view exists, so it must not touch views.
     */
    fun navigateHome() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    private fun register(name: String, mobile: String, pin: String) {
        // Disabling the button stops a second tap from starting a parallel request. Each branch
        // below turns loading off, except the "already" branch, which leaves it on until
        // loginAfterRegister finishes.
        showLoading(true)
        // Read on the main thread before launching; a missing token is sent as an empty string.
        val firebaseToken = prefManager.prefs.getString("firebase_token", null)

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.register(
                    mapOf(
                        "name" to name,
                        "mobile" to mobile,
                        "password" to pin,
                        "firebase_token" to (firebaseToken ?: "")
                    )
                )
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null) {
                            if (body.success && body.data != null) {
                                val user = body.data
                                showLoading(false)
                                // User fields are saved before the flag is set, so the next
                                // onCreate check only passes once a user is stored.
                                prefManager.saveUser(user.name, user.mobile, user.userId, user.balance)
                                prefManager.prefs.edit().putBoolean("is_logged_in", true).apply()
                                toast("Signup successful")
                                navigateHome()
                            } else {
                                val msg = body.message ?: "Signup failed"
                                // mobile already exists — sign them in
                                if (msg.contains("already", ignoreCase = true)) {
                                    toast("Account exists — signing you in...")
                                    loginAfterRegister(mobile, pin)
                                } else {
                                    showLoading(false)
                                    toast(msg)
                                }
                            }
                        } else {
                            // A successful HTTP status with no body is handled the same way as an
                            // HTTP error.
                            showLoading(false)
                            toast("Server busy. Please try again in a moment.")
                        }
                    } else {
                        // HTTP error
                        showLoading(false)
                        toast("Server busy. Please try again in a moment.")
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    showLoading(false)
                    toast("Server busy / network issue. Please try again.")
                }
            }
        }
    }

    /** Called when mobile already exists during register — try to login with same credentials */
    private fun loginAfterRegister(mobile: String, pin: String) {
        // Runs as its own coroutine; the loading indicator from register stays visible until the
        // result arrives.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Passed as nullable here, while register sends an empty string for a missing
                // token.
                val fbToken = prefManager.prefs.getString("firebase_token", null)
                val response = RetrofitClient.apiService
                    .login(LoginRequest(mobile, pin, fbToken))
                withContext(Dispatchers.Main) {
                    showLoading(false)
                    // Any failure (HTTP error, success false or null data) sends the user to
                    // LoginActivity instead of showing the server message.
                    if (response.isSuccessful &&
                        response.body()?.success == true &&
                        response.body()?.data != null) {
                        // The !! operators hold because the condition above just checked both
                        // values; body() returns the same parsed object on each call.
                        val user = response.body()!!.data!!
                        prefManager.saveUser(user.name, user.mobile, user.userId, user.balance)
                        prefManager.prefs.edit().putBoolean("is_logged_in", true).apply()
                        toast("Welcome!")
                        navigateHome()
                    } else {
                        toast("Already registered. Please login.")
                        startActivity(Intent(this@SignupActivity, LoginActivity::class.java))
                        finish()
                    }
                }
            } catch (e: Exception) {
                // An exception ends the same way as a rejected login.
                withContext(Dispatchers.Main) {
                    showLoading(false)
                    toast("Already registered. Please login.")
                    startActivity(Intent(this@SignupActivity, LoginActivity::class.java))
                    finish()
                }
            }
        }
    }

    /**
     * Ties button enablement to the progress bar, so the button is disabled exactly while loading
     * shows.
     */
    fun showLoading(show: Boolean) {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
        btnSignup.isEnabled    = !show
    }

    fun toast(msg: String) =
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    /**
     * Checks run in order and stop at the first failure, so name "A" is reported before the mobile
     * is looked at. Only lengths are checked: any 10 characters satisfy the mobile rule.
     */
    private fun validate(name: String, mobile: String, pin: String): Boolean {
        when {
            name.length < 2                            -> { toast("Enter valid name");                      return false }
            mobile.length != 10                        -> { toast("Mobile must be 10 digits");           return false }
            pin.length < 4                             -> { toast("PIN must be at least 4 characters"); return false }
        }
        return true
    }

}
