/*
 * Shows a change-password form inside the base page's content container, checks the three entries
 * locally, then sends the stored user id with the current and new password to the server. setupUI
 * inflates the form and wires the button to validateAndSubmit. That method stops at the first
 * failed check and focuses the field concerned; only when every check passes does it call
 * changePassword. changePassword runs the request on the IO dispatcher with the spinner shown and
 * the button disabled, then switches to the main thread to restore both and report the outcome.
 */
package com.solnovia.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import com.solnovia.R
import com.solnovia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChangePasswordActivity : BasePageActivity() {

    override val pageTitle = "Change Password"
    override val pageSubtitle = "Update your password"
    override val drawerMenuId = R.id.nav_change_password
    override val bottomMenuId = R.id.bottom_home

    private lateinit var etCurrentPassword: EditText
    private lateinit var etNewPassword: EditText
    private lateinit var etConfirmPassword: EditText
    private lateinit var btnChangePassword: Button
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupUI()
    }

    private fun setupUI() {
        // If the base page supplies no container, nothing is inflated and no click handler is
        // attached.
        val container = contentContainer ?: return

        // Clears whatever the container already holds so the form is its only child.
        container.removeAllViews()

        // Passing false leaves attaching to the explicit addView below, while the container still
        // supplies the layout parameters.
        val view = LayoutInflater.from(this)
            .inflate(R.layout.activity_change_password, container, false)
        container.addView(view)

        // Initialize views
        etCurrentPassword = view.findViewById(R.id.etCurrentPassword)
        etNewPassword = view.findViewById(R.id.etNewPassword)
        etConfirmPassword = view.findViewById(R.id.etConfirmPassword)
        btnChangePassword = view.findViewById(R.id.btnChangePassword)
        progressBar = view.findViewById(R.id.progressBar)

        // Setup button click listener
        btnChangePassword.setOnClickListener {
            validateAndSubmit()
        }
    }

    private fun validateAndSubmit() {
        val currentPassword = etCurrentPassword.text.toString()
        val newPassword = etNewPassword.text.toString()
        val confirmPassword = etConfirmPassword.text.toString()

        // Validate current password
        if (currentPassword.isEmpty()) {
            showToast("Please enter current password")
            etCurrentPassword.requestFocus()
            return
        }

        // Validate new password
        if (newPassword.isEmpty()) {
            showToast("Please enter new password")
            etNewPassword.requestFocus()
            return
        }

        // Length counts characters, so "abcd" passes while "abc" stops here.
        if (newPassword.length < 4) {
            showToast("New password must be at least 4 characters")
            etNewPassword.requestFocus()
            return
        }

        // Validate confirm password
        if (confirmPassword.isEmpty()) {
            showToast("Please confirm new password")
            etConfirmPassword.requestFocus()
            return
        }

        if (newPassword != confirmPassword) {
            showToast("Passwords do not match")
            etConfirmPassword.requestFocus()
            return
        }

        // This check only runs after the two new entries match, so current "abcd" with new and
        // confirm both "abcd" passes every earlier check and stops here.
        if (currentPassword == newPassword) {
            showToast("New password must be different from current password")
            etNewPassword.requestFocus()
            return
        }

        // Call API
        changePassword(currentPassword, newPassword)
    }

    private fun changePassword(currentPassword: String, newPassword: String) {
        progressBar.visibility = View.VISIBLE
        // While disabled, the button cannot start a second request until this one finishes.
        btnChangePassword.isEnabled = false

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val sharedPref = getSharedPreferences("dream_matka_prefs", Context.MODE_PRIVATE)
                // Returns 0 when no user id has been stored, and the request then goes out with
                // "0".
                val userId = sharedPref.getInt("user_id", 0)

                val response = RetrofitClient.apiService.changePassword(
                    mapOf(
                        "user_id" to userId.toString(),
                        "current_password" to currentPassword,
                        "new_password" to newPassword
                    )
                )

                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    btnChangePassword.isEnabled = true

                    // Success needs both an HTTP success code and a body whose success flag is
                    // true; a successful code with success false or an empty body shows the
                    // server's message, or the fallback text.
                    if (response.isSuccessful && response.body()?.success == true) {
                        showToast("Password changed successfully!")
                        // Clear fields
                        etCurrentPassword.text.clear()
                        etNewPassword.text.clear()
                        etConfirmPassword.text.clear()
                        // Close the screen after a short delay
                        btnChangePassword.postDelayed({
                            finish()
                        }, 1500)
                    } else {
                        showToast(response.body()?.message ?: "Failed to change password")
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    btnChangePassword.isEnabled = true
                    showToast("Network error. Please try again.")
                }
            }
        }
    }
}
