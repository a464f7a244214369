/*
 * Shows a bottom sheet with support contact options. It shows a loading label first, then fetches
 * the contact details on the IO dispatcher. It picks a phone and a WhatsApp number, falling back
 * between the two and then to a bundled default. Back on the main thread it fills in the display
 * text and attaches the tap handlers. Until that fetch finishes, the call and WhatsApp rows have
 * no click listeners.
 */
package com.solnovia.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.solnovia.R
import com.solnovia.network.RetrofitClient
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object GetSupportBottomSheet {

    fun show(activity: AppCompatActivity) {
        val dialog = BottomSheetDialog(activity)
        val content = activity.layoutInflater.inflate(R.layout.bottom_sheet_get_support, null)
        dialog.setContentView(content)

        val tvDisplay = content.findViewById<TextView>(R.id.tvSupportPhoneDisplay)
        val rowCall = content.findViewById<View>(R.id.rowSupportCall)
        val rowWa = content.findViewById<View>(R.id.rowSupportWhatsapp)

        tvDisplay.text = activity.getString(R.string.support_loading_phone)
        dialog.show()

        // The coroutine runs in the activity's lifecycleScope, so it is cancelled when the
        // activity is destroyed; views are touched only inside the Main block below.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            var apiWhatsapp = ""
            var apiPhone = ""
            // A failed request, an unsuccessful body or a thrown exception all leave both values
            // blank, so the defaults below take over.
            try {
                val res = RetrofitClient.apiService.getContact(emptyMap())
                if (res.isSuccessful && res.body()?.success == true) {
                    val data = res.body()?.data
                    apiPhone = data?.phone?.trim().orEmpty()
                    apiWhatsapp = data?.whatsapp?.trim().orEmpty()
                }
            } catch (e: Exception) {
            }

            // Each number falls back to the other one, then to the bundled default
            val defaultPhone = activity.getString(R.string.default_contact_phone)
            // With apiPhone blank and apiWhatsapp "98 765", rawDial becomes "98 765"; only when
            // both are blank is defaultPhone used.
            val rawDial = apiPhone.ifBlank { apiWhatsapp }.ifBlank { defaultPhone }
            val rawWhatsapp = apiWhatsapp.ifBlank { apiPhone }.ifBlank { defaultPhone }

            val dialDigits = digitsOnly(rawDial)
            val waDigits = digitsOnly(rawWhatsapp)

            withContext(Dispatchers.Main) {
                // The display uses the raw value, not the stripped digits, so a leading plus sign
                // and the original spacing are kept.
                tvDisplay.text = formatInternationalDisplay(rawDial)
                rowCall.setOnClickListener { dialNumber(dialDigits, activity, it) }
                rowWa.setOnClickListener { openWhatsApp(waDigits, activity, it) }
            }
        }
    }

    private fun digitsOnly(value: String): String {
        // Strips everything but digits, including a plus sign, so "+91 98765-43210" becomes
        // "919876543210".
        return value.replace(Regex("[^0-9]"), "")
    }

    private fun formatInternationalDisplay(raw: String): String {
        val trimmed = raw.trim()
        if (trimmed.startsWith("+")) {
            return trimmed
        }
        val digits = digitsOnly(trimmed)
        // Input with no digits at all is shown unchanged rather than as a bare "+".
        if (digits.isEmpty()) {
            return trimmed
        }
        // A 10-digit number such as "98765 43210" becomes "+919876543210"; any other length just
        // gets "+" in front of its digits.
        return when {
            digits.length == 10 -> "+91$digits"
            else -> "+$digits"
        }
    }

    private fun dialNumber(phoneDigits: String, activity: AppCompatActivity, anchor: View) {
        if (phoneDigits.isBlank()) {
            Toast.makeText(activity, R.string.support_phone_unavailable, Toast.LENGTH_SHORT).show()
            return
        }
        try {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call;
            // the catch shows a toast if no app can handle the intent.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneDigits"))
            activity.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(activity, R.string.support_open_failed, Toast.LENGTH_SHORT).show()
        }
    }

    private fun openWhatsApp(phoneDigits: String, activity: AppCompatActivity, anchor: View) {
        if (phoneDigits.isBlank()) {
            Toast.makeText(activity, R.string.support_whatsapp_unavailable, Toast.LENGTH_SHORT).show()
            return
        }
        try {
            val text = activity.getString(R.string.support_whatsapp_prefill)
            // The prefilled message is URL-encoded so that spaces and symbols survive as the text
            // query parameter.
            val encoded = Uri.encode(text)
            val uri = Uri.parse("https://wa.me/$phoneDigits?text=$encoded")
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            Toast.makeText(activity, R.string.support_open_failed, Toast.LENGTH_SHORT).show()
        }
    }
}
