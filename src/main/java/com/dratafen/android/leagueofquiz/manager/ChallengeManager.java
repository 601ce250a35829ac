/*
 * Tracks a challenge as a running "correct/failed/" tally, held as text in summary and in encoded
 * form in packed. Alongside it, an inner OnePlayerManager with scoring off accumulates points and
 * time. applyResult decodes packed, bumps one counter, re-encodes, then forwards the same result
 * to the inner manager. getSummary also refreshes summary from packed, so packed is the copy that
 * counts. Parceling writes the packed length and bytes, the plain summary, the timed flag and the
 * inner summary, and the Parcel constructor reads them back in that order.
 */
package com.dratafen.android.leagueofquiz.manager;

import android.os.Parcel;
import android.os.Parcelable;

import shared.util.ActivityHelper;

import com.dratafen.android.leagueofquiz.data.databluzz.StatsPlayer;

import app.league.quiz.core.config.Analytics;

public class ChallengeManager implements GameManager, Parcelable {
    public String summary; //"acertadas/falladas/"
    public byte[] packed; //challenge results, correctas/falladas
    public boolean timed;
    public OnePlayerManager singleManager;

    /**
     * The timed flag only changes which getTimeLimit variant getPoints asks for. The inner manager
     * is created with scoring off, so forwarded results leave the player's streak unchanged.
     */
    public ChallengeManager(boolean timed) {
        summary = "0/0/";
        packed = ActivityHelper.encode(summary);
        this.timed = timed;
        singleManager = new OnePlayerManager(false);
    }

    public ChallengeManager() {
        summary = "0/0/";
        packed = ActivityHelper.encode(summary);
        timed = false;
        singleManager = new OnePlayerManager(false);
    }

    /**
     * Reads in writeToParcel's order: byte length, bytes, summary, timed flag, inner summary.
     */
    public ChallengeManager(Parcel in){
        int size = in.readInt();
        packed = new byte[size];
        in.readByteArray(packed);
        summary = in.readString();
        timed = in.readByte() != 0;
        // The inner manager gets only its summary back. Its scoring flag comes from the
        // constructor argument false.
        singleManager = new OnePlayerManager(false);
        singleManager.summary = in.readString();
    }

    @Override
    public String getSummary(String defaultText) {
        // Overwrites summary with the decoded packed bytes before appending defaultText, so a
        // direct change to summary that was not re-encoded is lost here.
        summary = ActivityHelper.decode(packed);
        return summary + defaultText;
    }

    @Override
    public int getPoints() {
        return Analytics.getInstance().getTimeLimit(timed);
    }

    /**
     * Parses the number before the first slash of the inner manager's summary, which is its
     * accumulated points. For example "120/8" gives 120, not the tally kept in this object's own
     * summary.
     */
    public int getCorrectCount(){
        String summary = singleManager.summary;
        return Integer.parseInt(summary.substring(0, summary.indexOf("/")));
    }

    @Override
    public boolean isRanked() {
        return true;
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(packed.length);
        out.writeByteArray(packed);
        out.writeString(summary);
        out.writeByte((byte)(timed ? 1 : 0));
        out.writeString(singleManager.summary);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void applyResult(boolean hasWon, long time, StatsPlayer player) {

        String correct = String.valueOf("1");
        summary = ActivityHelper.decode(packed);
        // A win adds one to the first field, so "3/2/" becomes "4/2/".
        if(hasWon){
            player.streak++;

            String correctsString = summary.substring(0, summary.indexOf("/"));
            int corrects = Integer.parseInt(correct) + Integer.parseInt(correctsString);
            summary = corrects + summary.substring(summary.indexOf("/"));
        }
        else {

            // A loss adds one to the second field and rebuilds the string, so "3/2/" becomes
            // "3/3/".
            String incorrects = String.valueOf("1");
            String corrects = "" + (Integer.parseInt(summary.split("/")[1]) + Integer.parseInt(incorrects));
            summary = summary.substring(0, summary.indexOf("/") + 1) + corrects + "/";
        }

        // Re-encoding keeps packed in step with the new summary. The inner manager then records
        // points and time without touching the streak again.
        packed = ActivityHelper.encode(summary);
        singleManager.applyResult(hasWon, time, player);
    }

    public static final Creator<ChallengeManager> CREATOR = new Creator<ChallengeManager>() {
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
