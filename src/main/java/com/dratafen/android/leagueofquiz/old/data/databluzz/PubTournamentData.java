/*
 * Holds a public tournament's info and description, filled from a Gson map under the same short
 * keys named in the SerializedName annotations.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz;

import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubTournamentInfo;

import com.google.gson.annotations.SerializedName;

import com.google.gson.internal.LinkedTreeMap;

public class PubTournamentData implements MapLoadable
{
	@SerializedName("t")
	private PubTournamentInfo tournament;

	@SerializedName("d")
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
	public void loadFromMap(LinkedTreeMap<String, Object> Obj)
	{
		if(Obj != null)
		{
			// Any failure is printed and swallowed. The tournament is assigned first, so a bad
			// description value can leave the tournament set and the description unchanged.
			try
			{
				tournament = new PubTournamentInfo((LinkedTreeMap<String, Object>) Obj.get("t"));
				description = (String) Obj.get("d");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
