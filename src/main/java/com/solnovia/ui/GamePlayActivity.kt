package com.solnovia.ui

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solnovia.R

/**
 * The game types of one market. Each tile opens its bid screen with the market's extras, the
 * game's label and its gtype.
 */
class GamePlayActivity : AppCompatActivity() {

    private var gameId = 0
    private var gameName = ""
    private var openTime = ""
    private var closeTime = ""
    private var closeSessionOnly = false
    private var isStarline = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_play)

        gameId = intent.getIntExtra("game_id", 0)
        gameName = intent.getStringExtra("game_name") ?: "KALYAN"
        openTime = intent.getStringExtra("open_time") ?: ""
        closeTime = intent.getStringExtra("close_time") ?: ""
        closeSessionOnly = intent.getBooleanExtra("close_session_only", false)
        isStarline = intent.getBooleanExtra("is_starline", false)

        findViewById<ImageView>(R.id.btnBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvGameName).text = gameName

        tile(R.id.cardSingleDigit) { openGame(SingleDigitActivity::class.java, "Single Digit", 1) }
        tile(R.id.cardSingleDigitBulk) { openGame(SingleDigitBulkActivity::class.java, "Single Digit Bulk", 1) }
        tile(R.id.cardJodi) { openGame(JodiActivity::class.java, "Jodi", 2) }
        tile(R.id.cardJodiBulk) { openGame(JodiBulkActivity::class.java, "Jodi Bulk", 2) }
        tile(R.id.cardSinglePanna) { openGame(PannaActivity::class.java, "Single Pana", 3) }
        tile(R.id.cardDoublePanna) { openGame(PannaActivity::class.java, "Double Pana", 4) }
        tile(R.id.cardTriplePanna) { openGame(PannaActivity::class.java, "Triple Pana", 5) }
        tile(R.id.cardSpDpTp) { openGame(SPDPTPActivity::class.java, "SP DP TP", 3) }
        tile(R.id.cardSpMotor) { openGame(MotorActivity::class.java, "SP Motor", 3) }
        tile(R.id.cardDpMotor) { openGame(MotorActivity::class.java, "DP Motor", 4) }
        tile(R.id.cardSinglePanaBulk) { openGame(SinglePanaBulkActivity::class.java, "Single Pana Bulk", 3) }
        tile(R.id.cardDoublePannaBulk) { openGame(DoublePanaBulkActivity::class.java, "Double Pana Bulk", 4) }
        tile(R.id.cardHalfSangam) { openGame(HalfSangamActivity::class.java, "Half Sangam", 6) }
        tile(R.id.cardFullSangam) { openGame(FullSangamActivity::class.java, "Full Sangam", 7) }
    }

    private fun tile(id: Int, onClick: () -> Unit) {
        findViewById<TextView>(id).setOnClickListener { onClick() }
    }

    private fun openGame(screen: Class<*>, gameType: String, gtype: Int) {
        val intent = Intent(this, screen).apply {
            putExtra("game_id", gameId)
            putExtra("game_name", gameName)
            putExtra("game_type", gameType)
            putExtra("gtype", gtype)
            putExtra("open_time", openTime)
            putExtra("close_time", closeTime)
            putExtra("close_session_only", closeSessionOnly)
            putExtra("is_starline", isStarline)
        }
        startActivity(intent)
    }
}
