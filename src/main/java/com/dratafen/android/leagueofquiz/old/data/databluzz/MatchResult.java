package com.dratafen.android.leagueofquiz.old.data.databluzz;

import db.JsonKey;
import app.util2.JsonObject;

public class MatchResult extends GameSummary {
    @JsonKey(value = "c")
    private int rank;

    @JsonKey(value = "u")
    private UserInfo user;

    @JsonKey(value = "s")
    private String record;

    @JsonKey(value = "v")
    private String opponentRecord;

    public MatchResult() {
    }

    @Override
    public final void loadFromMap(JsonObject<String, Object> hashMap) {
        super.loadFromMap(hashMap);
        rank = (int) ((Double) hashMap.get("c")).doubleValue();
        user = new UserInfo((JsonObject) hashMap.get("u"));
        record = (String) hashMap.get("s");
        opponentRecord = (String) hashMap.get("v");
    }

    /**
     * Same ordering as GameSummary: by description text.
     */
    @Override
    public final int compareTo(Object obj) {
        return getDescription().compareTo(((GameSummary) obj).getDescription());
    }

    public final int getRank() {
        return rank;
    }

    /**
     * record is "wins/draws/losses": "3/1/2" gives wins "3", draws "1", losses "2". "-1" shows as
     * "-". Fewer than three fields throws.
     */
    public final String getWins() {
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

    /**
     * opponentRecord uses the same three-field layout and "-1" rule.
     */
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
