package com.dratafen.android.leagueofquiz.old.data.databluzz;

import db.JsonField;

import app.util2.JsonObject;

public class PubTournamentStats implements MapLoadable
{
	@JsonField("p")
	private int placement;

	@JsonField("t")
	private int playerCount;

	@JsonField("c")
	private int correctCount;

	@JsonField("s")
	private int score;

	@JsonField("tn")
	private String tournamentName;

	@JsonField("f")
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
	public void loadFromMap(JsonObject<String, Object> Obj)
	{
		// Numbers in the map arrive as Double and are cut down to int. A missing key or a
		// non-Double value throws here, and the fields before it stay assigned.
		placement = ((Double) Obj.get("p")).intValue();
		playerCount = ((Double) Obj.get("t")).intValue();
		correctCount = ((Double) Obj.get("c")).intValue();
		score = ((Double) Obj.get("s")).intValue();
		tournamentName = (String) Obj.get("tn");
		format = (String) Obj.get("f");
	}
}
