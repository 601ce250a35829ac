/*
 * Records one game of a league round: the two players' ids, names and scores and the winner id,
 * loaded from a Gson map. loadFromMap does not set the player1 and player2 UserInfo objects.
 * LeagueResultGameRound.attachUsers sets them from a lookup by id, and they travel through a
 * Parcel with the other fields.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz.league;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.MapLoadable;

import com.google.gson.annotations.SerializedName;

import com.google.gson.internal.LinkedTreeMap;

public class LeagueResultGame implements MapLoadable, Parcelable
{
	@SerializedName("ui1")
	private int user1Id;

	@SerializedName("ui2")
	private int user2Id;

	@SerializedName("w")
	private int winnerId;

	@SerializedName("s1")
	private String player1Name;

	@SerializedName("s2")
	private String player2Name;

	@SerializedName("st1")
	private int score1;

	@SerializedName("st2")
	private int score2;

	/**
	 * Public and filled by attachUsers after loading. They stay null until then, and also when the
	 * id is missing from the lookup.
	 */
	public UserInfo player1;
	public UserInfo player2;

	@Override
	public void loadFromMap(LinkedTreeMap<String, Object> Obj)
	{
		// A null map leaves every field at its default. Otherwise each numeric key must be
		// present, since Gson's Double values are cast and truncated to int.
		if(Obj != null)
		{
			user1Id  = ((Double) Obj.get("ui1")).intValue();
			user2Id = ((Double) Obj.get("ui2")).intValue();
			winnerId = ((Double) Obj.get("w")).intValue();
			player1Name = (String) Obj.get("s1");
			player2Name = (String) Obj.get("s2");
			score1 = ((Double) Obj.get("st1")).intValue();
			score2 = ((Double) Obj.get("st2")).intValue();
		}
	}

	public String getPlayer1Name()
	{
		return player1Name;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Players are written first and the plain fields after them, matching the order the Parcel
		// constructor reads them back.
		dest.writeValue(player1);
		dest.writeValue(player2);
		dest.writeInt(user1Id);
		dest.writeInt(user2Id);
		dest.writeInt(winnerId);
		dest.writeString(player1Name);
		dest.writeString(player2Name);
		dest.writeInt(score1);
		dest.writeInt(score2);
	}

	public static final Creator<LeagueResultGame> CREATOR = new Creator()
	{
		@Override
		public LeagueResultGame createFromParcel(Parcel in)
		{
			return new LeagueResultGame(in);
		}

		@Override
		public LeagueResultGame[] newArray(int size)
		{
			return new LeagueResultGame[size];
		}
	};

	public LeagueResultGame()
	{
	}

	public LeagueResultGame(Parcel in)
	{
		player1 = (UserInfo) in.readValue(UserInfo.class.getClassLoader());
		player2 = (UserInfo) in.readValue(UserInfo.class.getClassLoader());
		user1Id = in.readInt();
		user2Id = in.readInt();
		winnerId = in.readInt();
		player1Name = in.readString();
		player2Name = in.readString();
		score1 = in.readInt();
		score2 = in.readInt();
	}

	public String getPlayer2Name()
	{
		return player2Name;
	}

	public int getScore1()
	{
		return score1;
	}

	public int getScore2()
	{
		return score2;
	}

	public int getUser1Id()
	{
		return user1Id;
	}

	public int getUser2Id()
	{
		return user2Id;
	}

	public int getWinnerId()
	{
		return winnerId;
	}
}
