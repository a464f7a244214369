/*
 * Fills a navigation drawer's header and rows, marks the row for the current destination, and
 * sends row taps to a caller-supplied callback. bindStaticUi reads the stored user name and mobile
 * from shared preferences and sets each row's icon, title and optional subtitle through bindRow;
 * the logout row gets its own styling. applyHighlight keeps no state: it maps each row to the
 * destination ids that light it up and resets every other listed row. wireClicks passes each row's
 * destination id to onItem and then closes the drawer. Every view lookup tolerates a missing view,
 * so a layout without a given row just skips it.
 */
package com.solnovia.ui

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import com.solnovia.R

object NavDrawerSetup {

    fun bindStaticUi(root: NestedScrollView) {
        val ctx = root.context
        val prefs = ctx.getSharedPreferences("dream_matka_prefs", android.content.Context.MODE_PRIVATE)
        // Only a null value falls back to "User". A stored empty string is kept, which leaves the
        // header name blank and makes the initials "U".
        val name = prefs.getString("user_name", null) ?: "User"
        root.findViewById<TextView>(R.id.headerName)?.text = name
        root.findViewById<TextView>(R.id.headerMobile)?.text = prefs.getString("user_mobile", null) ?: ""
        // Uses the first character of the name in upper case, so "asha" gives "A".
        root.findViewById<TextView>(R.id.headerInitials)?.text = name.firstOrNull()?.uppercase() ?: "U"
        // The version shown is the string resource formatted with a fixed argument, not a value
        // read from the package.
        root.findViewById<TextView>(R.id.tvDrawerAppVersion)?.text = ctx.getString(R.string.drawer_app_version_fmt, "1.1")

        bindRow(root, R.id.drawerRowHome, R.drawable.ic_home, "Home", null)
        bindRow(root, R.id.drawerRowBids, R.drawable.ic_nav_my_bids, "My Bids", null)
        bindRow(root, R.id.drawerRowCharts, R.drawable.ic_nav_chart, "Charts", null)
        bindRow(root, R.id.drawerRowFunds, R.drawable.ic_nav_wallet, "Funds", null)
        bindRow(root, R.id.drawerRowBank, R.drawable.ic_nav_bank, "Bank Details", null)
        bindRow(root, R.id.drawerRowGameRate, R.drawable.ic_nav_rupee, "Game Rate", null)
        // Only these two rows get a subtitle. Passing null hides the subtitle view in bindRow.
        bindRow(root, R.id.drawerRowYoutube, R.drawable.ic_nav_youtube, "YouTube", "How to play tutorials")
        bindRow(root, R.id.drawerRowShare, R.drawable.ic_nav_share, "Share App", "Tell your friends")
        bindRow(root, R.id.drawerRowSettings, R.drawable.ic_nav_settings, "Settings", null)
        bindRow(root, R.id.drawerRowPassword, R.drawable.ic_nav_lock, "Change Password", null)
        bindLogoutRow(root, R.id.drawerRowLogout)
    }

    fun applyHighlight(root: NestedScrollView, selectedId: Int) {
        val ctx = root.context
        val tv = TypedValue()
        // With resolveRefs set to true, resourceId holds the theme's selectable background
        // drawable. Rows that are not active get it back, so they keep touch feedback after losing
        // the highlight.
        ctx.theme.resolveAttribute(android.R.attr.selectableItemBackground, tv, true)
        val ripple = tv.resourceId

        // Each drawer row paired with the navigation destinations that highlight it
        val rows = arrayOf(
            Pair(R.id.drawerRowHome, setOf(R.id.nav_home)),
            Pair(R.id.drawerRowBids, setOf(R.id.nav_winning)),
            Pair(R.id.drawerRowCharts, setOf(R.id.nav_charts)),
            Pair(R.id.drawerRowFunds, setOf(R.id.nav_wallet)),
            Pair(R.id.drawerRowBank, setOf(R.id.nav_bank)),
            Pair(R.id.drawerRowGameRate, setOf(R.id.nav_game_rate)),
            Pair(R.id.drawerRowYoutube, setOf(R.id.nav_youtube)),
            Pair(R.id.drawerRowShare, setOf(R.id.nav_share)),
            Pair(R.id.drawerRowSettings, setOf(R.id.nav_settings, R.id.nav_profile)),
            Pair(R.id.drawerRowPassword, setOf(R.id.nav_change_password)),
        )
        // If selectedId is nav_profile, the Settings row is highlighted because its set holds both
        // ids, and every other row is reset. An id found in no set leaves every listed row
        // unhighlighted. The logout row is not listed, so its background is never changed here.
        rows.forEach { (viewId, navIds) ->
            val row = root.findViewById<View>(viewId) ?: return@forEach
            val active = navIds.contains(selectedId)
            row.setBackgroundResource(if (active) R.drawable.drawer_row_highlight else ripple)
        }
    }

