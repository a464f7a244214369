/*
 * Base screen for pages that share a drawer, a bottom bar, a toolbar with a wallet balance, a
 * notification badge and a transaction list. onCreate binds views, wires the toolbar, drawer,
 * bottom bar and pull-to-refresh, then starts a background settings fetch; onResume reloads the
 * balance and unread count. Network calls run on the IO dispatcher and switch to Main before
 * touching views or fields. Drawer and bottom-bar clicks go through handleNavigation, which either
 * runs an in-place action or swaps to another page with navigateTo. A guard flag stops selection
 * changes made by code from being treated as user taps.
 */
package com.solnovia.ui

import android.app.Activity
import android.content.Context.MODE_PRIVATE
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solnovia.R
import com.solnovia.network.RetrofitClient
import com.solnovia.network.Transaction
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Subclasses supply the menu ids and texts. The view fields are usable only after initViews has
 * run in onCreate, so subclass code should read them from onCreate onward.
 */
abstract class BasePageActivity : AppCompatActivity() {
    lateinit var drawerLayout: DrawerLayout
    lateinit var navigationView: NestedScrollView
    lateinit var bottomNavigation: BottomNavigationView

    lateinit var toolbar: Toolbar
    lateinit var tvTitle: TextView
    lateinit var tvSubtitle: TextView
    lateinit var tvWalletBalance: TextView
    /**
     * The drawer header views are looked up inside navigationView and kept nullable, so every
     * write to them uses a safe call.
     */
    var headerBalance: TextView? = null
    private var headerName: TextView? = null
    private var headerMobile: TextView? = null
    private var headerInitials: TextView? = null
    private lateinit var notificationContainer: View
    private lateinit var tvNotificationBadge: TextView

    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var rvTransactions: RecyclerView
    lateinit var tvEmptyTransactions: TextView
    var contentContainer: ViewGroup? = null

    /**
     * Set to true while code changes bottomNavigation.selectedItemId. The item listener then skips
     * its animation and navigation, and only the selection is updated.
     */
    private var isSettingUpBottomNav = false

    // Share link fetched from API
    private var shareLink: String = ""

    /**
     * Filled by fetchSettings and read by openChartsFromDrawer. That method falls back to the
     * stored "website" setting while this is still blank.
     */
    private var websiteUrl: String = ""
    
