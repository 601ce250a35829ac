/*
 * Holds one round: a nested Question, a user id, duration, label, score, reply string and a
 * String-to-Integer map. loadFromMap builds the Question from the q map through Question's map
 * constructor, then reads the scalar keys.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.util.HashMap;

import app.click2.CipherUtils;

public class RoundInfo implements MapLoadable {
    @SerializedName(value = "q")
    private Question question;

    @SerializedName(value = "u")
    private int userId;

    @SerializedName(value = "d")
    private int duration;

    @SerializedName(value = "l")
    private String label;

    @SerializedName(value = "s")
    private int score;

    @SerializedName(value = "r")
    private String reply;

    @SerializedName(value = "ra")
    private HashMap<String, Integer> rankAnswers;

    public RoundInfo() {
    }

    public final int getDuration() {
        return duration;
    }

    public final String getLabel() {
        return label;
    }

    @Override
    public final void loadFromMap(LinkedTreeMap<String, Object> hashMap) {
        // The q map must be non-null, since Question's loader does not check for null.
        question = new Question((LinkedTreeMap) hashMap.get("q"));
        score = (int) ((Double) hashMap.get("s")).doubleValue();
        userId = (int) ((Double) hashMap.get("u")).doubleValue();
        duration = (int) ((Double) hashMap.get("d")).doubleValue();
        label = (String) hashMap.get("l");
        reply = (String) hashMap.get("r");
        try {
            // CipherUtils.toIntMap receives the whole round map. Any exception it throws is
            // swallowed, leaving rankAnswers at its previous value, which is null on a fresh
            // instance.
            rankAnswers = CipherUtils.toIntMap(hashMap);
        } catch (Exception e) {
        }
    }

    public final Question getQuestion() {
        return question;
    }

    public final HashMap<String, Integer> getRankAnswers() {
        return rankAnswers;
    }

    public final String getReply() {
        return reply;
    }

    public final int getScore() {
        return score;
    }

    public final int getUserId() {
        return userId;
    }
}