    fun wireClicks(
        root: NestedScrollView,
        drawerLayout: DrawerLayout,
        onItem: (Int) -> Unit
    ) {
        // The close button only closes the drawers and never calls onItem.
        root.findViewById<ImageButton?>(R.id.btnDrawerClose)?.setOnClickListener {
            drawerLayout.closeDrawers()
        }
        root.findViewById<View?>(R.id.drawerRowHome)?.setOnClickListener {
            // onItem runs before closeDrawers, so the callback fires while the drawer is still
            // open. The same order holds for every row below.
            onItem(R.id.nav_home)
            drawerLayout.closeDrawers()
        }
        root.findViewById<View?>(R.id.drawerRowBids)?.setOnClickListener {
            onItem(R.id.nav_winning)
            drawerLayout.closeDrawers()
        }
        root.findViewById<View?>(R.id.drawerRowCharts)?.setOnClickListener {
            onItem(R.id.nav_charts)
            drawerLayout.closeDrawers()
        }
        root.findViewById<View?>(R.id.drawerRowFunds)?.setOnClickListener {
            onItem(R.id.nav_wallet)
            drawerLayout.closeDrawers()
        }
        root.findViewById<View?>(R.id.drawerRowBank)?.setOnClickListener {
            onItem(R.id.nav_bank)
            drawerLayout.closeDrawers()
        }
        root.findViewById<View?>(R.id.drawerRowGameRate)?.setOnClickListener {
            onItem(R.id.nav_game_rate)
            drawerLayout.closeDrawers()
        }
        root.findViewById<View?>(R.id.drawerRowYoutube)?.setOnClickListener {
            onItem(R.id.nav_youtube)
            drawerLayout.closeDrawers()
        }
        root.findViewById<View?>(R.id.drawerRowShare)?.setOnClickListener {
            onItem(R.id.nav_share)
            drawerLayout.closeDrawers()
        }
        root.findViewById<View?>(R.id.drawerRowSettings)?.setOnClickListener {
            // A Settings tap always reports nav_settings, even though applyHighlight also lights
            // this row for nav_profile.
            onItem(R.id.nav_settings)
            drawerLayout.closeDrawers()
        }
        root.findViewById<View?>(R.id.drawerRowPassword)?.setOnClickListener {
            onItem(R.id.nav_change_password)
            drawerLayout.closeDrawers()
        }
        root.findViewById<View?>(R.id.drawerRowLogout)?.setOnClickListener {
            onItem(R.id.nav_logout)
            drawerLayout.closeDrawers()
        }
    }

    /**
     * Unlike bindRow, this leaves the subtitle view as the layout defines it. It overrides the
     * title colour and the icon tile background that the other rows keep.
     */
    private fun bindLogoutRow(root: NestedScrollView, rowId: Int) {
        val row = root.findViewById<View>(rowId) ?: return
        row.findViewById<ImageView>(R.id.drawerRowIcon)?.setImageResource(R.drawable.ic_nav_logout)
        row.findViewById<TextView>(R.id.drawerRowTitle)?.run {
            text = "Logout"
            setTextColor(Color.parseColor("#EF4444"))
        }
        row.findViewById<FrameLayout>(R.id.drawerIconTile)
            ?.setBackgroundResource(R.drawable.drawer_icon_tile_bg_red)
    }

    private fun bindRow(
        root: NestedScrollView,
        rowId: Int,
        iconRes: Int,
        title: String,
        subtitle: String?
    ) {
        // A missing row ends the call quietly, so the other rows still bind.
        val row = root.findViewById<View>(rowId) ?: return
        row.findViewById<ImageView>(R.id.drawerRowIcon)?.setImageResource(iconRes)
        row.findViewById<TextView>(R.id.drawerRowTitle)?.text = title
        val sub = row.findViewById<TextView?>(R.id.drawerRowSubtitle)
        // A non-null subtitle is shown, even if it is empty. A null subtitle uses GONE rather than
        // INVISIBLE, so the row collapses to a single line.
        if (subtitle != null) {
            sub?.apply {
                text = subtitle
                visibility = View.VISIBLE
            }
        } else {
            sub?.visibility = View.GONE
        }
    }
}
