/*
 * Tracks a challenge run: a right answer adds one point to the player and bumps the correct count,
 * a wrong one bumps the wrong count, and each result is also passed to an inner OnePlayerManager
 * for its time-based tally. The record lives AES-encoded in recordBytes, is decoded on every read
 * and is re-encoded after every change; the plain record field holds the last decoded value.
 * getPayload joins that record with the page, and the timeout depends on hardMode.
 */
package com.dratafen.android.leagueofquiz.old.manager;

import android.os.Parcel;
import android.os.Parcelable;

import app.click2.AppUtils;

import com.dratafen.android.leagueofquiz.old.data.databluzz.StatsPlayer;

public class ChallengeManager implements GameManager {

    // The record is kept as "correct/wrong/" and held encoded in recordBytes.
    public byte[] recordBytes = AppUtils.encryptAes("0/0/");
    public String record = "0/0/";

    public final boolean hardMode;
    public OnePlayerManager onePlayer;

    public ChallengeManager() {
        this.hardMode = false;
        this.onePlayer = new OnePlayerManager(0);
    }

    public ChallengeManager(boolean hardMode) {
        this.hardMode = hardMode;
        this.onePlayer = new OnePlayerManager(0);
    }

    @Override
    public final int getTimeout() {
        return GameConfig.getInstance().getTimeout(hardMode);
    }

    @Override
    public final boolean isTimed() {
        return true;
    }

    @Override
    public final boolean canContinue() {
        return true;
    }

    @Override
    public final void applyResult(boolean isMine, long time, StatsPlayer myPlayerData) {
        record = AppUtils.decryptAes(recordBytes);
        if (isMine) {
            myPlayerData.score += 1;
            int t = Integer.parseInt("1");
            // Adds one to the number before the first slash and keeps the rest, e.g. "2/3/"
            // becomes "3/3/".
            record = (Integer.parseInt(record.substring(0, record.indexOf("/"))) + t) + record.substring(record.indexOf("/"));
        } else {
            int t = Integer.parseInt("1");
            String strValue = "" + (Integer.parseInt(record.split("/")[1]) + t);
            // Adds one to the second field and rebuilds the string, e.g. "2/3/" becomes "2/4/".
            record = record.substring(0, record.indexOf("/") + 1) + strValue + "/";
        }
        recordBytes = AppUtils.encryptAes(record);
        // Built with the mode constructor, the inner manager does not touch myPlayerData, so only
        // the one point above reaches the player.
        onePlayer.applyResult(isMine, time, myPlayerData);
    }

    @Override
    public final String getPayload(String page) {
        record = AppUtils.decryptAes(recordBytes);
        return record + page;
    }

    public final int getWins() {
        // Reads the leading number of the inner manager's score string, not the correct count in
        // record.
        return Integer.parseInt(onePlayer.score.substring(0, onePlayer.score.indexOf("/")));
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The length goes first so the Parcel constructor can size the array before readByteArray
        // fills it; field order must match that constructor.
        dest.writeInt(recordBytes.length);
        dest.writeByteArray(recordBytes);
        dest.writeString(record);
        dest.writeByte((byte) (hardMode ? 1 : 0));
        dest.writeParcelable(onePlayer, flags);
    }

    public ChallengeManager(Parcel in) {
        int recordBytesLength = in.readInt();
        recordBytes = new byte[recordBytesLength];
        in.readByteArray(recordBytes);
        record = in.readString();
        hardMode = in.readByte() != 0;
        onePlayer = in.readParcelable(OnePlayerManager.class.getClassLoader());
    }

    public static final Parcelable.Creator<ChallengeManager> CREATOR = new Parcelable.Creator<ChallengeManager>() {
        @Override
        public ChallengeManager createFromParcel(Parcel in) {
            return new ChallengeManager(in);
        }

        @Override
        public ChallengeManager[] newArray(int size) {
            return new ChallengeManager[size];
        }
    };

}
