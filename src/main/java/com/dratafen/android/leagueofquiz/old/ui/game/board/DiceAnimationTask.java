/*
 * Timer task whose ticks run on the timer's own thread, so each tick posts a new DiceFrameRunnable
 * to the activity's UI thread.
 */
package com.dratafen.android.leagueofquiz.old.ui.game.board;

import java.util.TimerTask;

public final class DiceAnimationTask extends TimerTask {

    public final GameBoardActivity activity;

    public DiceAnimationTask(GameBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DiceFrameRunnable dF = new DiceFrameRunnable(this);
        activity.runOnUiThread(dF);
    }
}
