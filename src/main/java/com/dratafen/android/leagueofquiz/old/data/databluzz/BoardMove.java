package com.dratafen.android.leagueofquiz.old.data.databluzz;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

/**
 * One move of a board game: index, player id, action code and wedge
 * (category). user is filled in by the screen from the players it knows.
 */
public class BoardMove implements MapLoadable {
    @SerializedName(value = "i")
    private int moveIndex;

    @SerializedName(value = "u")
    private int userId;

    @SerializedName(value = "a")
    private int action;

    @SerializedName(value = "w")
    private int wedge;

    public UserInfo user;

    public BoardMove() {
    }

    @Override
    public void loadFromMap(LinkedTreeMap<String, Object> hashMap) {
        moveIndex = (int) ((Double) hashMap.get("i")).doubleValue();
        userId = (int) ((Double) hashMap.get("u")).doubleValue();
        action = (int) ((Double) hashMap.get("a")).doubleValue();
        wedge = (int) ((Double) hashMap.get("w")).doubleValue();
    }

    public final int getMoveIndex() {
        return moveIndex;
    }

    public final int getUserId() {
        return userId;
    }

    public final int getAction() {
        return action;
    }

    public final int getWedge() {
        return wedge;
    }
}
