/*
 * Runs a single-screen phone-number login flow that switches between three modes held in the mode
 * field: checking a number, logging in with a password, and signing up with a PIN. One action
 * button dispatches on mode. Each network call runs on the IO dispatcher inside lifecycleScope and
 * passes its Retrofit response to a Main-thread handler, which shows or hides sections, sets the
 * header and relabels the button. On success the user is saved through UserSessionPrefs and
 * HomeActivity replaces this screen. A push token and a support WhatsApp number are fetched at
 * startup and kept in preferences and a field for the later login, signup and help actions.
 */
package com.solnovia.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.bidding.UserSessionPrefs
import com.solnovia.R
import com.solnovia.network.CheckMobileResponse
import com.solnovia.network.LoginRequest
import com.solnovia.network.LoginResponse
import com.solnovia.network.RetrofitClient
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.net.URLEncoder

class LoginActivity : AppCompatActivity() {

    private lateinit var prefManager: UserSessionPrefs
    /**
     * Decides which action btnAction runs and which label showLoading restores; it starts at CHECK
     * and goes back there through goBackToLoginMode.
     */
    private var mode = Mode.CHECK
    /**
     * Stays empty until fetchSupportContact succeeds, and both help paths refuse to open a chat
     * while it is blank. It is written from the IO coroutine and read from click handlers.
     */
    private var supportWhatsApp = ""

    // Views
    private lateinit var etMobile: EditText
    private lateinit var etPassword: EditText
    private lateinit var etName: EditText
    private lateinit var etPin: EditText
    private lateinit var etMobileSignup: EditText
    private lateinit var etPinConfirm: EditText
    private lateinit var passwordSection: View
    private lateinit var signupSection: View
    private lateinit var btnAction: Button
    private lateinit var btnForgotPassword: TextView
    private lateinit var tvLoginLink: TextView
    private lateinit var tvHeaderTitle: TextView
    private lateinit var tvHeaderSubtitle: TextView
    private lateinit var ivHeaderIcon: ImageView
    private lateinit var btnWhatsApp: View

