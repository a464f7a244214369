/*
 * Shows and edits the signed-in user's profile inside the base page's content container. onCreate
 * first fills the page from the locally stored session name and mobile, then asks the server for
 * the full profile on an IO coroutine. When that reply succeeds, it overwrites the header, form
 * fields, join date and status. Saving checks the form, posts the mobile, the name and an optional
 * email, and on success writes the name back to the session preferences and the header. Every
 * network result switches to the main thread before any view is touched.
 */
package com.solnovia.ui

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.bidding.UserSessionPrefs
import com.solnovia.R
import com.solnovia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileActivity : BasePageActivity() {

    override val pageTitle: String = "My Profile"
    override val pageSubtitle: String = "View and edit your details"
    override val drawerMenuId: Int = R.id.nav_settings
    override val bottomMenuId: Int = R.id.bottom_home

    private lateinit var prefManager: UserSessionPrefs
    private lateinit var tvProfileInitial: TextView
    private lateinit var tvProfileName: TextView
    private lateinit var tvProfileMobile: TextView
    private lateinit var etProfileName: EditText
    private lateinit var etProfileEmail: EditText
    private lateinit var etProfileMobile: EditText
    private lateinit var tvJoinedDate: TextView
    private lateinit var tvAccountStatus: TextView
    private lateinit var btnSaveProfile: Button
    private var loadingOverlay: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both setupUI and fetchProfile read prefManager, so it has to be assigned before either
        // call.
        prefManager = UserSessionPrefs(this)

        // The views are bound here, before fetchProfile's coroutine writes into them.
        setupUI()
        fetchProfile()
    }

    private fun setupUI() {
        // With no container, the method returns before inflating or binding any view.
        val contentContainer = contentContainer ?: return
        // Clears earlier content so the profile layout becomes the container's only child.
        contentContainer.removeAllViews()

        // Inflating with attachToRoot false uses the container for layout params but leaves the
        // explicit addView to the next line.
        val inflatedView = LayoutInflater.from(this).inflate(R.layout.activity_profile, contentContainer, false)
        contentContainer.addView(inflatedView)

        // Bind views
        tvProfileInitial = inflatedView.findViewById(R.id.tvProfileInitial)
        tvProfileName = inflatedView.findViewById(R.id.tvProfileName)
        tvProfileMobile = inflatedView.findViewById(R.id.tvProfileMobile)
        etProfileName = inflatedView.findViewById(R.id.etProfileName)
        etProfileEmail = inflatedView.findViewById(R.id.etProfileEmail)
        etProfileMobile = inflatedView.findViewById(R.id.etProfileMobile)
        tvJoinedDate = inflatedView.findViewById(R.id.tvJoinedDate)
        tvAccountStatus = inflatedView.findViewById(R.id.tvAccountStatus)
        btnSaveProfile = inflatedView.findViewById(R.id.btnSaveProfile)

        val name = prefManager.getName() ?: "User"
        val mob = prefManager.getMobile() ?: ""

        // A name of "ravi" shows "R"; an empty stored name has no first character and falls back
        // to "U".
        tvProfileInitial.text = name.firstOrNull()?.uppercase() ?: "U"
        tvProfileName.text = name
        // The prefix is always shown, so an empty mobile displays as "+91 ".
        tvProfileMobile.text = "+91 $mob"
        etProfileName.setText(name)
        etProfileMobile.setText(mob)

        btnSaveProfile.setOnClickListener { saveProfile() }
    }

    private fun fetchProfile() {
        // Without a stored mobile no request is sent, and the page keeps the local values set in
        // setupUI.
        val mob = prefManager.getMobile() ?: return

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val resp = RetrofitClient.apiService.getProfile(mapOf("mobile" to mob))
                withContext(Dispatchers.Main) {
                    // Both the HTTP status and the body's success flag must pass; any other reply
                    // leaves the views as they are.
                    if (resp.isSuccessful && resp.body()?.success == true) {
                        val data = resp.body()?.data ?: return@withContext
                        // The name falls back from the server value to the stored name, then to
                        // "User".
                        val fetchedName = data.name ?: prefManager.getName() ?: "User"
                        val fetchedEmail = data.email ?: ""
                        val joined = data.joinedDate ?: "--"
                        val status = data.status ?: "Active"

                        tvProfileInitial.text = fetchedName.firstOrNull()?.uppercase() ?: "U"
                        tvProfileName.text = fetchedName
                        etProfileName.setText(fetchedName)
                        etProfileEmail.setText(fetchedEmail)
                        tvJoinedDate.text = joined
                        tvAccountStatus.text = status

                        // Matching ignores case, so "Blocked" turns red; any unlisted status is
                        // grey. Each colour is a fully opaque ARGB int.
                        val statusColor = when (status.lowercase()) {
                            "active" -> 0xFF10B981.toInt()
                            "inactive", "blocked" -> 0xFFEF4444.toInt()
                            else -> 0xFF6b7280.toInt()
                        }
                        tvAccountStatus.setTextColor(statusColor)
                    }
                }
            } catch (e: Exception) { /* ignore profile load failure */ }
        }
    }

    private fun saveProfile() {
        // Trimming makes a name of only spaces fail the length check below.
        val name = etProfileName.text?.toString()?.trim() ?: ""
        val email = etProfileEmail.text?.toString()?.trim() ?: ""
        val mob = prefManager.getMobile() ?: return

        // "A" is rejected and "Al" is accepted.
        if (name.length < 2) {
            showToast("Enter a valid name")
            return
        }
        // An empty email passes and is left out of the request body.
        if (email.isNotEmpty() && !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showToast("Enter a valid email address")
            return
        }

        // The button stays disabled while the request is in flight, and both the reply path and
        // the exception path enable it again.
        btnSaveProfile.isEnabled = false
        btnSaveProfile.text = "Saving..."

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The mobile comes from the preferences, not from etProfileMobile, so edits to
                // that field are not sent.
                val body = mutableMapOf<String, String>("mobile" to mob, "name" to name)
                if (email.isNotEmpty()) body["email"] = email

                val resp = RetrofitClient.apiService.updateProfile(body)
                withContext(Dispatchers.Main) {
                    btnSaveProfile.isEnabled = true
                    btnSaveProfile.text = "Save Changes"

                    // On success the name is stored directly under the "user_name" key and the
                    // header is refreshed.
                    if (resp.isSuccessful && resp.body()?.success == true) {
                        showToast("Profile updated successfully")
                        // Update local pref name
                        prefManager.prefs.edit().putString("user_name", name).apply()
                        // Update header display
                        tvProfileInitial.text = name.firstOrNull()?.uppercase() ?: "U"
                        tvProfileName.text = name
                    } else {
                        // The server's message is shown when present; otherwise a generic text is
                        // shown.
                        val msg = resp.body()?.message ?: "Failed to update profile"
                        showToast(msg)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    btnSaveProfile.isEnabled = true
                    btnSaveProfile.text = "Save Changes"
                    showToast("Network error. Please try again.")
                }
            }
        }
    }

}
