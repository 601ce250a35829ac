/*
 * Groups the games of one league round under its round number. The games are built from the map
 * through CipherUtils. attachUsers then links each game's player objects from a user lookup, and
 * the list with its round number can be sent through a Parcel.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz.league;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.MapLoadable;

import app.click2.CipherUtils;

import com.google.gson.annotations.SerializedName;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class LeagueResultGameRound implements MapLoadable, Parcelable
{
	@SerializedName("l")
	private List<LeagueResultGame> games;

	@SerializedName("r")
	private int round;

	@Override
	public void loadFromMap(LinkedTreeMap<String, Object> Obj)
	{
		if(Obj != null)
		{
			round = ((Double) Obj.get("r")).intValue();
			try
			{
				// A failure here is printed and swallowed, so games keeps its previous value,
				// which is null on a new object.
				games = CipherUtils.toObjectList(LeagueResultGame.class, Obj);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	public void attachUsers(SparseArray<UserInfo> users)
	{
		for(LeagueResultGame game : games)
		{
			int user1Id = game.getUser1Id();
			int user2Id = game.getUser2Id();
			// Ids not found in the lookup give null players.
			game.player1 = users.get(user1Id);
			game.player2 = users.get(user2Id);
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// A size of -1 marks a null list so the reader can restore null rather than an empty list;
		// an empty list writes 0.
		if (games == null)
			dest.writeInt(-1);
		else
		{
			dest.writeInt(games.size());

			for (LeagueResultGame oneGame : games)
				dest.writeValue(oneGame);
		}

		dest.writeInt(round);
	}

	public static final Creator<LeagueResultGameRound> CREATOR = new Creator()
	{
		@Override
		public LeagueResultGameRound createFromParcel(Parcel in)
		{
			return new LeagueResultGameRound(in);
		}

		@Override
		public LeagueResultGameRound[] newArray(int size)
		{
			return new LeagueResultGameRound[size];
		}
	};

	public LeagueResultGameRound()
	{
	}

	public LeagueResultGameRound(Parcel in)
	{
		int size = in.readInt();

		// Only a size of -1 leaves games null; a size of 0 gives an empty list.
		if (size > -1)
		{
			games = new ArrayList<>();

			for (int i = 0; i < size; i++)
			{
				LeagueResultGame oneGame = (LeagueResultGame) in.readValue(LeagueResultGame.class.getClassLoader());
				games.add(oneGame);
			}
		}

		round = in.readInt();
	}

	public List<LeagueResultGame> getGames()
	{
		return games;
	}

	public int getRound()
	{
		return round;
	}
}
