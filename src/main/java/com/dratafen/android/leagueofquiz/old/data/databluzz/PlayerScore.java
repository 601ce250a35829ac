package com.dratafen.android.leagueofquiz.old.data.databluzz;

import db.JsonKey;
import app.util2.JsonObject;

public class PlayerScore implements MapLoadable {
    @JsonKey(value = "u")
    private UserInfo user;

    @JsonKey(value = "s")
    private int score;

    @JsonKey(value = "e")
    private int errors;

    public PlayerScore() {
    }

    public final int getScore() {
        return score;
    }

    public final int getErrors() {
        return errors;
    }

    @Override
    public final void loadFromMap(JsonObject<String, Object> hashMap) {
        // There is no null check here. A null map throws, and a null numeric entry fails on
        // unboxing.
        user = new UserInfo((JsonObject) hashMap.get("u"));
        score = (int) ((Double) hashMap.get("s")).doubleValue();
        errors = (int) ((Double) hashMap.get("e")).doubleValue();
    }

    public final UserInfo getUser() {
        return user;
    }
}
