/*
 * Describes a league: its id, name, owner, position, round and question counts and rank, loaded
 * from a Gson map or restored from a Parcel. An owner whose user id is 0 marks a public league,
 * which changes the display name, hides the round count and keeps the stored owner. For other
 * leagues, an owner matching the stored current user id is swapped for current-user info built by
 * AppUtils.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz.league;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.MapLoadable;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;

import app.click2.AppUtils;

import com.google.gson.annotations.SerializedName;

import com.google.gson.internal.LinkedTreeMap;

public class LeagueInfo implements MapLoadable, Parcelable
{
	@SerializedName("i")
	private int id;

	@SerializedName("n")
	private String name;

	@SerializedName("a")
	private UserInfo owner;

	@SerializedName("p")
	private int position;

	@SerializedName("c")
	private int roundCount;

	@SerializedName("q")
	private int questionCount;

	@SerializedName("r")
	private int rank;

    public LeagueInfo(LinkedTreeMap<String, Object> Obj)
    {
        loadFromMap(Obj);
    }

	@Override
	public void loadFromMap(LinkedTreeMap<String, Object> Obj)
	{
		id = ((Double) Obj.get("i")).intValue();
		name = (String) Obj.get("n");
		owner = new UserInfo((LinkedTreeMap<String, Object>) Obj.get("a"));
		position = ((Double) Obj.get("p")).intValue();
		// The round count key is optional; when it is absent the count is stored as -1.
		if(Obj.get("c") != null)
			roundCount = ((Double) Obj.get("c")).intValue();
		else
			roundCount = -1;
		questionCount = ((Double) Obj.get("q")).intValue();
		rank = ((Double) Obj.get("r")).intValue();
	}

	public UserInfo getOwner()
	{
		// For a private league owned by the current user, this returns fresh current-user info
		// instead of the stored owner and leaves the stored owner unchanged. A null owner is
		// returned as is.
		if (owner != null)
		{
			if (!isPublicLeague())
			{
				if (owner.getUserId() == AppPreferences.getInstance().getUserId())
					return AppUtils.createCurrentUserInfo();
			}
		}

		return owner;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeValue(owner);
		dest.writeInt(position);
		dest.writeInt(roundCount);
		dest.writeInt(questionCount);
		dest.writeInt(rank);
	}

	public int getRoundCount()
	{
		// Public leagues always report -1, the same value used when the map had no round count.
		if (isPublicLeague())
			return -1;

		return roundCount;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public int getPosition()
	{
		return position;
	}

	public int getQuestionCount()
	{
		return questionCount;
	}

	public int getRank()
	{
		return rank;
	}

	public String getDisplayName(Context context)
	{
		// A public league named 12 displays as the public-league string followed by " #12".
		if (isPublicLeague())
			return context.getString(R.string.publeague) + " #" + name;
		else
			return name;
	}

	public boolean isPublicLeague()
	{
		return owner.getUserId() == 0;
	}

	public void resetOwnerIfCurrent()
	{
		// Unlike getOwner, this replaces the stored owner, and it does so whether or not the
		// league is public.
		if (owner.getUserId() == AppPreferences.getInstance().getUserId())
			owner = AppUtils.createCurrentUserInfo();
	}

	public void setOwner(UserInfo owner)
	{
		this.owner = owner;
	}

	public void setRoundCount(int roundCount)
	{
		this.roundCount = roundCount;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setQuestionCount(int questionCount)
	{
		this.questionCount = questionCount;
	}

	public static final Creator<LeagueInfo> CREATOR = new Creator()
	{
		@Override
		public LeagueInfo createFromParcel(Parcel in)
		{
			return new LeagueInfo(in);
		}

		@Override
		public LeagueInfo[] newArray(int size)
		{
			return new LeagueInfo[size];
		}
	};

    public LeagueInfo()
    {
    }

	public LeagueInfo(Parcel in)
	{
		// Fields are read in exactly the order writeToParcel writes them.
		id = in.readInt();
		name = in.readString();
		owner = (UserInfo) in.readValue(UserInfo.class.getClassLoader());
		position = in.readInt();
		roundCount = in.readInt();
		questionCount = in.readInt();
		rank = in.readInt();
	}
}
