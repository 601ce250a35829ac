/*
 * Abstract base for game summaries that reads id, round, time, title, finished flag, points and
 * description from a Gson map. Subclasses extend loadFromMap and call it first. Summaries are
 * ordered by description.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

public abstract class GameSummary implements MapLoadable, Comparable {
    @SerializedName(value = "g")
    private int gameId;

    @SerializedName(value = "r")
    private int round;

    @SerializedName(value = "t")
    private int time;

    @SerializedName(value = "tn")
    private String title;

    @SerializedName(value = "f")
    private int finished;

    @SerializedName(value = "p")
    private int points;

    @SerializedName(value = "d")
    private String description;

    public GameSummary() {
    }

    public final String getDescription() {
        return description;
    }

    public final int getFinished() {
        return finished;
    }

    @Override
    public void loadFromMap(LinkedTreeMap<String, Object> hashMap) {
        // Keys g, r, t, f and p must be present as Doubles, or the unboxing throws
        // NullPointerException. The string keys tn and d may be absent and then leave null.
        gameId = (int) ((Double) hashMap.get("g")).doubleValue();
        round = (int) ((Double) hashMap.get("r")).doubleValue();
        time = (int) ((Double) hashMap.get("t")).doubleValue();
        title = (String) hashMap.get("tn");
        finished = (int) ((Double) hashMap.get("f")).doubleValue();
        points = (int) ((Double) hashMap.get("p")).doubleValue();
        description = (String) hashMap.get("d");
    }

    @Override
    public int compareTo(Object obj) {
        // Uses plain String order on description, so "B" (code 66) sorts before "a" (code 97). A
        // null description on either side throws NullPointerException.
        return description.compareTo(((GameSummary) obj).description);
    }

    public final int getGameId() {
        return gameId;
    }

    public final int getPoints() {
        return points;
    }

    public final int getRound() {
        return round;
    }

    public final int getTime() {
        return time;
    }

    public final String getTitle() {
        return title;
    }
}
