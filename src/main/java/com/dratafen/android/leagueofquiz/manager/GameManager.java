/*
 * Common contract that BoardQManager, ChallengeManager and OnePlayerManager implement, so callers
 * score, rank, record results and summarize through one Parcelable type.
 */
package com.dratafen.android.leagueofquiz.manager;

import android.os.Parcelable;

import com.dratafen.android.leagueofquiz.data.databluzz.StatsPlayer;

public interface GameManager extends Parcelable {
    int getPoints();
    boolean isRanked();
    boolean isComplete();
    void applyResult(boolean hasWon, long time, StatsPlayer player);
    String getSummary(String defaultText);
}
