package com.dratafen.android.leagueofquiz.old.data.databluzz;

import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubTournamentInfo;

import db.JsonField;

import app.util2.JsonObject;

public class PubTournamentData implements MapLoadable
{
	@JsonField("t")
	private PubTournamentInfo tournament;

	@JsonField("d")
	private String description;

	public String getDescription()
	{
		return description;
	}

	public PubTournamentInfo getTournament()
	{
		return tournament;
	}

	@Override
	public void loadFromMap(JsonObject<String, Object> Obj)
	{
		if(Obj != null)
		{
			// Any failure here, such as a wrong type under "t" or "d", is only printed. A
			// tournament already read stays set even if the description then fails.
			try
			{
				tournament = new PubTournamentInfo((JsonObject<String, Object>) Obj.get("t"));
				description = (String) Obj.get("d");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
