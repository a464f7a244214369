/*
 * Routes a click on the game play screen to one of five game-type handlers chosen by the id fixed
 * at construction, each getting the stored activity and the clicked view.
 */
package com.solnovia.ui;

import android.view.View;

public final class GamePlayAltClickListener implements View.OnClickListener {
    public final int handlerId;

    public final GamePlayActivity activity;

    public GamePlayAltClickListener(GamePlayActivity gamePlayActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = gamePlayActivity;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0 to 3 select one handler each; any other value, such as 4 or 7, opens the double
        // panna bulk handler.
        switch (handlerId) {
            case 0:
                GamePlayActivity.onSpMotorClick(activity, view);
                return;
            case 1:
                GamePlayActivity.onFullSangamClick(activity, view);
                return;
            case 2:
                GamePlayActivity.onSingleDigitBulkClick(activity, view);
                return;
            case 3:
                GamePlayActivity.onSinglePannaClick(activity, view);
                return;
            default:
                GamePlayActivity.onDoublePannaBulkClick(activity, view);
                return;
        }
    }
}
