/*
 * Adds a start time, end time, maxPlayers count and participant list to the GameSummary fields,
 * all read from a Gson-parsed map. loadFromMap runs the superclass loader first and then reads its
 * own keys, so the map must satisfy both sets of keys.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

import app.click2.CipherUtils;

public class GameDetails extends GameSummary {
    @SerializedName(value = "s")
    private int startTime;

    @SerializedName(value = "e")
    private int endTime;

    @SerializedName(value = "q")
    private int maxPlayers;

    @SerializedName(value = "l")
    private ArrayList<PlayerScore> participants;

    public GameDetails() {
    }

    @Override
    public final void loadFromMap(LinkedTreeMap<String, Object> hashMap) {
        super.loadFromMap(hashMap);
        // Gson stores JSON numbers in untyped maps as Double, and the int cast truncates, so 2.9
        // becomes 2. A missing key throws NullPointerException.
        startTime = (int) ((Double) hashMap.get("s")).doubleValue();
        endTime = (int) ((Double) hashMap.get("e")).doubleValue();
        maxPlayers = (int) ((Double) hashMap.get("q")).doubleValue();
        try {
            // Any exception from CipherUtils.toObjectList is swallowed, so participants keeps its
            // previous value, which is null on a fresh instance.
            participants = CipherUtils.toObjectList(PlayerScore.class, hashMap);
        } catch (Exception e) {
        }
    }

    public final int getStartTime() {
        return startTime;
    }

    public final int getEndTime() {
        return endTime;
    }

    public final int getMaxPlayers() {
        return maxPlayers;
    }

    public final ArrayList<PlayerScore> getParticipants() {
        return participants;
    }
}
