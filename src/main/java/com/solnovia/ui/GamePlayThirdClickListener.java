package com.solnovia.ui;

import android.view.View;

/**
 * Third listener for the game tiles on the game play screen, covering the remaining game types.
 */
public final class GamePlayThirdClickListener implements View.OnClickListener {
    public final int handlerId;

    public final GamePlayActivity activity;

    public GamePlayThirdClickListener(GamePlayActivity gamePlayActivity, int i) {
        this.handlerId = i;
        this.activity = gamePlayActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.handlerId;
        GamePlayActivity gamePlayActivity = this.activity;
        // Ids 0 to 3 are matched explicitly. Any other id opens triple panna.
        switch (i) {
            case 0:
                GamePlayActivity.onDpMotorClick(gamePlayActivity, view);
                return;
            case 1:
                GamePlayActivity.onGroupJodiClick(gamePlayActivity, view);
                return;
            case 2:
                GamePlayActivity.onJodiClick(gamePlayActivity, view);
                return;
            case 3:
                GamePlayActivity.onSinglePanaBulkClick(gamePlayActivity, view);
                return;
            default:
                GamePlayActivity.onTriplePannaClick(gamePlayActivity, view);
                return;
        }
    }
}
