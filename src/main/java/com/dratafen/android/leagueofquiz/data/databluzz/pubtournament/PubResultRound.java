/*
 * Carries a player's result for a pub tournament round: own score, maximum score, opponent score,
 * question count and a list of per-challenge results. fromMap reads these values from the map
 * argument and does nothing for a null map. The user is not read there and has its own setter.
 * writeToParcel and the Parcel constructor mirror each other field by field, and the result list
 * is encoded as a count followed by each element.
 */
package com.dratafen.android.leagueofquiz.data.databluzz.pubtournament;

import android.os.Parcel;
import android.os.Parcelable;

import b.v.z;

import com.dratafen.android.leagueofquiz.data.databluzz.ResultChallenge;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;

import app.main.core.common.data.model.ParsableModel;
import d.e.d.b0.SerializedName;
import d.e.d.c0.r;

import java.util.ArrayList;

public class PubResultRound implements ParsableModel, Parcelable {




    @SerializedName("u") public UserInfo user;
    @SerializedName("s") public int score;
    @SerializedName("ms") public int maxScore;
    @SerializedName("vs") public int opponentScore;
    @SerializedName("q") public int questions;
    @SerializedName("l") public ArrayList<ResultChallenge> results;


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

    @Override
    public void fromMap(r<String, Object> map) {
        if (map == null) {
            return;
        }
        // Numeric values come in as Double and are truncated. A missing key makes the unboxing
        // throw before the result list is read.
        score = ((Double) map.get("s")).intValue();
        maxScore = ((Double) map.get("ms")).intValue();
        opponentScore = ((Double) map.get("vs")).intValue();
        questions = ((Double) map.get("q")).intValue();
        // A failure while building the result list is printed and swallowed. The scores above stay
        // set, and results keeps its previous value, which is null on a fresh instance.
        try {
            results = z.a("l", ResultChallenge.class, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getMaxScore() {
        return maxScore;
    }

    public PubResultRound() {
    }

    public UserInfo getUser() {
        return user;
    }

    public int getQuestions() {
        return questions;
    }

    public ArrayList<ResultChallenge> getResults() {
        return results;
    }

    public int getScore() {
        return score;
    }

    public int getOpponentScore() {
        return opponentScore;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(user);
        dest.writeInt(score);
        dest.writeInt(maxScore);
        dest.writeInt(opponentScore);
        dest.writeInt(questions);
        // -1 marks a null list, which keeps it distinct from 0 for an empty one. A list of three
        // records writes 3 and then three values.
        if(results == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(results.size());
            for(ResultChallenge record : results) {
                dest.writeValue(record);
            }
        }
    }

    public PubResultRound(Parcel in) {
        user = (UserInfo) in.readValue(UserInfo.class.getClassLoader());
        score = in.readInt();
        maxScore = in.readInt();
        opponentScore = in.readInt();
        questions = in.readInt();
        // Any count of 0 or more builds a list, so an empty list comes back empty, while -1 leaves
        // results null.
        int test = in.readInt();
        if (test > -1) {
            this.results = new ArrayList<>();
            for (int i = 0; i < test; i++) {
                results.add((ResultChallenge) in.readValue(ResultChallenge.class.getClassLoader()));
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public void setUser(UserInfo user) {
        this.user = user;
    }
}