    // Permission launcher for notifications (Android 13+)
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // The result is only logged, and nothing else in the flow waits on this callback.
            Log.d("FCM", "Notification permission granted")
        } else {
            Log.d("FCM", "Notification permission denied")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be created before fetchFcmToken runs, because the token listener writes through
        // prefManager.prefs.
        prefManager = UserSessionPrefs(this)

        setContentView(getLayoutResourceId())
        // Must come after setContentView so the lookups find inflated views, and before
        // setupClickListeners, which uses the lateinit fields.
        initViews()
        setupClickListeners()
        fetchFcmToken()
        fetchSupportContact()
    }

    /**
     * Resolves the layout by name at runtime; getIdentifier returns 0 when no resource of that
     * name exists, so a renamed layout shows up only when setContentView runs.
     */
    private fun getLayoutResourceId(): Int =
        resources.getIdentifier("activity_login", "layout", packageName)

    /**
     * Request notification permission for Android 13+
     */
    private fun askNotificationPermission() {
        // Below API 33 notifications need no runtime permission, so nothing is requested there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                Log.d("FCM", "Notification permission already granted")
            } else {
                // The launcher is registered as a field initializer, which meets the Activity
                // Result rule that registration happens before the activity is started, so
                // launching from onCreate is allowed.
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    /**
     * Every view is found by its resource name instead of a generated id constant, so a missing or
     * renamed id shows up only when this runs, not at compile time.
     */
    private fun initViews() {
        etMobile = findViewById(resources.getIdentifier("etMobile", "id", packageName))
        etPassword = findViewById(resources.getIdentifier("etPassword", "id", packageName))
        etName = findViewById(resources.getIdentifier("etName", "id", packageName))
        etPin = findViewById(resources.getIdentifier("etPin", "id", packageName))
        etMobileSignup = findViewById(resources.getIdentifier("etMobileSignup", "id", packageName))
        etPinConfirm = findViewById(resources.getIdentifier("etPinConfirm", "id", packageName))
        passwordSection = findViewById(resources.getIdentifier("passwordSection", "id", packageName))
        signupSection = findViewById(resources.getIdentifier("signupSection", "id", packageName))
        btnAction = findViewById(resources.getIdentifier("btnAction", "id", packageName))
        btnForgotPassword = findViewById(resources.getIdentifier("btnForgotPassword", "id", packageName))
        tvLoginLink = findViewById(resources.getIdentifier("tvLoginLink", "id", packageName))
        tvHeaderTitle = findViewById(resources.getIdentifier("tvHeaderTitle", "id", packageName))
        tvHeaderSubtitle = findViewById(resources.getIdentifier("tvHeaderSubtitle", "id", packageName))
        ivHeaderIcon = findViewById<ImageView>(resources.getIdentifier("ivHeaderIcon", "id", packageName))
        btnWhatsApp = findViewById(resources.getIdentifier("btnWhatsApp", "id", packageName))
    }

    private fun setupClickListeners() {
        // The handler reads mode at click time, so whichever mode the last response set decides
        // which request is sent.
        btnAction.setOnClickListener {
            when (mode) {
                Mode.CHECK -> checkMobileAndProceed()
                Mode.LOGIN -> attemptLogin()
                Mode.SIGNUP -> attemptSignup()
            }
        }

        btnForgotPassword.setOnClickListener {
            handleForgotPassword()
        }

        btnWhatsApp.setOnClickListener {
            openWhatsAppDirectly()
        }

        tvLoginLink.setOnClickListener {
            goBackToLoginMode()
        }
    }

    // ─── Firebase FCM Token ───
    private fun fetchFcmToken() {
        askNotificationPermission()
        // The topic subscription and the token fetch are independent and asynchronous, and their
        // listeners may fire after the user has already pressed the button.
        FirebaseMessaging.getInstance().subscribeToTopic("demo_user")
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d("FCM", "Subscribed to topic: demo_user")
                }
            }
        // The token is stored under firebase_token, which performLogin, performSignup and
        // loginAfterSignupConflict read. If they run before this listener fires, they find no
        // token: login sends null and signup sends an empty string.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val token = task.result
                Log.d("FCM", "FCM token received")
                prefManager.prefs.edit().putString("firebase_token", token).apply()
            } else {
                Log.e("FCM", "Failed to get FCM token", task.exception)
            }
        }
    }

    // ─── Fetch Support Contact from API ───
    private fun fetchSupportContact() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // An empty map is posted. Only a successful response with non-null data updates
                // the field, and a missing whatsapp value stores an empty string.
                val response = RetrofitClient.apiService.getContact(emptyMap())
                if (response.isSuccessful && response.body()?.data != null) {
                    supportWhatsApp = response.body()?.data?.whatsapp ?: ""
                }
            } catch (e: Exception) {
                // Failures are only logged, which leaves supportWhatsApp blank so both help
                // actions show their unavailable toast.
                Log.e("Login", "Failed to fetch support contact: ${e.message}")
            }
        }
    }

    // ─── Mode 1: CHECK MOBILE ───
    private fun checkMobileAndProceed() {
        val mobile = etMobile.text.toString()

        // validateMobile shows its own toast, so a rejected number just returns with no request
        // sent.
        if (!validateMobile(mobile)) return

        val postMap = mapOf("mobile" to mobile)

        // Disabling the button stops repeated taps from starting parallel checks; both the
        // response handler and the catch block enable it again.
        showLoading(true, "Checking...")

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.checkMobile(postMap)

                // Views may only be touched on the main thread, hence the switch. lifecycleScope
                // cancels this work if the activity is destroyed first.
                withContext(Dispatchers.Main) {
                    handleCheckMobileResponse(response, mobile)
                }

            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    showLoading(false)
                    showToast("Network error: ${e.message}")
                }
            }
        }
    }

    /**
     * Maps the check result onto three outcomes: an existing Active account goes to LOGIN, a
     * missing account goes to SIGNUP, and any other existing account gets an inactive toast.
     */
    private fun handleCheckMobileResponse(
        response: Response<CheckMobileResponse>,
        mobile: String
    ) {
        // This runs while mode is still CHECK and restores the CONTINUE label, which is why the
        // branches below set btnAction.text again after they change mode.
        showLoading(false)
        if (response.isSuccessful && response.body() != null) {
            val data = response.body()?.data
            // A null data object counts as not existing, so a successful body without data leads
            // to SIGNUP. With exists=true and status null, the default Inactive reaches the
            // inactive toast; status "ACTIVE" matches because case is ignored.
            val exists = data?.exists == true
            val status = data?.status ?: "Inactive"
            val isActive = status.equals("Active", ignoreCase = true)

            if (exists && isActive) {
                // User exists → LOGIN MODE
                mode = Mode.LOGIN
                updateHeader("LOGIN", "Enter your password", R.drawable.ic_phone_white)
                passwordSection.visibility = View.VISIBLE
                signupSection.visibility = View.GONE
                btnAction.text = "LOGIN"
                etPassword.requestFocus()
            } else if (!exists) {
                // New user → SIGNUP MODE
                mode = Mode.SIGNUP
                updateHeader("SIGN UP", "Create your new account", R.drawable.ic_phone_white)
                passwordSection.visibility = View.GONE
                signupSection.visibility = View.VISIBLE
                // Copies the checked number into the signup field, because attemptSignup reads
                // that field instead of etMobile.
                etMobileSignup.setText(mobile)
                btnAction.text = "SIGN UP"
                etName.requestFocus()
            } else {
                // Exists but not active
                showToast("Account inactive. Contact support.")
            }
        } else {
            showToast("Check failed: ${response.message()}")
        }
    }

    // ─── Forgot Password ───
    private fun handleForgotPassword() {
        // Applies the same 10-character rule as validateMobile, but with its own messages and
        // focus handling.
        val mobile = etMobile.text.toString()

        // Mobile number root mein dalna zaroori hai
        if (mobile.isEmpty()) {
            showToast("Please enter your mobile number first")
            etMobile.requestFocus()
            return
        }

        if (mobile.length != 10) {
            showToast("Please enter a valid 10-digit mobile number")
            etMobile.requestFocus()
            return
        }

        // Checked before any request, so the user is not sent through a lookup that cannot end in
        // a chat.
        if (supportWhatsApp.isBlank()) {
            showToast("Support not available. Please try again later.")
            return
        }

        // Mobile enter kiya hai toh API se check karo user exists hai ya nahi
        showLoading(true, "Checking...")

        // Reuses the checkMobile endpoint. Unlike the CHECK flow, the account status is ignored
        // here and only exists matters.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.checkMobile(mapOf("mobile" to mobile))
                withContext(Dispatchers.Main) {
                    handleForgotPasswordResponse(response, mobile)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    showLoading(false)
                    showToast("Network error: ${e.message}")
                }
            }
        }
    }

    private fun handleForgotPasswordResponse(
        response: Response<CheckMobileResponse>,
        mobile: String
    ) {
        showLoading(false)
        if (response.isSuccessful && response.body() != null) {
            val data   = response.body()?.data
            val exists = data?.exists == true
            // Falls back to an empty string so the reset message template always has a value.
            val name = data?.name ?: ""

            if (exists) {
                // User account mila — WhatsApp kholo
                openWhatsAppForPasswordReset(mobile,name)
            } else {
                // Account nahi mila — Signup kar lo
                mode = Mode.SIGNUP
                // Makes the same SIGNUP switch as handleCheckMobileResponse; if the signup layout
                // changes, both places need the same update.
                updateHeader("SIGN UP", "Create your new account", R.drawable.ic_phone_white)
                passwordSection.visibility = View.GONE
                signupSection.visibility   = View.VISIBLE
                etMobileSignup.setText(mobile)
                btnAction.text = "SIGN UP"
                etName.requestFocus()
                showToast("Number not registered. Please sign up.")
            }
        } else {
            showToast("Check failed: ${response.message()}")
        }
    }

    // Seedho WhatsApp kholo — dialog nahi chahiye
    private fun openWhatsAppDirectly() {
        try {
            if (supportWhatsApp.isBlank()) {
                showToast("Support not available. Please try again later.")
                return
            }
            // Strips every non-digit so a formatted number fits the wa.me path; for example "+1
            // (555) 010-2000" becomes "15550102000".
            val number  = supportWhatsApp.replace("[^0-9]".toRegex(), "")
            val message = "Hi, I need help with Star Play app"
            // URLEncoder uses form encoding, so spaces in the message become "+" in the text
            // parameter.
            val url     = "https://wa.me/$number?text=" + URLEncoder.encode(message, "UTF-8")
            // If no installed app can view the link, startActivity throws and the catch shows a
            // toast.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            showToast("Could not open WhatsApp: ${e.message}")
        }
    }


    /**
     * Has no blank check of its own; it is reached only from handleForgotPasswordResponse, after
     * handleForgotPassword has already returned on a blank supportWhatsApp.
     */
    private fun openWhatsAppForPasswordReset(mobile: String,name:String) {
        try {
            val number = supportWhatsApp.replace("[^0-9]".toRegex(), "")
            // trimIndent removes the shared leading whitespace and the first and last blank lines,
            // leaving three lines whose newlines are then percent-encoded.
            val message = """
            Number: $mobile
            Name: $name
            I forgot my password
            """.trimIndent()
            val encodedMessage = URLEncoder.encode(message, "UTF-8")
            val url = "https://wa.me/$number?text=$encodedMessage"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            showToast("Could not open WhatsApp: ${e.message}")
        }
    }

    // ─── Mode 2: LOGIN ───
    private fun attemptLogin() {
        val mobile = etMobile.text.toString()
        val password = etPassword.text.toString()

        // The number is validated again because etMobile can change after the CHECK step.
        if (!validateMobile(mobile)) return
        if (!validatePassword(password)) return

        performLogin(mobile, password)
    }

    private fun performLogin(mobile: String, password: String) {
        showLoading(true, "Logging in...")

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Read inside the coroutine, so it is null if the token listener has not fired
                // yet.
                val firebaseToken = prefManager.prefs.getString("firebase_token", null)
                val request = LoginRequest(mobile, password, firebaseToken)
                val response = RetrofitClient.apiService.login(request)

                withContext(Dispatchers.Main) {
                    handleLoginResponse(response)
                }
            } catch (e: Exception) {
                // Any exception, including a failure to parse the body, shows the same generic
                // message.
                withContext(Dispatchers.Main) {
                    showLoading(false)
                    showToast("Server busy / network issue. Please try again.")
                }
            }
        }
    }

    /**
     * Non-2xx responses and empty bodies share one message. Only a body with success true and
     * non-null data saves the user and leaves the screen; otherwise the server's message or a
     * default is shown.
     */
    private fun handleLoginResponse(response: Response<LoginResponse>) {
        showLoading(false)

        if (!response.isSuccessful) {
            showToast("Server busy. Please try again in a moment.")
            return
        }

        val body = response.body()
        if (body == null) {
            showToast("Server busy. Please try again in a moment.")
            return
        }

        if (body.success && body.data != null) {

            val userData = body.data
            val displayName = userData.name
            val displayMobile = userData.mobile
            val displaybalance = userData.balance
            // The saved name, mobile, id and balance come from the server response, not from the
            // typed fields.
            prefManager.saveUser(displayName, displayMobile, userData.userId, displaybalance)

            showToast(body.message ?: "Login successful!")
            // navigateToHome finishes this activity, so going back from home does not return here.
            navigateToHome()
        } else {
            showToast(body.message ?: "Login failed")
        }
    }

    // ─── Mode 3: SIGNUP ───
    private fun attemptSignup() {
        val name = etName.text.toString()
        // The number comes from etMobileSignup, which the check or forgot-password step filled in,
        // not from etMobile.
        val mobile = etMobileSignup.text.toString()
        val pin = etPin.text.toString()

        if (!validateMobile(mobile)) return
        if (!validateName(name)) return
        if (!validatePin(pin)) return
        // The confirmation is compared only after the length checks, so a short PIN reports the
        // length error first.
        if (etPinConfirm.text.toString() != pin) {
            showToast("PINs do not match")
            return
        }

        performSignup(name, mobile, pin)
    }

    private fun performSignup(name: String, mobile: String, pin: String) {
        showLoading(true, "Signing up...")

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Signup sends an empty string when no token is stored, while the login paths send
                // null.
                val firebaseToken = prefManager.prefs.getString("firebase_token", null) ?: ""
                // The PIN is sent under the password key, which is why loginAfterSignupConflict
                // can log in with the same value.
                val postMap = mapOf(
                    "name" to name,
                    "mobile" to mobile,
                    "password" to pin,
                    "firebase_token" to firebaseToken
                )
                val response = RetrofitClient.apiService.register(postMap)

                withContext(Dispatchers.Main) {
                    handleSignupResponse(response, mobile, pin)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    showLoading(false)
                    showToast("Server busy / network issue. Please try again.")
                }
            }
        }
    }

    /**
     * Unlike handleLoginResponse, loading is hidden branch by branch, so the button stays disabled
     * through the auto-login that follows an already-registered reply.
     */
    private fun handleSignupResponse(response: Response<LoginResponse>, mobile: String, pin: String) {
        if (!response.isSuccessful) {
            showLoading(false)
            showToast("Server busy. Please try again in a moment.")
            return
        }

        val body = response.body()
        if (body == null) {
            showLoading(false)
            showToast("Server busy. Please try again in a moment.")
            return
        }

        if (body.success && body.data != null) {
            showLoading(false)
            val userData = body.data
            val displayName = userData.name
            val displayMobile = userData.mobile
            val displaybalance = userData.balance
            prefManager.saveUser(displayName, displayMobile, userData.userId, displaybalance)
            // Sets is_logged_in directly in prefs, in addition to what saveUser writes.
            prefManager.prefs.edit().putBoolean("is_logged_in", true).apply()

            showToast("Signup successful")
            navigateToHome()
        } else {
            val message = body.message ?: "Signup failed"

            // If "already registered" -> auto-login with entered PIN
            if (message.contains("already", ignoreCase = true)) {
                showLoading(true, "Signing in...")
                loginAfterSignupConflict(mobile, pin)
            } else {
                showLoading(false)
                showToast(message)
            }
        }
    }

    /**
     * A failed login and an exception both show the same toast and leave mode at SIGNUP; the user
     * goes back to CHECK through tvLoginLink or the back key.
     */
    private fun loginAfterSignupConflict(mobile: String, pin: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val firebaseToken = prefManager.prefs.getString("firebase_token", null)
                val request = LoginRequest(mobile, pin, firebaseToken)
                val response = RetrofitClient.apiService.login(request)

                withContext(Dispatchers.Main) {
                    // Hidden before the outcome is known, because both branches below end the
                    // loading state that handleSignupResponse left on.
                    showLoading(false)

                    val body = response.body()
                    if (response.isSuccessful && body?.success == true && body.data != null) {
                        val userData = body.data
                        val displayName = userData.name
                        val displayMobile = userData.mobile
                        val displaybalance = userData.balance
                        prefManager.saveUser(displayName, displayMobile, userData.userId, displaybalance)

                        showToast("Welcome!")
                        navigateToHome()
                    } else {
                        showToast("Already registered. Please login.")
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    showLoading(false)
                    showToast("Already registered. Please login.")
                }
            }
        }
    }

    // ─── Helper Functions ───

    private fun goBackToLoginMode() {
        // Hides both sections so only the number field remains, and clears the typed values so the
        // next check starts fresh.
        mode = Mode.CHECK
        updateHeader("ENTER NUMBER", "Enter your valid mobile number", R.drawable.ic_phone_white)
        passwordSection.visibility = View.GONE
        signupSection.visibility = View.GONE
        btnAction.text = "CONTINUE"

        etMobile.requestFocus()
        etMobile.text?.clear()
        etPassword.text?.clear()
        etName.text?.clear()
        etPin.text?.clear()
        etMobileSignup.text?.clear()
    }

    private fun navigateToHome() {
        // finish() takes this screen off the back stack once home is started.
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    private fun updateHeader(title: String, subtitle: String, iconRes: Int) {
        tvHeaderTitle.text = title
        tvHeaderSubtitle.text = subtitle
        ivHeaderIcon.setImageResource(iconRes)
    }

    /**
     * While loading, the button is disabled, shrunk to 75% over 180 ms and its text blanked.
     * Ending the load restores full size and the label for the current mode, so a caller that
     * changes mode afterwards has to set the text itself.
     */
    private fun showLoading(loading: Boolean, msg: String = "Please wait") {
        if (loading) {
            btnAction.isEnabled = false
            btnAction.animate().scaleX(0.75f).scaleY(0.75f).setDuration(180).start()
            btnAction.text = ""
        } else {
            btnAction.isEnabled = true
            btnAction.animate().scaleX(1f).scaleY(1f).setDuration(180).start()
            val label = when (mode) {
                Mode.CHECK  -> "CONTINUE"
                Mode.LOGIN  -> "LOGIN"
                Mode.SIGNUP -> "SIGN UP"
            }
            btnAction.text = label
        }
    }

    private fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    // ─── Validation ───
    private fun validateMobile(mobile: String): Boolean {
        // Only the length is checked: exactly 10 characters pass.
        if (mobile.length != 10) {
            showToast("Mobile number must be 10 digits")
            return false
        }
        return true
    }

    private fun validateName(name: String): Boolean {
        // Any name of at least 2 characters passes, for example "Al".
        if (name.length < 2) {
            showToast("Enter valid name")
            return false
        }
        return true
    }

    private fun validatePassword(password: String): Boolean {
        if (password.length < 4) {
            showToast("Password must be at least 4 characters")
            return false
        }
        return true
    }

    private fun validatePin(pin: String): Boolean {
        // Counts characters rather than digits, with the same 4-character minimum as
        // validatePassword.
        if (pin.length < 4) {
            showToast("PIN must be at least 4 digits")
            return false
        }
        return true
    }

    // ─── Back Press ───
    override fun onBackPressed() {
        // In CHECK, back asks for confirmation before finishAffinity closes every activity in this
        // task; in LOGIN or SIGNUP it returns to CHECK instead of leaving.
        when (mode) {
            Mode.CHECK -> {
                AlertDialog.Builder(this)
                    .setTitle("Exit App")
                    .setMessage("Are you sure you want to exit?")
                    .setPositiveButton("Yes") { _, _ ->
                        finishAffinity()
                    }
                    .setNegativeButton("No", null)
                    .show()
            }
            else -> goBackToLoginMode()
        }
    }
}
