/*
 * Adds a rank, a UserInfo and two slash-separated records to the game summary. The getters split a
 * record on '/' on every call, taking part 0 as wins, part 1 as draws and part 2 as losses, and
 * show -1 as a dash.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

public class MatchResult extends GameSummary {
    @SerializedName(value = "c")
    private int rank;

    @SerializedName(value = "u")
    private UserInfo user;

    @SerializedName(value = "s")
    private String record;

    @SerializedName(value = "v")
    private String opponentRecord;

    public MatchResult() {
    }

    @Override
    public final void loadFromMap(LinkedTreeMap<String, Object> hashMap) {
        super.loadFromMap(hashMap);
        rank = (int) ((Double) hashMap.get("c")).doubleValue();
        // The nested u map goes through UserInfo's map constructor, which leaves default fields
        // when the map is null.
        user = new UserInfo((LinkedTreeMap) hashMap.get("u"));
        record = (String) hashMap.get("s");
        opponentRecord = (String) hashMap.get("v");
    }

    @Override
    public final int compareTo(Object obj) {
        return getDescription().compareTo(((GameSummary) obj).getDescription());
    }

    public final int getRank() {
        return rank;
    }

    public final String getWins() {
        // With record "5/2/-1" this returns "5", getDraws returns "2" and getLosses returns "-".
        // Fewer than three parts throws ArrayIndexOutOfBoundsException, and that includes a
        // trailing empty part, which String.split drops.
        String str = record.split("/")[0];

        return str.equals("-1")?"-":str;
    }

    public final String getLosses() {
        String str = record.split("/")[2];

        return str.equals("-1")?"-":str;
    }

    public final String getDraws() {
        String str = record.split("/")[1];

        return str.equals("-1")?"-":str;
    }

    public final String getOpponentWins() {
        String str = opponentRecord.split("/")[0];

        return str.equals("-1")?"-":str;
    }

    public final String getOpponentLosses() {
        String str = opponentRecord.split("/")[2];

        return str.equals("-1")?"-":str;
    }

    public final UserInfo getUser() {
        return user;
    }

    public final String getOpponentDraws() {
        String str = opponentRecord.split("/")[1];

        return str.equals("-1")?"-":str;
    }
}
