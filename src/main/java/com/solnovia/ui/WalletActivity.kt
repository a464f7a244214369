/*
 * Builds the wallet page on top of BasePageActivity. It swaps the page content for five action
 * cards, fades them in one after another, and opens a separate screen from each card after a short
 * press bounce. The wallet balance is requested from the API in onCreate and again in every
 * onResume, and the result goes to renderBalance or to a toast. prefManager must be set before
 * fetchBalance runs, and the cards are only touched by code that setupWalletUI schedules after it
 * has assigned them.
 */
package com.solnovia.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.cardview.widget.CardView
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.solnovia.R
import com.solnovia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.bidding.UserSessionPrefs

class WalletActivity : BasePageActivity() {

    override val pageTitle: String = "MANAGE FUNDS"
    override val pageSubtitle: String = ""
    override val drawerMenuId: Int = R.id.nav_wallet
    override val bottomMenuId: Int = R.id.bottom_wallet
    override val pageLayoutId: Int = R.layout.activity_page_template_wallet

    /**
     * Assigned in onCreate before the first fetchBalance call, because fetchBalance reads the
     * mobile number from it.
     */
    private lateinit var prefManager: UserSessionPrefs
    /**
     * The cards are assigned in setupWalletUI. If contentContainer is null they stay unassigned,
     * but then the animation and listeners that read them are never set up either.
     */
    private lateinit var cardAddFunds: CardView
    private lateinit var cardWithdrawFunds: CardView
    private lateinit var cardBankDetails: CardView
    private lateinit var cardAddHistory: CardView
    private lateinit var cardWithdrawHistory: CardView

    /**
     * Only trims the text, so " 120.50 " becomes "120.50"; no other formatting is applied.
     */
    override fun formatToolbarBalance(value: String): String {
        return value.trim()
    }

