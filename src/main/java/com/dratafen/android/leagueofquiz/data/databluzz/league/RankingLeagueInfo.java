/*
 * Holds one row of a league ranking: the user, their position, score, and counts of correct and
 * wrong answers. type is not part of the JSON. Both the no-arg constructor and fromMap set it to
 * 3, setType can change it, and it is kept across Parcel round trips.
 */
package com.dratafen.android.leagueofquiz.data.databluzz.league;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.util.json.MapDeserializable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

public class RankingLeagueInfo implements MapDeserializable, Parcelable {

    @SerializedName("u")
    public UserInfo user;
    @SerializedName("p")
    public int position; // Position
    @SerializedName("s")
    public int score;
    @SerializedName("ca")
    public int correctAnswers; // Num correct answers
    @SerializedName("wa")
    public int wrongAnswers; // Num wrong answers

    /**
     * Has no SerializedName and fromMap never reads it. Its value comes from code, not from the
     * server.
     */
    public int type;

    public RankingLeagueInfo() {
        super();
        this.type = 3;
    }

    @Override
    public void fromMap(LinkedTreeMap<String, Object> map) {
        // The nested "u" map becomes the user. "p", "s", "ca" and "wa" are required numbers,
        // delivered as Double by Gson.
        this.user = new UserInfo((LinkedTreeMap<String, Object>) map.get("u"));
        this.position = ((Double) map.get("p")).intValue();
        this.score = ((Double) map.get("s")).intValue();
        this.correctAnswers = ((Double) map.get("ca")).intValue();
        this.wrongAnswers = ((Double) map.get("wa")).intValue();
        // Resetting to 3 here means that any earlier setType value is overwritten when a map is
        // loaded.
        this.type = 3;
    }

    public int getCorrectAnswers() {
        return correctAnswers;
    }

    public int getPosition() {
        return position;
    }

    public int getScore() {
        return score;
    }

    public int getType() {
        return type;
    }

    public UserInfo getUser() {
        return user;
    }

    public int getWrongAnswers() {
        return wrongAnswers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The field order must match the Parcel constructor. type is written last.
        out.writeValue(this.user);
        out.writeInt(this.position);
        out.writeInt(this.score);
        out.writeInt(this.correctAnswers);
        out.writeInt(this.wrongAnswers);
        out.writeInt(this.type);
    }

    public static final Parcelable.Creator<RankingLeagueInfo> CREATOR = new Parcelable.Creator<RankingLeagueInfo>() {
        public RankingLeagueInfo createFromParcel(Parcel in) {
            return new RankingLeagueInfo(in);
        }

        public RankingLeagueInfo[] newArray(int size) {
            return new RankingLeagueInfo[size];
        }
    };

    /**
     * Parcelable constructor
     */
    public RankingLeagueInfo(Parcel in) {
        this.user = (UserInfo)in.readValue(UserInfo.class.getClassLoader());
        this.position = in.readInt();
        this.score = in.readInt();
        this.correctAnswers = in.readInt();
        this.wrongAnswers = in.readInt();
        // Reading type from the Parcel keeps a value set through setType instead of restoring 3.
        this.type = in.readInt();
    }

    public void setType(int type) {
        this.type = type;
    }
}
