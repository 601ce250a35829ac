package com.dratafen.android.leagueofquiz.old.ui.game.board;

import kc.s;
import kc.w_2;

public final class DiceFrameRunnable implements Runnable {
    public final DiceAnimationTask task;

    public DiceFrameRunnable(DiceAnimationTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        GameBoardActivity activity = task.activity;
        // Checked on the UI thread, so a frame queued before rollDice stopped the roll cannot
        // overwrite the rolled face.
        if (activity.diceRolling) {
            // Cycles 0..9 through the ten rival frames.
            activity.diceFrameIndex = (activity.diceFrameIndex + 1) % activity.rivalDiceIds.size();
            w_2 icon = s.h(activity)
                    .e(activity.rivalDiceIds.get(activity.diceFrameIndex));
            icon.e(this);
            icon.b.a(activity.boardImageSize, activity.boardImageSize);
            icon.d();
            icon.c(activity.diceImageView, null);
        }
    }
}
