/*
 * Holds one player's UserInfo, score and error count, read from a Gson map whose nested u map
 * becomes the UserInfo.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

public class PlayerScore implements MapLoadable {
    @SerializedName(value = "u")
    private UserInfo user;

    @SerializedName(value = "s")
    private int score;

    @SerializedName(value = "e")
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
    public final void loadFromMap(LinkedTreeMap<String, Object> hashMap) {
        user = new UserInfo((LinkedTreeMap) hashMap.get("u"));
        // Keys s and e must be present as Doubles. The map itself must be non-null here, unlike in
        // UserInfo's loader.
        score = (int) ((Double) hashMap.get("s")).doubleValue();
        errors = (int) ((Double) hashMap.get("e")).doubleValue();
    }

    public final UserInfo getUser() {
        return user;
    }
}
