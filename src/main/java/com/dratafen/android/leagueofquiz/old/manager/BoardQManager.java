/*
 * Game rules for a board question mode: no per-question timer, the quick timeout from GameConfig,
 * continuation allowed only for gameType 0, and one point per question the local player gets
 * right. applyResult leaves a payload string that getPayload later returns whatever page is asked
 * for, and the Parcelable methods carry payload and gameType across process boundaries.
 */
package com.dratafen.android.leagueofquiz.old.manager;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratafen.android.leagueofquiz.old.data.databluzz.StatsPlayer;

public class BoardQManager implements GameManager {

    public final int gameType;
    public String payload;

    public BoardQManager(int gameType) {
        this.gameType = gameType;
    }

    @Override
    public final int getTimeout() {
        return GameConfig.getInstance().getTimeout(true);
    }

    @Override
    public final boolean isTimed() {
        return false;
    }

    @Override
    public final boolean canContinue() {
        return gameType == 0;
    }

    @Override
    public final void applyResult(boolean isMine, long time, StatsPlayer myPlayerData) {
        if (isMine) {
            myPlayerData.score += 1;
            // Since isMine is true here, the payload is "true" followed by the time, e.g. time
            // 4200 gives "true4200"; a wrong answer clears it to null.
            payload = "" + isMine + time;
        } else {
            payload = null;
        }
    }

    @Override
    public final String getPayload(String page) {
        return payload;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: payload first, then gameType.
        dest.writeString(payload);
        dest.writeInt(gameType);
    }

    public BoardQManager(Parcel in) {
        payload = in.readString();
        gameType = in.readInt();
    }

    public static final Parcelable.Creator<BoardQManager> CREATOR = new Parcelable.Creator<BoardQManager>() {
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
