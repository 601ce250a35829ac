/*
 * Holds one round of a league challenge, adding round index, user, index, outcome, league type and
 * ranking to the data inherited from GameInfo. An instance is filled from a Gson LinkedTreeMap
 * through fromMap or rebuilt from a Parcel. The superclass part always comes first in both paths.
 * Rounds sort by time limit, and the display name gets a public-league prefix when type2 is 1.
 */
package com.dratafen.android.leagueofquiz.data.databluzz.league;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.GameInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

public class LeagueChallengeRound extends GameInfo implements Parcelable {

    @SerializedName("c")
    public int roundIndex; // Round
    @SerializedName("u")
    public UserInfo user;
    @SerializedName("i")
    public int index;
    @SerializedName("o")
    public int outcome;
    @SerializedName("p")
    public int type2; // League league_type
    @SerializedName("r")
    public int ranking;

    @Override
    public void fromMap(LinkedTreeMap<String, Object> map) {
        super.fromMap(map);
        // Gson turns untyped JSON numbers into Double, so each number is cast to Double and then
        // truncated with intValue. Every key read here must be present, because a missing key
        // gives null and the cast-and-unbox throws.
        roundIndex = ((Double)map.get("c")).intValue();
        user = new UserInfo((LinkedTreeMap<String, Object>)map.get("u"));
        index = ((Double)map.get("i")).intValue();
        outcome = ((Double)map.get("o")).intValue();
        type2 = ((Double)map.get("p")).intValue();
        ranking = ((Double)map.get("r")).intValue();
    }

    @Override
    public int compareTo(Object match) {
        // Sorts rounds in ascending order of time limit. For example, limits of 30 and 60 give
        // -30, so the 30 round sorts first.
        return this.getTimeLimit() - ((GameInfo)match).getTimeLimit();
    }

    public int getRoundIndex() {
        return roundIndex;
    }
    public int getType2() {
        return type2;
    }
    public int getRanking() {
        return ranking;
    }
    public int getIndex() {
        return index;
    }
    public UserInfo getUser() {
        return user;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The Parcel constructor calls super(in) before reading its own fields, so the superclass
        // data must be written first and the fields below must stay in the same order.
        super.writeToParcel(out, flags);
        out.writeInt(roundIndex);
        out.writeValue(user);
        out.writeInt(index);
        out.writeInt(outcome);
        out.writeInt(type2);
        out.writeInt(ranking);
    }

    public static final Creator<LeagueChallengeRound> CREATOR = new Creator<LeagueChallengeRound>() {
        @Override
        public LeagueChallengeRound createFromParcel(Parcel in) {
            return new LeagueChallengeRound(in);
        }

        @Override
        public LeagueChallengeRound[] newArray(int size) {
            return new LeagueChallengeRound[size];
        }
    };

    public LeagueChallengeRound() {
        super();
    }

    public LeagueChallengeRound(Parcel in) {
        super(in);
        this.roundIndex = in.readInt();
        // Matches writeValue in writeToParcel, so a null user survives the round trip.
        this.user = (UserInfo)in.readValue(UserInfo.class.getClassLoader());
        this.index = in.readInt();
        this.outcome = in.readInt();
        this.type2 = in.readInt();
        this.ranking = in.readInt();
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getDisplayName(Context context) {
        // Type 1 is a public league
        if (getType2() == 1)
            return context.getString(R.string.publeague) + " #" + name;

        // Other league types show the inherited name unchanged. Type 1 with the name "4" gives the
        // publeague string followed by " #4".
        return name;
    }

}
