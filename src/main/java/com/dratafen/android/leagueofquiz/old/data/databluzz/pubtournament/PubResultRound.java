/*
 * Holds the outcome of one round: a score, own score, opponent score, question count, a user and a
 * list of ResultChallenge entries, filled from a Gson-parsed map or a Parcel. The Parcel layout is
 * user, score, myScore, opponentScore, questions, then a list length where -1 stands for a null
 * list, followed by each challenge. loadFromMap does not read the "u" key, so user keeps its
 * previous value unless setUser is called.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratafen.android.leagueofquiz.old.data.databluzz.ResultChallenge;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.MapLoadable;

import com.google.gson.annotations.SerializedName;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Iterator;

import app.click2.CipherUtils;

public class PubResultRound implements MapLoadable, Parcelable {

    public static final Creator<PubResultRound> CREATOR = new Creator<PubResultRound>() {
        @Override
        public PubResultRound createFromParcel(Parcel in) {
            return new PubResultRound(in);
        }

        @Override
        public PubResultRound[] newArray(int size) {
            return new PubResultRound[size];
        }
    };
    @SerializedName("u")
    private UserInfo user;
    @SerializedName("vs")
    private int opponentScore;
    @SerializedName("ms")
    private int myScore;
    @SerializedName("s")
    private int score;
    @SerializedName("q")
    private int questions;
    @SerializedName("l")
    private ArrayList<ResultChallenge> challenges;

    public PubResultRound () {
    }

    public PubResultRound (Parcel in) {
        this.user = (UserInfo) in.readValue(UserInfo.class.getClassLoader());
        this.score = in.readInt();
        this.myScore = in.readInt();
        this.opponentScore = in.readInt();
        this.questions = in.readInt();
        // Length -1 marks a null list and 0 an empty one; with -1 the loop is skipped and
        // challenges stays null.
        int llst = in.readInt();
        if(llst > -1) {
            this.challenges = new ArrayList<>();

            for(int i = 0; i < llst; ++i) {
                // Each element is read with readValue, mirroring the writeValue calls in
                // writeToParcel one for one.
                this.challenges.add((ResultChallenge) in.readValue(ResultChallenge.class.getClassLoader()));
            }
        }

    }

    @Override
    public void loadFromMap(LinkedTreeMap<String, Object> map) {
        // A null map leaves every field unchanged instead of failing.
        if(map != null) {
            // Numbers arrive as Double from Gson and are truncated to int; a missing key throws
            // NullPointerException on unboxing before later fields are set.
            this.score = ((Double) map.get("s")).intValue();
            this.myScore = ((Double) map.get("ms")).intValue();
            this.opponentScore = ((Double) map.get("vs")).intValue();
            this.questions = ((Double) map.get("q")).intValue();

            // A failed list conversion is only printed, so the scores already set stay and
            // challenges keeps its previous value.
            try {
                this.challenges = CipherUtils.toObjectList(ResultChallenge.class, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<ResultChallenge> getChallenges() {
        return this.challenges;
    }

    public int getMyScore() {
        return this.myScore;
    }

    public int getQuestions() {
        return this.questions;
    }

    public int getOpponentScore() {
        return this.opponentScore;
    }

    public int getScore() {
        return this.score;
    }

    public UserInfo getUser() {
        return this.user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.user);
        dest.writeInt(this.score);
        dest.writeInt(this.myScore);
        dest.writeInt(this.opponentScore);
        dest.writeInt(this.questions);
        // The -1 sentinel lets the Parcel constructor tell a null list from an empty one.
        if(this.challenges == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(this.challenges.size());
            Iterator iterator = this.challenges.iterator();

            while(iterator.hasNext()) {
                ResultChallenge challenge = (ResultChallenge) iterator.next();
                dest.writeValue(challenge);
            }

        }
    }
}