    /**
     * Sends an empty parameter map. Fields change only when the response succeeds, the body
     * reports success and data is non-null. A missing shareLink becomes empty, and a website value
     * is trimmed before it is stored. Any exception leaves both fields as they were. The writes
     * happen on Main, so the click handlers that read these fields see them on the same thread.
     */
    private fun fetchSettings() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getSettings(emptyMap())
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null && body.success) {
                            val data = body.data
                            if (data != null) {
                                shareLink = data.shareLink ?: ""
                                websiteUrl = data.website?.trim() ?: ""
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Silent fail - share link will remain empty
            }
        }
    }

    /**
     * Used for the first bottom selection and to restore the selection after Help.
     */
    abstract val bottomMenuId: Int
    /**
     * Passed to the drawer highlight. onBackPressed uses it to choose between the Home and Wallet
     * pages.
     */
    abstract val drawerMenuId: Int
    abstract val pageTitle: String
    abstract val pageSubtitle: String
    /**
     * An overriding layout must still contain every id that initViews looks up.
     */
    open val pageLayoutId: Int get() = R.layout.activity_page_template

    /**
     * setContentView must come before initViews, and initViews before the setup calls that use the
     * bound fields. The title and subtitle set here replace the toolbar title set in setupToolbar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(pageLayoutId)
        fetchSettings() // Fetch share link from API
        initViews()
        setupToolbar()
        setupNavigationDrawer()
        setupBottomNavigation()
        setupRefresh()

        NavDrawerSetup.applyHighlight(navigationView, drawerMenuId)
        // The flag is raised so that setting the page's own item neither animates it nor navigates
        // away.
        isSettingUpBottomNav = true
        // A null from initialBottomSelection leaves the bar's default selection unchanged.
        initialBottomSelection()?.let { selectedId -> bottomNavigation.selectedItemId = selectedId }
        isSettingUpBottomNav = false

        tvTitle.text = pageTitle
        tvSubtitle.text = pageSubtitle

        animateBottomNavigation()
    }

    /**
     * Runs every time the page comes back to the front, for example after returning from
     * NotificationsActivity, so the balance and badge stay current.
     */
    override fun onResume() {
        super.onResume()
        refreshBalance()
        fetchNotificationCount()
    }

    /**
     * Sends the stored user_id and last_seen_notification_id, both defaulting to 0 when absent. A
     * missing unreadCount counts as 0, which hides the badge. Failures and exceptions leave the
     * badge as it was.
     */
    private fun fetchNotificationCount() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val sp = getSharedPreferences("dream_matka_prefs", MODE_PRIVATE)
                val lastSeenId = sp.getInt("last_seen_notification_id", 0)
                val response = RetrofitClient.apiService.getNotifications(
                    mapOf("user_id" to sp.getInt("user_id", 0).toString(), "last_seen_id" to lastSeenId.toString())
                )
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null && body.success) {
                            updateNotificationBadge(body.data?.unreadCount ?: 0)
                        }
                    }
                }
            } catch (e: Exception) {
                // Silent fail
            }
        }
    }

    /**
     * Hook run last in setupToolbar, after setSupportActionBar and the drawer toggle are in place.
     */
    open fun configureToolbarForPage() = Unit

    open fun initialBottomSelection(): Int? = bottomMenuId

    /**
     * The spinner stops at once; the balance arrives later from refreshBalance's coroutine.
     * Overrides that do longer work should clear isRefreshing themselves.
     */
    open fun onPullToRefresh() {
        refreshBalance()
        swipeRefresh.isRefreshing = false
    }

    /**
     * Binds views and fills the drawer header from stored user data.
     */
    private fun initViews() {
        drawerLayout = findViewById(R.id.drawerLayout)
        navigationView = findViewById(R.id.navigationView)
        bottomNavigation = findViewById(R.id.bottomNavigation)

        toolbar = findViewById(R.id.toolbar)
        tvTitle = findViewById(R.id.tvTitle)
        tvSubtitle = findViewById(R.id.tvSubtitle)
        tvWalletBalance = findViewById(R.id.tvWalletBalance)

        swipeRefresh = findViewById(R.id.swipeRefresh)
        rvTransactions = findViewById(R.id.rvTransactions)
        tvEmptyTransactions = findViewById(R.id.tvEmptyTransactions)
        contentContainer = findViewById(R.id.contentContainer)

        // The layout manager is set once here, so renderTransactions only needs to swap the
        // adapter.
        rvTransactions.layoutManager = LinearLayoutManager(this)

        // Notification bell click + badge
        notificationContainer = findViewById(R.id.notificationContainer)
        tvNotificationBadge = findViewById(R.id.tvNotificationBadge)
        notificationContainer.setOnClickListener {
            startActivity(Intent(this, NotificationsActivity::class.java))
        }

        // NavDrawerSetup.bindStaticUi gets the drawer view before the header fields are read from
        // it.
        NavDrawerSetup.bindStaticUi(navigationView)
        headerName = navigationView.findViewById(R.id.headerName)
        headerMobile = navigationView.findViewById(R.id.headerMobile)
        headerInitials = navigationView.findViewById(R.id.headerInitials)
        headerBalance = navigationView.findViewById(R.id.headerBalance)

        val sharedPref = getSharedPreferences("dream_matka_prefs", MODE_PRIVATE)
        val userName = sharedPref.getString("user_name", null) ?: "User"
        val userMobile = sharedPref.getString("user_mobile", null) ?: ""

        headerName?.text = userName
        headerMobile?.text = userMobile
        // An empty or missing stored name gives "U". Otherwise the first character is uppercased,
        // so a name starting with "r" shows "R".
        headerInitials?.text = userName.firstOrNull()?.toString()?.uppercase() ?: "U"
        // Placeholder shown until refreshBalance calls renderBalance.
        headerBalance?.text = "₹ 0.00"
    }

    private fun setupToolbar() {
        toolbar.title = pageTitle
        setSupportActionBar(toolbar)

        // The toggle ties the drawer to the toolbar's navigation icon. Both description strings
        // reuse R.string.app_name.
        val toggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            R.string.app_name,
            R.string.app_name
        )
        drawerLayout.addDrawerListener(toggle)
        // syncState draws the icon to match the drawer's current open or closed state.
        toggle.syncState()
        val navArrowDrawable: DrawerArrowDrawable = toggle.drawerArrowDrawable
        val navArrowPaint = navArrowDrawable.paint
        // The arrow paint is forced to white, and the drawable is redrawn only when the color
        // actually changes.
        if (Color.WHITE != navArrowPaint.color) {
            navArrowPaint.color = Color.WHITE
            navArrowDrawable.invalidateSelf()
        }

        configureToolbarForPage()
    }

    /**
     * An open drawer takes the first back press. Otherwise the page goes Home when it was opened
     * with from_home, when its drawer id is neither wallet nor bank, or when it is WalletActivity
     * itself. In every other case it goes to WalletActivity. For example, a bank page with
     * drawerMenuId nav_bank and no from_home goes back to Wallet.
     */
    override fun onBackPressed() {
        when {
            drawerLayout.isOpen -> {
                drawerLayout.closeDrawers()
            }
            else -> {
                if (intent.getBooleanExtra("from_home", false) ||
                    (drawerMenuId != R.id.nav_wallet && drawerMenuId != R.id.nav_bank) ||
                    this::class.java == WalletActivity::class.java) {
                    navigateTo(HomeActivity::class.java)
                } else {
                    navigateTo(WalletActivity::class.java)
                }
            }
        }
    }

    /**
     * Runs inside post so the bar's item views exist when the loop reads them. Child 0 is treated
     * as the item container; if it is not a ViewGroup, nothing animates. Every item starts
     * transparent and 60 px lower, then fades and rises to place over 400 ms.
     */
    private fun animateBottomNavigation() {
        bottomNavigation.alpha = 1f
        bottomNavigation.post {
            val bottomNavView = bottomNavigation.getChildAt(0) as? ViewGroup ?: return@post
            for (i in 0 until bottomNavView.childCount) {
                val child = bottomNavView.getChildAt(i)
                child.alpha = 0f
                child.translationY = 60f
                child.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(400L)
                    .setInterpolator(DecelerateInterpolator(1.5f))
                    .start()
            }
        }
    }

    /**
     * Matches the child view whose id equals the menu item id. That item shrinks to 92% over 80
     * ms, then grows back to full size over 120 ms in the end action. The loop stops after the
     * first match.
     */
    private fun animateNavItem(selectedItemId: Int) {
        val bottomNavView = bottomNavigation.getChildAt(0) as? ViewGroup ?: return
        for (i in 0 until bottomNavView.childCount) {
            val child = bottomNavView.getChildAt(i)
            if (child.id == selectedItemId) {
                child.animate()
                    .scaleX(0.92f)
                    .scaleY(0.92f)
                    .setDuration(80)
                    .setInterpolator(DecelerateInterpolator())
                    .withEndAction {
                        child.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(120)
                            .setInterpolator(DecelerateInterpolator())
                            .start()
                    }
                    .start()
                break
            }
        }
    }

    private fun setupNavigationDrawer() {
        // Logout is handled here directly; every other id goes to handleNavigation.
        NavDrawerSetup.wireClicks(navigationView, drawerLayout) { id ->
            if (id == R.id.nav_logout) {
                performLogout()
            } else {
                handleNavigation(id)
            }
        }
    }

    private fun setupBottomNavigation() {
        // Returning false keeps the previous item shown as selected.
        bottomNavigation.setOnItemSelectedListener { item ->
            if (!isSettingUpBottomNav) {
                animateNavItem(item.itemId)
                handleNavigation(item.itemId)
            }
            // The item is shown as selected, even when navigation is skipped, except Help: it opens
            // a sheet and leaves this page's own item selected.
            item.itemId != R.id.bottom_help
        }
    }

    private fun setupRefresh() {
        swipeRefresh.setOnRefreshListener {
            onPullToRefresh()
        }
    }

    /**
     * Action ids, such as YouTube, share, charts, logout and help, run their action and return
     * before any page change. All other ids are resolved by navPageFor, and a null result does
     * nothing.
     */
    private fun handleNavigation(itemId: Int) {
        val target: Class<*>? = when (itemId) {
            R.id.nav_home, R.id.bottom_home -> HomeActivity::class.java
            R.id.nav_youtube -> {
                openYoutubeTutorial()
                return
            }
            R.id.nav_share -> {
                shareApp()
                return
            }
            R.id.nav_charts -> {
                openChartsFromDrawer()
                return
            }
            R.id.nav_logout -> {
                performLogout()
                return
            }
            R.id.bottom_help -> {
                showGetSupportBottomSheet()
                return
            }
            else -> navPageFor(itemId)
        }

        target?.let { navigateTo(it) }
    }

    /**
     * Opening the current page's own class is a no-op. finish() closes this page, so pages replace
     * each other instead of piling up on the back stack.
     */
    private fun navigateTo(target: Class<*>) {
        if (this::class.java == target) return
        startActivity(Intent(this, target))
        finish()
    }

    /**
     * The URL comes from a string resource. Any exception from startActivity, such as having no
     * app to handle the link, shows a toast instead.
     */
    private fun openYoutubeTutorial() {
        val url = getString(R.string.drawer_youtube_default_url)
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            showToast("Could not open YouTube")
        }
    }

    /**
     * The API value is tried first, then the "website" entry in a separate preferences file. The
     * result is trimmed, and a blank URL shows a hint instead of opening anything.
     */
    private fun openChartsFromDrawer() {
        val url = websiteUrl.ifBlank {
            getSharedPreferences("app_settings_prefs", MODE_PRIVATE).getString("website", "") ?: ""
        }.trim()
        if (url.isBlank()) {
            showToast("Open Charts from a game card on the home screen.")
            return
        }
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            showToast("Could not open charts")
        }
    }

    private fun shareApp() {
        // Blank until fetchSettings has succeeded with a share link, so tapping share too early or
        // after a failed fetch shows this toast.
        if (shareLink.isBlank()) {
            showToast("Share link not available")
            return
        }
        try {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, "Star Games - Play & Win!")
                putExtra(Intent.EXTRA_TEXT, "Hey! Join Star Games and start winning today! Download now: $shareLink")
            }
            // The chooser lets the user pick the target app for the plain-text message.
            startActivity(Intent.createChooser(shareIntent, "Share via"))
        } catch (e: Exception) {
            showToast("Could not share")
        }
    }

    /**
     * After the sheet opens, the bar is set back to this page's item with the guard flag raised,
     * so the listener does not navigate. The flag is cleared in a posted runnable, so it stays
     * raised until work queued after the selection change has run.
     */
    private fun showGetSupportBottomSheet() {
        GetSupportBottomSheet.show(this)
        isSettingUpBottomNav = true
        bottomNavigation.selectedItemId = bottomMenuId
        bottomNavigation.post {
            isSettingUpBottomNav = false
        }
    }

    /**
     * For example, "125.50" becomes "₹125.50" in the toolbar, while renderBalance writes "₹
     * 125.50", with a space, in the drawer header.
     */
    open fun formatToolbarBalance(value: String): String = "₹$value"

    open fun renderBalance(balance: String?) {
        // A null balance shows as 0; surrounding spaces are trimmed. The text is otherwise shown
        // exactly as the server sent it.
        val clean = (balance ?: "0").trim()
        tvWalletBalance.text = formatToolbarBalance(clean)
        headerBalance?.text = "₹ $clean"
    }

    /**
     * With no stored mobile number, no request is made and the balance stays as it is. Failures
     * are ignored.
     */
    private fun refreshBalance() {
        val sharedPref = getSharedPreferences("dream_matka_prefs", MODE_PRIVATE)
        val mobile = sharedPref.getString("user_mobile", null) ?: return

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getWalletBalance(
                    mapOf("mobile" to mobile)
                )

                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null && body.success) {
                            renderBalance(body.data?.balance)
                        }
                    }
                }
            } catch (e: Exception) {
                // Silent fail
            }
        }
    }

    /**
     * Null and empty lists both show the empty message. Each non-empty call installs a new adapter
     * over the given list.
     */
    fun renderTransactions(transactions: List<Transaction>?) {
        if (transactions.isNullOrEmpty()) {
            tvEmptyTransactions.visibility = View.VISIBLE
            rvTransactions.visibility = View.GONE
            return
        }

        tvEmptyTransactions.visibility = View.GONE
        rvTransactions.visibility = View.VISIBLE
        rvTransactions.adapter = TransactionsAdapter(transactions)
    }

    /**
     * Shows the transactions in the order given.
     */
    inner class TransactionsAdapter(private val items: List<Transaction>) :
        RecyclerView.Adapter<TransactionsAdapter.TransactionViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_transaction, parent, false)
            return TransactionViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int = items.size

        inner class TransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val title: TextView = itemView.findViewById(R.id.tvTxnTitle)
            private val subtitle: TextView = itemView.findViewById(R.id.tvTxnSubtitle)
            private val date: TextView = itemView.findViewById(R.id.tvTxnDate)
            private val amount: TextView = itemView.findViewById(R.id.tvTxnAmount)
            private val status: TextView = itemView.findViewById(R.id.tvTxnStatus)
            private val icon: ImageView = itemView.findViewById(R.id.ivTxnIcon)
            /**
             * The icon's parent view is the colored circle. The amount block and then the status
             * block both set its background.
             */
            private val iconBg: View = icon.parent as View

            /**
             * Type, mode and status are compared in lowercase, so "Deposit" and "deposit" match
             * alike.
             */
            fun bind(txn: Transaction) {
                val type = txn.type?.lowercase() ?: ""
                val mode = txn.mode?.lowercase() ?: ""
                val statusKey = txn.status?.trim()?.lowercase() ?: ""
                val amountStr = txn.amount ?: "0"

                // A transaction counts as credit when type contains "received" or "deposit", or
                // mode contains "deposit" or "winning".
                val isCredit = type.contains("received") ||
                        type.contains("deposit") ||
                        mode.contains("deposit") ||
                        mode.contains("winning")

                val isDebit = mode.contains("withdraw")

                // Mode is checked before type. A mode of "deposit" with a type of "paid" gets the
                // title "Deposit" and a +₹ amount. An unmatched type is shown with its first
                // letter uppercased, and a null type shows "Transaction".
                title.text = when {
                    mode.contains("deposit") -> "Deposit"
                    mode.contains("withdraw") -> "Withdrawal"
                    mode.contains("winning") -> "Winning"
                    type.contains("received") -> "Received"
                    type.contains("paid") -> "Paid"
                    else -> txn.type?.replaceFirstChar { it.uppercase() } ?: "Transaction"
                }

                // Remarks longer than 40 characters are cut to 40 and followed by "...". An empty
                // remark shows "Fund transaction".
                val remarkText = (txn.remark ?: "").let { if (it.length > 40) it.take(40) + "..." else it }
                subtitle.text = if (remarkText.isEmpty()) "Fund transaction" else remarkText
                date.text = formatDateTime(txn.date ?: "", txn.time ?: "")

                // Every transaction that is not credit is shown in red with a minus sign and the
                // withdraw icon.
                if (isCredit) {
                    amount.text = "+₹$amountStr"
                    amount.setTextColor(Color.parseColor("#10B981"))
                    iconBg.setBackgroundResource(R.drawable.txn_icon_bg_green)
                    icon.setImageResource(R.drawable.ic_depo)
                } else if (isDebit) {
                    amount.text = "-₹$amountStr"
                    amount.setTextColor(Color.parseColor("#EF4444"))
                    iconBg.setBackgroundResource(R.drawable.txn_icon_bg_red)
                    icon.setImageResource(R.drawable.ic_withdrawicon)
                } else {
                    amount.text = "-₹$amountStr"
                    amount.setTextColor(Color.parseColor("#EF4444"))
                    iconBg.setBackgroundResource(R.drawable.txn_icon_bg_red)
                    icon.setImageResource(R.drawable.ic_withdrawicon)
                }

                // The status badge is set after the amount block, so its icon background wins. A
                // credit with status "pending" ends with an orange circle. Any status other than
                // success or pending, including an empty one, is shown as Rejected.
                when (statusKey) {
                    "success" -> {
                        status.text = "Success"
                        status.setBackgroundResource(R.drawable.status_badge_success)
                        iconBg.setBackgroundResource(R.drawable.txn_icon_bg_green)
                    }
                    "pending" -> {
                        status.text = "Pending"
                        status.setBackgroundResource(R.drawable.status_badge_pending)
                        iconBg.setBackgroundResource(R.drawable.txn_icon_bg_orange)
                    }
                    else -> {
                        status.text = "Rejected"
                        status.setBackgroundResource(R.drawable.status_badge_failed)
                        iconBg.setBackgroundResource(R.drawable.txn_icon_bg_red)
                    }
                }
            }

            /**
             * Expects a year-month-day date and an hour:minute time. For example, "yyyy-03-05"
             * with "14:07:00" gives "Mar 5, yyyy • 2:07 PM". Hour 0 shows as 12 AM and hour 12 as
             * 12 PM. A month outside 1 to 12 keeps its raw text. A date without three parts, or a
             * non-numeric field, falls back to the raw date, a bullet and the raw time.
             */
            private fun formatDateTime(dateStr: String, timeStr: String): String {
                return try {
                    val parts = dateStr.split("-")
                    if (parts.size == 3) {
                        val month = arrayOf("Jan", "Feb", "Mar", "Apr", "May", "Jun",
                            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
                        val monthIdx = parts[1].toInt() - 1
                        val monthName = if (monthIdx in 0..11) month[monthIdx] else parts[1]
                        val day = parts[2].toInt()
                        val year = parts[0]

                        val timeParts = timeStr.split(":")
                        val timeFormatted = if (timeParts.size >= 2) {
                            var hour = timeParts[0].toInt()
                            val minute = timeParts[1]
                            val period = if (hour >= 12) "PM" else "AM"
                            hour = when {
                                hour > 12 -> hour - 12
                                hour == 0 -> 12
                                else -> hour
                            }
                            "$hour:$minute $period"
                        } else timeStr

                        "$monthName $day, $year • $timeFormatted"
                    } else {
                        "$dateStr • $timeStr"
                    }
                } catch (e: Exception) {
                    "$dateStr • $timeStr"
                }
            }
        }
    }

    /**
     * Uses a short toast. Subclasses call this as well as the navigation helpers.
     */
    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Counts above 99 show "99+"; zero or a negative count hides the badge.
     */
    private fun updateNotificationBadge(count: Int) {
        if (count > 0) {
            tvNotificationBadge.visibility = View.VISIBLE
            tvNotificationBadge.text = if (count > 99) "99+" else count.toString()
        } else {
            tvNotificationBadge.visibility = View.GONE
        }
    }
}

