/*
 * Routes a click on the game play screen to one of five further game-type handlers by the id set
 * at construction, handing each the stored activity and the clicked view.
 */
package com.solnovia.ui;

import android.view.View;

public final class GamePlayThirdClickListener implements View.OnClickListener {
    public final int handlerId;

    public final GamePlayActivity activity;

    public GamePlayThirdClickListener(GamePlayActivity gamePlayActivity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = gamePlayActivity;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0 to 3 pick one handler each, and any id outside that range opens the triple panna
        // handler.
        switch (handlerId) {
            case 0:
                GamePlayActivity.onDpMotorClick(activity, view);
                return;
            case 1:
                GamePlayActivity.onGroupJodiClick(activity, view);
                return;
            case 2:
                GamePlayActivity.onJodiClick(activity, view);
                return;
            case 3:
                GamePlayActivity.onSinglePanaBulkClick(activity, view);
                return;
            default:
                GamePlayActivity.onTriplePannaClick(activity, view);
                return;
        }
    }
}
