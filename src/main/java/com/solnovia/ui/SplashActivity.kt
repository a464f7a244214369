/*
 * Shows a splash screen that animates a logo, app name and tagline into place while an update
 * check runs, then opens the home or login screen. Navigation is gated by two flags.
 * animationsDone is set 1100 ms after the combined animator ends. updateCheckDone is set by the
 * update callbacks, or right away when a saved download is still pending or running. Both paths
 * call tryNavigate, which proceeds only once both flags are true. onDestroy tears down the
 * animator, the pending runnable, the download receiver and the update dialogs.
 */
package com.solnovia.ui

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.bidding.AppUpdateDialog
import app.bidding.UserSessionPrefs
import com.solnovia.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {

    private lateinit var prefManager: UserSessionPrefs
    private lateinit var updateManager: AppUpdateDialog

    private lateinit var logoContainer: FrameLayout
    private lateinit var ivSplashLogo: ImageView
    private lateinit var tvAppName: TextView
    private lateinit var tvTagline: TextView

    private var splashAnimator: AnimatorSet? = null
    var navigateRunnable: Runnable? = null
    /**
     * Bound to the main looper so the delayed navigation runnable runs on the UI thread, where
     * starting an activity and finishing this one is allowed.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * One of the two navigation gates; it is flipped only by the update-check paths in
     * checkForUpdates.
     */
    private var updateCheckDone = false
    var animationsDone = false

    /**
     * Cubic Bézier control points (0.22,0.61) and (0.36,1) give a quick start and a long, soft
     * settle.
     */
    private val easeOut by lazy { PathInterpolator(0.22f, 0.61f, 0.36f, 1f) }
    private val easeStandard by lazy { PathInterpolator(0.25f, 0.1f, 0.25f, 1f) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        prefManager = UserSessionPrefs(this)
        updateManager = AppUpdateDialog(this)

        initViews()
        startAnimations()
        checkForUpdates()
    }

    private fun initViews() {
        logoContainer = findViewById(R.id.logoContainer)
        ivSplashLogo  = findViewById(R.id.ivSplashLogo)
        tvAppName     = findViewById(R.id.tvAppName)
        tvTagline     = findViewById(R.id.tvTagline)

        // Pre-offset for animation start state
        val offsetY = dp(36f)
        // These start values must equal the from-values in startAnimations, or the views jump on
        // the first frame.
        logoContainer.alpha        = 0f
        logoContainer.scaleX       = 0.88f
        logoContainer.scaleY       = 0.88f
        // Density-scaled offset: on a 3.0-density screen, 36 dp becomes 108 px.
        logoContainer.translationY = offsetY

        ivSplashLogo.scaleX = 0.92f
        ivSplashLogo.scaleY = 0.92f

        tvAppName.alpha        = 0f
        tvAppName.translationY = dp(18f)

        tvTagline.alpha        = 0f
        tvTagline.translationY = dp(14f)
    }

    private fun startAnimations() {
        // Recomputed with the same dp value as initViews, so the container starts from where
        // initViews placed it.
        val offsetY = dp(36f)

        // Phase 1: Logo container
        val containerAnim = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(logoContainer, View.ALPHA,        0f, 1f).apply {
                    duration = 780L; interpolator = easeOut
                },
                ObjectAnimator.ofFloat(logoContainer, View.TRANSLATION_Y, offsetY, 0f).apply {
                    duration = 780L; interpolator = easeOut
                },
                ObjectAnimator.ofFloat(logoContainer, View.SCALE_X, 0.88f, 1f).apply {
                    duration = 780L; interpolator = easeOut
                },
                ObjectAnimator.ofFloat(logoContainer, View.SCALE_Y, 0.88f, 1f).apply {
                    duration = 780L; interpolator = easeOut
                }
            )
        }

        // Phase 1b: Logo image scale
        val logoImgAnim = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(ivSplashLogo, View.SCALE_X, 0.92f, 1f).apply {
                    // Timeline: container 0–780 ms, logo 120–840, name 420–940, tagline 580–1060,
                    // so the whole set ends at about 1060 ms.
                    duration = 720L; startDelay = 120L; interpolator = easeOut
                },
                ObjectAnimator.ofFloat(ivSplashLogo, View.SCALE_Y, 0.92f, 1f).apply {
                    duration = 720L; startDelay = 120L; interpolator = easeOut
                }
            )
        }

        // Phase 2: App name
        val nameAnim = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(tvAppName, View.ALPHA, 0f, 1f).apply {
                    duration = 520L; startDelay = 420L; interpolator = easeStandard
                },
                ObjectAnimator.ofFloat(tvAppName, View.TRANSLATION_Y, tvAppName.translationY, 0f).apply {
                    duration = 520L; startDelay = 420L; interpolator = easeStandard
                }
            )
        }

        // Phase 3: Tagline
        val taglineAnim = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(tvTagline, View.ALPHA, 0f, 1f).apply {
                    duration = 480L; startDelay = 580L; interpolator = easeStandard
                },
                ObjectAnimator.ofFloat(tvTagline, View.TRANSLATION_Y, tvTagline.translationY, 0f).apply {
                    duration = 480L; startDelay = 580L; interpolator = easeStandard
                }
            )
        }

        splashAnimator = AnimatorSet().apply {
            playTogether(containerAnim, logoImgAnim, nameAnim, taglineAnim)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Holds the finished layout for 1100 ms, so navigation can happen no sooner
                    // than about 2160 ms after start.
                    navigateRunnable = Runnable {
                        animationsDone = true
                        tryNavigate()
                    }
                    mainHandler.postDelayed(navigateRunnable!!, 1100L)
                }
            })
            start()
        }
    }

    private fun checkForUpdates() {
        // Marks the check done only when the update was neither critical nor confirmed; the other
        // outcomes finish through onFinished.
        val onUpdateResult: (Boolean, Boolean) -> Unit = { isCritical, confirmed ->
            if (!confirmed && !isCritical) {
                updateCheckDone = true
                tryNavigate()
            }
        }
        updateManager.onFinished = {
            updateCheckDone = true
            tryNavigate()
        }
        val prefs = updateManager.prefs
        // Persisted download state decides whether a fresh update fetch is needed.
        if (prefs.getBoolean("download_in_progress", false)) {
            val downloadId = prefs.getLong("download_id", -1L)
            if (downloadId != -1L) {
                val downloadManager = updateManager.context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val cursor = downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
                var downloadActive = false
                // Each branch closes the cursor exactly once, whether or not a row or status
                // column exists.
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    if (columnIndex >= 0) {
                        val status = cursor.getInt(columnIndex)
                        cursor.close()
                        if (status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PENDING) {
                            downloadActive = true
                        }
                    } else {
                        cursor.close()
                    }
                } else {
                    cursor.close()
                }
                // A pending or running download needs no new update check
                if (downloadActive) {
                    // Passing (false, false) takes the done branch of onUpdateResult, so the
                    // splash moves on without fetching.
                    onUpdateResult(false, false)
                    return
                }
            }
            // Reached when no download id was saved or the saved download is no longer pending or
            // running; the stale state is cleared before fetching.
            updateManager.resetDownloadState()
        }
        // The fetch runs off the main thread; its result comes back through onUpdateResult or
        // onFinished.
        lifecycleScope.launch(Dispatchers.IO) {
            updateManager.fetchUpdateInfo(onUpdateResult)
        }
    }

    fun tryNavigate() {
        // Each path calls this, so whichever flag is set second triggers navigation. If the update
        // check finishes at 500 ms, navigation waits for the animation gate at about 2160 ms.
        if (animationsDone && updateCheckDone) navigateToNext()
    }

    private fun navigateToNext() {
        // A missing key defaults to false, so a fresh install goes to the login screen.
        val isLoggedIn = prefManager.prefs.getBoolean("is_logged_in", false)
        startActivity(if (isLoggedIn) Intent(this, HomeActivity::class.java)
        else Intent(this, LoginActivity::class.java))
        // Called right after startActivity so the custom fade replaces the default transition.
        overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out)
        finish()
    }

    override fun onDestroy() {
        // Cancelling fires onAnimationEnd, which can post a new runnable, so the runnable is
        // removed only after the cancel.
        splashAnimator?.cancel()
        splashAnimator = null
        navigateRunnable?.let { mainHandler.removeCallbacks(it) }
        navigateRunnable = null
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example when no download was started.
            updateManager.context.unregisterReceiver(updateManager.downloadReceiver)
        } catch (e: Exception) {
            // Failures while unregistering are ignored
        }
        updateManager.updateDialog?.dismiss()
        updateManager.downloadDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Converts dp to pixels with the screen density; for example, 18 dp at density 2.0 gives 36
     * px.
     */
    private fun dp(value: Float): Float = value * resources.displayMetrics.density
}
