package com.dratafen.android.leagueofquiz.old.manager;

import android.os.Parcelable;

import com.dratafen.android.leagueofquiz.old.data.databluzz.StatsPlayer;

/**
 * Rules for one game mode, passed between components as a Parcelable.
 */
public interface GameManager extends Parcelable {

    /**
     * Get the time limit for the game
     *
     * @return Game time limit
     */
    int getTimeout();

    boolean isTimed();
    boolean canContinue();

    /**
     * Applies the outcome of one answer to this manager's state and to myPlayerData.
     */
    void applyResult(boolean isMine, long time, StatsPlayer myPlayerData);

    String getPayload(String page);

}
