/*
 * Game-mode manager for board play that keeps an integer mode and a summary string, and carries
 * both through a Parcel in the order they are read back. It counts as complete only while mode is
 * 0 and is never ranked. On a win it raises the player's streak by one.
 */
package com.dratafen.android.leagueofquiz.manager;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratafen.android.leagueofquiz.data.databluzz.StatsPlayer;

import app.league.quiz.core.config.Analytics;

public class BoardQManager implements GameManager, Parcelable{
    public int mode;
    public String summary;

    public BoardQManager(int mode){
        this.mode = mode;
    }

    /**
     * Reads summary first and mode second, matching writeToParcel. Summary may arrive null after a
     * lost game.
     */
    public BoardQManager(Parcel in){
        summary = in.readString();
        mode = in.readInt();
    }

    @Override
    public String getSummary(String defaultText) {
        return summary;
    }

    @Override
    public int getPoints() {
        return Analytics.getInstance().getTimeLimit(true);
    }

    @Override
    public boolean isRanked() {
        return false;
    }

    @Override
    public boolean isComplete() {
        return mode == 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(summary);
        parcel.writeInt(mode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * On a win the summary becomes the flag and the time joined with no separator, so time 42
     * gives "true42". On a loss summary is set to null, and getSummary then returns that null
     * unchanged, ignoring defaultText.
     */
    @Override
    public void applyResult(boolean hasWon, long time, StatsPlayer player) {
        if(hasWon){
            player.streak++;
            summary = hasWon + "" + time;
        }
        else{
            summary = null;
        }
    }

    public static final Creator<BoardQManager> CREATOR = new Creator<BoardQManager>() {
        @Override
        public BoardQManager createFromParcel(Parcel in) {
            return new BoardQManager(in);
        }

        @Override
        public BoardQManager[] newArray(int size) {
            return new BoardQManager[size];
        }
    };
}
