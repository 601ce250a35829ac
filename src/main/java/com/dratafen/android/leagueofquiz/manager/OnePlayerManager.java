/*
 * Single-player scoring that turns each answer into a point change. It applies that change to the
 * player's streak when scoresPoints is set, and folds it into a points/time summary. A correct
 * answer with positive time earns at least 50, scaled by time against getPoints(). Any other
 * outcome costs 35, with both the streak and the stored points floored at 0. Only summary is
 * parceled, so a restored instance has scoresPoints at its initializer value of true.
 */
package com.dratafen.android.leagueofquiz.manager;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratafen.android.leagueofquiz.data.databluzz.StatsPlayer;

import app.league.quiz.core.config.Analytics;

public class OnePlayerManager implements GameManager, Parcelable {
    public boolean scoresPoints = true; //when false, the player's stats are left unchanged
    public String summary = "0/"; //almacena "puntos/tiempo"

    public OnePlayerManager(boolean applyScore){
        scoresPoints = applyScore;
    }

    public OnePlayerManager(){
        scoresPoints = true;
    }

    public OnePlayerManager(Parcel in){
        summary = in.readString();
    }

    @Override
    public String getSummary(String defaultText) {
        return summary;
    }

    @Override
    public int getPoints() {
        return Analytics.getInstance().getTimeLimit(false);
    }

    @Override
    public boolean isRanked() {
        return false;
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(summary);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void applyResult(boolean hasWon, long time, StatsPlayer player) {
        int change;
        if(hasWon && time > 0){
            // This is integer math. With getPoints() at 60, time 30 gives 100*30/60 = 50, and time
            // 90 gives 150. Time 10 gives 16, which is raised to 50. getPoints() must be non-zero
            // or the division throws ArithmeticException.
            change = Math.max(50, Integer.parseInt("100") * (int) time / getPoints());

            if(scoresPoints){
                player.streak = player.streak + change;
            }
        }
        else{
            //Si falla el minimo sera 0 en todos los casos donde no acierta
            //keeps the score from going below 0
            int finalStreak = Math.max(0, player.streak - 35);

            if(scoresPoints){
                player.streak = finalStreak;
            }
            // Change stays -35 even when the zero floor on the streak absorbs part of it, so the
            // summary always subtracts the full 35 before its own floor.
            change = -35;
        }

        String score = String.valueOf(change);

        // The time in the summary is replaced, not summed. "20/5" after a gain of 50 at time 30
        // becomes "70/30".
        if(hasWon && time > 0){
            String correctsString = summary.substring(0, summary.indexOf("/"));
            int corrects = Integer.parseInt(score) + Integer.parseInt(correctsString);
            summary = corrects + "/" + time;
        }
        else{
            String correctsString = summary.substring(0, summary.indexOf("/"));
            int corrects = Integer.parseInt(score) + Integer.parseInt(correctsString);
            // Stored points never go negative. "20/5" after a loss at time 7 becomes "0/7".
            corrects = Math.max(0, corrects);
            summary = corrects + "/" + time;
        }
    }

    public static final Creator<OnePlayerManager> CREATOR = new Creator<OnePlayerManager>() {
        @Override
        public OnePlayerManager createFromParcel(Parcel in) {
            return new OnePlayerManager(in);
        }

        @Override
        public OnePlayerManager[] newArray(int size) {
            return new OnePlayerManager[size];
        }
    };
}
