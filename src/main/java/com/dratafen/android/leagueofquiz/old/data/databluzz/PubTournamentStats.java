/*
 * Carries one player's result in a public tournament: placement among the player count, correct
 * answers, score, tournament name and format, all loaded from a Gson map.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz;

import com.google.gson.annotations.SerializedName;

import com.google.gson.internal.LinkedTreeMap;

public class PubTournamentStats implements MapLoadable
{
	@SerializedName("p")
	private int placement;

	@SerializedName("t")
	private int playerCount;

	@SerializedName("c")
	private int correctCount;

	@SerializedName("s")
	private int score;

	@SerializedName("tn")
	private String tournamentName;

	@SerializedName("f")
	private String format;

	public int getPlacement()
	{
		return placement;
	}

	public int getScore()
	{
		return score;
	}

	public String getTournamentName()
	{
		return tournamentName;
	}

	public int getPlayerCount()
	{
		return playerCount;
	}

	public int getCorrectCount()
	{
		return correctCount;
	}

	public String getFormat()
	{
		return format;
	}

	@Override
	public void loadFromMap(LinkedTreeMap<String, Object> Obj)
	{
		// Gson parses untyped JSON numbers as Double, so each one is cast and truncated with
		// intValue; for example, 3.0 becomes 3. Every numeric key must be present, or unboxing a
		// null fails.
		placement = ((Double) Obj.get("p")).intValue();
		playerCount = ((Double) Obj.get("t")).intValue();
		correctCount = ((Double) Obj.get("c")).intValue();
		score = ((Double) Obj.get("s")).intValue();
		tournamentName = (String) Obj.get("tn");
		format = (String) Obj.get("f");
	}
}
