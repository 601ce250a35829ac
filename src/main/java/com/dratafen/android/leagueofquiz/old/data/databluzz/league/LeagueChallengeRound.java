/*
 * Represents one league challenge round as a GameInfo with extra data: a count, a user, an index,
 * an outcome, a public flag and a rank. The base class loads and parcels its own part first, and
 * this class layers its fields on top in both paths. Rounds sort by time limit and get a different
 * label when the public flag is 1.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz.league;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;

import com.google.gson.annotations.SerializedName;

import com.google.gson.internal.LinkedTreeMap;

public class LeagueChallengeRound extends GameInfo
{
    @SerializedName("c")
    private int count;
    @SerializedName("u")
    private UserInfo user;
    @SerializedName("i")
    private int index;
    @SerializedName("o")
    private int outcome;
    @SerializedName("p")
    private int publicFlag;
    @SerializedName("r")
    private int rank;

    @Override
    public void loadFromMap(LinkedTreeMap<String, Object> Obj)
    {
        super.loadFromMap(Obj);

        // Numeric values arrive from Gson as Double and are truncated to int, so each of these
        // keys must be present.
        count = ((Double) Obj.get("c")).intValue();
        user = new UserInfo((LinkedTreeMap<String, Object>) Obj.get("u"));
        index = ((Double) Obj.get("i")).intValue();
        outcome = ((Double) Obj.get("o")).intValue();
        publicFlag = ((Double) Obj.get("p")).intValue();
        rank = ((Double) Obj.get("r")).intValue();
    }

    @Override
    public int compareTo(Object another)
    {
        GameInfo another2 = (GameInfo) another;
        return this.getTimeLimit() - another2.getTimeLimit();
    }

    @Override
    public String labelFor(Context context)
    {
        // A public flag of 1 prefixes the public-league string and " #", so a typeName X is
        // labelled as that string plus " #X". Any other flag shows typeName alone.
        if(publicFlag == 1)
            return context.getString(R.string.publeague) + " #" + typeName;
        else
            return typeName;
    }

    public int getCount()
    {
        return count;
    }

    public int getRank()
    {
        return rank;
    }

    public int getIndex()
    {
        return index;
    }

    public UserInfo getUser()
    {
        return user;
    }

    public void setUser(UserInfo user)
    {
        this.user = user;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The base fields go first, and the order here must match the read order in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);

        dest.writeInt(count);
        dest.writeValue(user);
        dest.writeInt(index);
        dest.writeInt(outcome);
        dest.writeInt(publicFlag);
        dest.writeInt(rank);
    }

    public static final Parcelable.Creator<LeagueChallengeRound> CREATOR = new Parcelable.Creator()
    {
        @Override
        public LeagueChallengeRound createFromParcel(Parcel in)
        {
            return new LeagueChallengeRound(in);
        }

        @Override
        public LeagueChallengeRound[] newArray(int size)
        {
            return new LeagueChallengeRound[size];
        }
    };

    public LeagueChallengeRound()
    {
    }

    public LeagueChallengeRound(Parcel in)
    {
        super(in);

        count = in.readInt();
        user = (UserInfo) in.readValue(UserInfo.class.getClassLoader());
        index = in.readInt();
        outcome = in.readInt();
        publicFlag = in.readInt();
        rank = in.readInt();
    }
}
