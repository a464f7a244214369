package com.solnovia.ui

import android.os.CountDownTimer
import androidx.core.content.ContextCompat
import com.solnovia.R

/**
 * Ticks once per second.
 */
class SessionCountDownTimer(private val activity: PannaActivity, millis: Long) : CountDownTimer(millis, 1000) {
    override fun onTick(ms: Long) {
        // For 3725000 ms this gives 1 h, 2 min and 5 s, shown as 01:02:05.
        val h = ms/1000/3600
        val m = (ms/1000%3600)/60
        val s = ms/1000%60
        activity.tvTimer.text = String.format("%02d:%02d:%02d", h, m, s)
        val remainingSeconds = ms/1000
        // Less than five minutes left shows in the error colour.
        activity.tvTimer.setTextColor(ContextCompat.getColor(activity, if(remainingSeconds<300) R.color.error else R.color.primary))
    }
    override fun onFinish() {
        // Zero is set here because the last tick may not reach 00:00:00.
        activity.tvTimer.text="00:00:00"
        activity.tvTimer.setTextColor(ContextCompat.getColor(activity,R.color.error))
        // When the open session ends, move on to the close session if it is still available.
        if(activity.selectedSession=="Open"){activity.isOpenSessionAvailable=false;if(activity.isCloseSessionAvailable){activity.selectedSession="Close";activity.updateSessionButtons();activity.updateTimer();activity.showToast("Open session closed! Switched to Close session.")}else{activity.showToast("Market is now fully closed!");activity.finish()}}
        else{activity.isCloseSessionAvailable=false;activity.showToast("Close session closed! Market is now fully closed.");activity.finish()}
    }
}
