package com.solnovia.ui;

import android.view.View;

/**
 * Second listener for the game tiles on the game play screen. Each id opens a different game type
 * from the first listener.
 */
public final class GamePlayAltClickListener implements View.OnClickListener {
    public final int handlerId;

    public final GamePlayActivity activity;

    public GamePlayAltClickListener(GamePlayActivity gamePlayActivity, int i) {
        this.handlerId = i;
        this.activity = gamePlayActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        GamePlayActivity gamePlayActivity = this.activity;
        // Ids 0 to 3 are matched explicitly. Any other id opens double panna bulk.
        switch (i) {
            case 0:
                GamePlayActivity.onSpMotorClick(gamePlayActivity, view);
                return;
            case 1:
                GamePlayActivity.onFullSangamClick(gamePlayActivity, view);
                return;
            case 2:
                GamePlayActivity.onSingleDigitBulkClick(gamePlayActivity, view);
                return;
            case 3:
                GamePlayActivity.onSinglePannaClick(gamePlayActivity, view);
                return;
            default:
                GamePlayActivity.onDoublePannaBulkClick(gamePlayActivity, view);
                return;
        }
    }
}
