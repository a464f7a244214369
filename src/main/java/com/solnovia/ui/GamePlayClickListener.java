package com.solnovia.ui;

import android.view.View;

/**
 * First of three listeners for the game tiles on the game play screen. Each id opens one game
 * type.
 */
public final class GamePlayClickListener implements View.OnClickListener {
    public final int handlerId;

    public final GamePlayActivity activity;

    public GamePlayClickListener(GamePlayActivity gamePlayActivity, int i) {
        this.handlerId = i;
        this.activity = gamePlayActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        GamePlayActivity gamePlayActivity = this.activity;
        // Ids 0 to 4 are matched explicitly. Any other id opens SP/DP/TP, so a new tile needs its
        // own case rather than a larger id.
        switch (i) {
            case 0:
                GamePlayActivity.onSingleDigitClick(gamePlayActivity, view);
                return;
            case 1:
                GamePlayActivity.onHalfSangamClick(gamePlayActivity, view);
                return;
            case 2:
                GamePlayActivity.onGroupPanaClick(gamePlayActivity, view);
                return;
            case 3:
                GamePlayActivity.onJodiBulkClick(gamePlayActivity, view);
                return;
            case 4:
                GamePlayActivity.onDoublePannaClick(gamePlayActivity, view);
                return;
            default:
                GamePlayActivity.onSpDpTpClick(gamePlayActivity, view);
                return;
        }
    }
}