    override fun configureToolbarForPage() {
        // toolbar.parent is a ViewParent, so the background is set only when it is actually a
        // View.
        toolbar.parent.let { parent ->
            if (parent is android.view.View) {
                parent.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            }
        }
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.primary))
        // The toggle's arrow takes no tint, so its own colour is set.
        (toolbar.navigationIcon as? DrawerArrowDrawable)?.color = ContextCompat.getColor(this, R.color.primary)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefManager = UserSessionPrefs(this)

        setupWalletUI()
        // onResume also calls fetchBalance and runs right after onCreate, so a fresh launch sends
        // two balance requests.
        fetchBalance()
        
        // Hide the transaction list and its empty state on this page
        hideHistory()
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the page comes back to the front, so the balance is read again after any
        // screen opened from here closes.
        fetchBalance()
    }

    private fun setupWalletUI() {
        // Without a container the page gets no cards, no entry animation and no click listeners.
        val container = contentContainer ?: return
        container.removeAllViews()

        // Inflating with the container but attachToRoot false gives the view the container's
        // layout params, and addView then attaches it.
        val view = LayoutInflater.from(this).inflate(R.layout.view_wallet_actions, container, false)
        container.addView(view)

        cardAddFunds = view.findViewById(R.id.cardAddFunds)
        cardWithdrawFunds = view.findViewById(R.id.cardWithdrawFunds)
        cardAddHistory = view.findViewById(R.id.cardAddHistory)
        cardWithdrawHistory = view.findViewById(R.id.cardWithdrawHistory)
        cardBankDetails = view.findViewById(R.id.cardBankDetails)

        // These start values match the from values in animateCardIn, so the cards stay invisible
        // until their animation begins and do not jump.
        val cards = arrayOf(cardAddFunds, cardWithdrawFunds, cardBankDetails, cardAddHistory, cardWithdrawHistory)
        for (card in cards) {
            card.alpha = 0f
            card.scaleX = 0.8f
            card.scaleY = 0.8f
            card.translationY = 40f
        }

        
        // After this 150 ms pause the stagger begins: the last card starts at 150 + 4 × 80 = 470
        // ms and settles at 470 + 350 = 820 ms.
        Handler(Looper.getMainLooper()).postDelayed({
            animateCards()
        }, 150)


        // Add Funds -> open Add Funds
        cardAddFunds.setOnClickListener {
            onAddFundsClick(it)
        }

        // Withdraw Funds -> open Withdraw Funds
        cardWithdrawFunds.setOnClickListener {
            onWithdrawFundsClick(it)
        }

        // Deposit History -> open Add Funds History
        cardAddHistory.setOnClickListener {
            onAddHistoryClick(it)
        }

        // Withdraw History -> open Withdraw History
        cardWithdrawHistory.setOnClickListener {
            onWithdrawHistoryClick(it)
        }

        // Bank Details
        cardBankDetails.setOnClickListener {
            onBankDetailsClick(it)
        }
    }

    /**
     * Runs after setupWalletUI, so the inherited transaction list and its empty-state text stay
     * hidden on this page.
     */
    private fun hideHistory() {
        tvEmptyTransactions.visibility = View.GONE
        rvTransactions.visibility = View.GONE
    }


    /**
     * The bounce takes 200 ms (two 100 ms halves), but the activity starts at 150 ms, so the new
     * screen opens before the bounce ends. The other four handlers follow the same pattern.
     */
    private fun onWithdrawFundsClick(view: View) {
        animateClick(view)
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(this, WithdrawFundsActivity::class.java))
        }, 150)
    }

    fun onAddHistoryClick(view: View) {
        animateClick(view)
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(this, AddFundsHistoryActivity::class.java))
        }, 150)
    }

    private fun onAddFundsClick(view: View) {
        animateClick(view)
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(this, AddFundsActivity::class.java))
        }, 150)
    }

    fun onBankDetailsClick(view: View) {
        animateClick(view)
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(this, BankDetailsActivity::class.java))
        }, 150)
    }


    private fun onWithdrawHistoryClick(view: View) {
        animateClick(view)
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(this, WithdrawHistoryActivity::class.java))
        }, 150)
    }

    private fun fetchBalance() {
        // With no stored mobile number, no request is made and no message is shown.
        val mobile = prefManager.getMobile() ?: return

        // The request runs on the IO dispatcher, and every UI update switches back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                withContext(Dispatchers.Main) {
                    // Non-2xx responses show the HTTP code. A null body or success false shows the
                    // server message or a fallback. A successful response passes the balance on
                    // even if data or balance is null.
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null && body.success) {
                            renderBalance(body.data?.balance)
                        } else {
                            showToast(body?.message ?: "Could not fetch wallet")
                        }
                    } else {
                        showToast("Wallet fetch failed: " + response.code())
                    }
                }
            } catch (e: Exception) {
                // Any exception thrown by the request or its handling ends up here and shows a
                // generic network message.
                withContext(Dispatchers.Main) {
                    showToast("Network error while fetching wallet balance")
                }
            }
        }
    }

    /**
     * Fades a card in, grows it from 80% to full size and lifts it 40 px over 350 ms. Overshoot
     * tension 1.2 lets it briefly pass full size before settling.
     */
    private fun animateCardIn(view: View) {
        val alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f)
        val translateY = ObjectAnimator.ofFloat(view, "translationY", 40f, 0f)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(alpha, scaleX, scaleY, translateY)
        animatorSet.duration = 350
        animatorSet.interpolator = OvershootInterpolator(1.2f)
        animatorSet.start()
    }

    private fun animateCards() {
        val cards = arrayOf(
            cardAddFunds,
            cardWithdrawFunds,
            cardBankDetails,
            cardAddHistory,
            cardWithdrawHistory
        )
        // The delays are index × 80 ms, so the cards start at 0, 80, 160, 240 and 320 ms, in the
        // same order as the array built in setupWalletUI.
        cards.forEachIndexed { i, card ->
            Handler(Looper.getMainLooper()).postDelayed(
                { animateCardIn(card) },
                (i * 80).toLong()
            )
        }
    }

    /**
     * Shrinks the view to 95% in 100 ms, then brings it back to 100% in 100 ms with overshoot
     * tension 2. playSequentially makes the grow step wait for the shrink step.
     */
    private fun animateClick(view: View) {
        val scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.95f)
        val scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.95f)
        val scaleUpX = ObjectAnimator.ofFloat(view, "scaleX", 0.95f, 1f)
        val scaleUpY = ObjectAnimator.ofFloat(view, "scaleY", 0.95f, 1f)

        scaleDownX.duration = 100
        scaleDownY.duration = 100
        scaleUpX.duration = 100
        scaleUpY.duration = 100

        scaleUpX.interpolator = OvershootInterpolator(2f)
        scaleUpY.interpolator = OvershootInterpolator(2f)

        val scaleDown = AnimatorSet()
        scaleDown.playTogether(scaleDownX, scaleDownY)

        val scaleUp = AnimatorSet()
        scaleUp.playTogether(scaleUpX, scaleUpY)

        val bounce = AnimatorSet()
        bounce.playSequentially(scaleDown, scaleUp)
        bounce.start()
    }

}
