/*
 * Routes a click on the game play screen to one of six game-type handlers, chosen by the id fixed
 * when the listener is built. The stored activity and the clicked view are passed through
 * unchanged.
 */
package com.solnovia.ui;

import android.view.View;

public final class GamePlayClickListener implements View.OnClickListener {
    public final int handlerId;

    public final GamePlayActivity activity;

    public GamePlayClickListener(GamePlayActivity gamePlayActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = gamePlayActivity;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0 to 4 name one handler each; every other value, negative ones included, goes to the
        // SP/DP/TP handler.
        switch (handlerId) {
            case 0:
                GamePlayActivity.onSingleDigitClick(activity, view);
                return;
            case 1:
                GamePlayActivity.onHalfSangamClick(activity, view);
                return;
            case 2:
                GamePlayActivity.onGroupPanaClick(activity, view);
                return;
            case 3:
                GamePlayActivity.onJodiBulkClick(activity, view);
                return;
            case 4:
                GamePlayActivity.onDoublePannaClick(activity, view);
                return;
            default:
                GamePlayActivity.onSpDpTpClick(activity, view);
                return;
        }
    }
}
