package com.solnovia.ui

import android.os.Bundle
import com.solnovia.R

/** The user's deposits, newest first; WithdrawHistoryActivity lists withdrawals the same way. */
open class AddFundsHistoryActivity : BasePageActivity() {

    override val pageTitle = "DEPOSIT HISTORY"
    override val pageSubtitle = ""
    override val drawerMenuId = R.id.nav_wallet
    override val bottomMenuId = R.id.bottom_wallet
    open val mode = "deposit"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadWalletHistory(mapOf("mode" to mode))
    }

    override fun onPullToRefresh() {
        super.onPullToRefresh()
        loadWalletHistory(mapOf("mode" to mode))
    }
}
