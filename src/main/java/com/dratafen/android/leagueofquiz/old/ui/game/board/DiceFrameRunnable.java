/*
 * Draws one frame of the rolling-dice animation on the UI thread, loading the next rival dice
 * image into the activity's dice view for as long as the activity's diceRolling flag stays set.
 */
package com.dratafen.android.leagueofquiz.old.ui.game.board;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class DiceFrameRunnable implements Runnable {
    public final DiceAnimationTask task;

    public DiceFrameRunnable(DiceAnimationTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        GameBoardActivity activity = task.activity;
        if (activity.diceRolling) {
            // Wraps through rivalDiceIds: with the ten frames init loads, index 9 goes back to 0;
            // updateViews reuses this same field for a restored 1..6 roll.
            activity.diceFrameIndex = (activity.diceFrameIndex + 1) % activity.rivalDiceIds.size();
            RequestCreator icon = Picasso.with(activity)
                    .load(activity.rivalDiceIds.get(activity.diceFrameIndex));
            icon.tag(this);
            icon.resize(activity.boardImageSize, activity.boardImageSize);
            icon.centerInside();
            icon.into(activity.diceImageView, null);
        }
    }
}
