/*
 * Aggregates one player's statistics: points, games, summed answer time, answer count, streak and
 * a per-question map of StatsAnswers. The averages divide totalTime by answerCount and then by
 * 1000, and return zero when there are no answers. Only Parcel support is provided, and the map
 * goes out as a count followed by key and value pairs.
 */
package com.dratafen.android.leagueofquiz.data.databluzz;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StatsPlayer implements Parcelable {

    public int points = 0;
    public int games = 0;
    public float totalTime = 0;
    public int answerCount = 0;
    public int streak = 0;

    /**
     * May become null after unparcelling an empty map; read it through getAnswers, which replaces
     * null with a new map.
     */
    public HashMap<Integer, StatsAnswers> answersByQuestion = new HashMap<>();

    public StatsPlayer() {
    }

    public String getAverageTimeText(){
        // The pattern always prints two decimals and at least one integer digit, using the default
        // locale's symbols. For example, totalTime 4500 over 3 answers gives 1.5 and prints
        // "1.50"; no answers prints "0.00".
        DecimalFormat df = new DecimalFormat("##0.00");
        if(answerCount > 0) {
            float time = (totalTime/(float)answerCount)/1000f;
            return df.format(time);
        }
        return df.format(0);
    }

    public float getAverageTime(){
        if(answerCount > 0) {
            return (totalTime / (float) answerCount) / 1000f;
        }
        return 0;
    }

    /**
     * Lazily creates the map so callers never receive null, and keeps the created map in the field
     * for later puts.
     */
    public HashMap<Integer, StatsAnswers> getAnswers() {
        if(answersByQuestion == null)
            answersByQuestion = new HashMap<>();
        return answersByQuestion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.points);
        dest.writeInt(this.games);
        dest.writeFloat(this.totalTime);
        dest.writeInt(this.answerCount);
        dest.writeInt(this.streak);
        if(answersByQuestion != null) {
            Set<Map.Entry<Integer, StatsAnswers>> entries = answersByQuestion.entrySet();
            // The count written first tells the reader how many key and value pairs follow; a null
            // map is written as count 0.
            dest.writeInt(entries.size());
            for (Map.Entry<Integer, StatsAnswers> e : entries) {
                dest.writeInt(e.getKey());
                dest.writeValue(e.getValue());
            }
        }else{
            dest.writeInt(0);
        }
    }

    public static final Creator<StatsPlayer> CREATOR = new Creator<StatsPlayer>() {
        @Override
        public StatsPlayer createFromParcel(Parcel source) {
            return new StatsPlayer(source);
        }

        @Override
        public StatsPlayer[] newArray(int size) {
            return new StatsPlayer[size];
        }
    };

    public StatsPlayer(Parcel in) {
        this.points = in.readInt();
        this.games = in.readInt();
        this.totalTime = in.readFloat();
        this.answerCount = in.readInt();
        this.streak = in.readInt();
        int size = in.readInt();
        if(size > 0) {
            answersByQuestion = new HashMap<>(size);
            for (int i = 0; i < size; i++) {
                int key = in.readInt();
                // Each value was written with writeValue, so it is read back with StatsAnswers'
                // class loader to find its creator.
                StatsAnswers value = (StatsAnswers) in.readValue(StatsAnswers.class.getClassLoader());
                answersByQuestion.put(key, value);
            }
        }else{
            // A count of 0 restores null rather than an empty map, so an empty map does not
            // survive a round trip unchanged.
            answersByQuestion = null;
        }
    }
}