/** The page that a drawer or bottom-bar id opens, for the ids that open one page each; null for the others. */
internal fun navPageFor(itemId: Int): Class<*>? = when (itemId) {
    // The profile and settings drawer entries open the same page.
    R.id.nav_profile, R.id.nav_settings -> ProfileActivity::class.java
    R.id.nav_passbook -> PassbookActivity::class.java
    R.id.nav_wallet, R.id.bottom_wallet -> WalletActivity::class.java
    R.id.nav_winning, R.id.bottom_winning -> WinningActivity::class.java
    R.id.nav_notice -> NoticeBoardActivity::class.java
    R.id.nav_bank -> BankDetailsActivity::class.java
    R.id.nav_game_rate, R.id.bottom_game_rate -> GameRatesActivity::class.java
    R.id.nav_change_password -> ChangePasswordActivity::class.java
    else -> null
}

/**
 * Clears every key in the user preferences file, including the user id, mobile number and last
 * seen notification id. apply() writes the change in the background. The new-task and clear-task
 * flags start LoginActivity on a fresh task with no earlier pages behind it.
 */
internal fun Activity.performLogout() {
    val sharedPref = getSharedPreferences("dream_matka_prefs", MODE_PRIVATE)
    sharedPref.edit().clear().apply()
    val intent = Intent(this, LoginActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    startActivity(intent)
    finish()
}
