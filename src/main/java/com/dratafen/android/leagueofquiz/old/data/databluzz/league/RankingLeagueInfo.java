/*
 * Holds one user's row in a league ranking: the user, points, score and counts of correct and
 * wrong answers, loaded from a Gson map or restored from a Parcel. The no-argument constructor and
 * loadFromMap both set the public rankingType to 3, while a Parcel carries whatever value it holds
 * at write time.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz.league;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.MapLoadable;

import com.google.gson.annotations.SerializedName;

import com.google.gson.internal.LinkedTreeMap;

public class RankingLeagueInfo implements MapLoadable, Parcelable
{
    @SerializedName("u")
    private UserInfo user;
    @SerializedName("p")
    private int points;
    @SerializedName("s")
    private int score;
    @SerializedName("ca")
    private int correctAnswers;
    @SerializedName("wa")
    private int wrongAnswers;
    /**
     * Public and mutable, so callers can change it after loading; loadFromMap resets it to 3.
     */
    public int rankingType;

    public RankingLeagueInfo()
    {
        rankingType = 3;
    }

    @Override
    public void loadFromMap(LinkedTreeMap<String, Object> Obj)
    {
        // The map must be non-null and contain every numeric key, since each Double is unboxed and
        // truncated to int; for example, 12.0 becomes 12.
        user = new UserInfo((LinkedTreeMap<String, Object>) Obj.get("u"));
        points = ((Double) Obj.get("p")).intValue();
        score = ((Double) Obj.get("s")).intValue();
        correctAnswers = ((Double)Obj.get("ca")).intValue();
        wrongAnswers = ((Double)Obj.get("wa")).intValue();
        rankingType = 3;
    }

    public int getCorrectAnswers() {
        return correctAnswers;
    }

    public int getPoints() {
        return points;
    }

    public int getScore() {
        return score;
    }

    public UserInfo getUser() {
        return user;
    }

    public int getWrongAnswers() {
        return wrongAnswers;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order must match the Parcel constructor, which reads rankingType last.
        dest.writeValue(user);
        dest.writeInt(points);
        dest.writeInt(score);
        dest.writeInt(correctAnswers);
        dest.writeInt(wrongAnswers);
        dest.writeInt(rankingType);
    }

    public static final Parcelable.Creator<RankingLeagueInfo> CREATOR = new Parcelable.Creator()
    {
        @Override
        public RankingLeagueInfo createFromParcel(Parcel in)
        {
            return new RankingLeagueInfo(in);
        }

        @Override
        public RankingLeagueInfo[] newArray(int size)
        {
            return new RankingLeagueInfo[size];
        }
    };

    /**
     * This constructor does not default rankingType to 3; it takes the parcelled value.
     */
    public RankingLeagueInfo(Parcel in)
    {
        user = (UserInfo) in.readValue(UserInfo.class.getClassLoader());
        points = in.readInt();
        score = in.readInt();
        correctAnswers = in.readInt();
        wrongAnswers = in.readInt();
        rankingType = in.readInt();
    }
}
