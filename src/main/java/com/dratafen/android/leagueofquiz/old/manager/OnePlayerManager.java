/*
 * Scores single-player questions from the answer time against the standard timeout: a right answer
 * with positive time earns points, anything else costs 35. Each result updates the running total
 * in score and, when applyScore is set, the player's own score; the two are floored at 0
 * separately. The Parcelable methods carry score and applyScore.
 */
package com.dratafen.android.leagueofquiz.old.manager;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratafen.android.leagueofquiz.old.data.databluzz.StatsPlayer;

/**
 * The no-arg constructor adds points to the player's score. The mode constructor only tracks them
 * in score.
 */
public class OnePlayerManager implements GameManager {

    // The score is kept as "points/lastTime".
    public String score = "0/";
    public boolean applyScore = true;

    public OnePlayerManager() {
        applyScore = true;
    }

    public OnePlayerManager(int mode) {
        applyScore = false;
    }

    @Override
    public final int getTimeout() {
        return GameConfig.getInstance().getTimeout(false);
    }

    @Override
    public final boolean isTimed() {
        return false;
    }

    @Override
    public final boolean canContinue() {
        return true;
    }

    @Override
    public final void applyResult(boolean isMine, long time, StatsPlayer myPlayerData) {
        int score;
        if (isMine && time > 0) {
            // Points scale with time over timeout, at least 50, e.g. timeout 7000 and time 3500
            // give 100*3500/7000 = 50, and time 7000 gives 100.
            score = Integer.parseInt("100") * (int) time / getTimeout();
            score = Math.max(50, score);
            if (applyScore)
                myPlayerData.score += score;
        } else {
            // Any other result costs 35 from the score, never below 0, e.g. a score of 20
            // becomes 0.
            score = Math.max(0, myPlayerData.score - 35);
            if (applyScore)
                myPlayerData.score = score;
            // After the player update, score is reused as the -35 change for the running total.
            score = -35;
        }
        String strScore = "" + score;
        if (isMine && time > 0) {
            score = Integer.parseInt(strScore) + Integer.parseInt(this.score.substring(0, this.score.indexOf("/")));
            // Adds the new points to the stored total and records the time, e.g. "50/3500" plus
            // 100 at time 7000 becomes "150/7000".
            this.score = "" + score + "/" + time;
        } else {
            score = Integer.parseInt(this.score.substring(0, this.score.indexOf("/")));
            // A wrong answer or non-positive time subtracts 35 from the stored total, floored at
            // 0, and still records the time.
            this.score = "" + Math.max(0, score + Integer.parseInt(strScore)) + "/" + time;
        }
    }

    @Override
    public final String getPayload(String page) {
        return score;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public OnePlayerManager(Parcel in) {
        score = in.readString();
        applyScore = in.readInt() != 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: score, then applyScore as an int.
        dest.writeString(score);
        dest.writeInt(applyScore ? 1 : 0);
    }

    public static final Parcelable.Creator<OnePlayerManager> CREATOR = new Parcelable.Creator<OnePlayerManager>() {
        @Override
        public OnePlayerManager createFromParcel(Parcel in) {
            return new OnePlayerManager(in);
        }

        @Override
        public OnePlayerManager[] newArray(int size) {
            return new OnePlayerManager[size];
        }
    };

}
