/*
 * Aggregates one player's points, bonus, total time, round count, score and a map of StatsAnswers
 * by integer id, as public fields that callers update directly. The average-time methods divide
 * totalTime by rounds and then by 1000, returning zero when rounds is zero or negative. Parcelling
 * writes the map as a count followed by key and value pairs. An empty map comes back as null,
 * which getAnswersById replaces lazily.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StatsPlayer implements Parcelable {
    public int points;
    public int bonus;
    public float totalTime;
    public int rounds;
    public int score;
    public HashMap<Integer, StatsAnswers> answersById;

    public StatsPlayer() {
        points = 0;
        bonus = 0;
        totalTime = 0.0f;
        rounds = 0;
        score = 0;
        answersById = new HashMap();
    }

    public final String getAverageTimeText() {
        // DecimalFormat uses the default locale's symbols, so the separator may be a comma.
        // totalTime 12500 over 5 rounds gives 2.5, formatted as "2.50".
        NumberFormat decimalFormat = new DecimalFormat("##0.00");

        if (rounds <= 0) {
            return decimalFormat.format(0L);
        } else {
            return decimalFormat.format(totalTime / rounds / 1000.0f);
        }
    }

    public final float getAverageTime() {
        if (rounds <= 0) {
            return 0.0f;
        }
        return totalTime / rounds / 1000.0f;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor sets answersById to null when no entries were written, so this
     * replaces it. Code that reads the public field directly must also allow for null.
     */
    public final HashMap<Integer, StatsAnswers> getAnswersById() {
        if (answersById == null) {
            answersById = new HashMap();
        }
        return answersById;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(points);
        dest.writeInt(bonus);
        dest.writeFloat(totalTime);
        dest.writeInt(rounds);
        dest.writeInt(score);

        if (answersById == null) {
            dest.writeInt(0);
        } else {
            Set<Map.Entry<Integer, StatsAnswers>> entrySet = answersById.entrySet();

            dest.writeInt(entrySet.size());
            for (Map.Entry<Integer, StatsAnswers> entry : entrySet) {
                dest.writeInt(entry.getKey());
                // writeValue tags each StatsAnswers with its Parcelable type, so readValue can
                // rebuild it with the StatsAnswers CREATOR.
                dest.writeValue(entry.getValue());
            }
        }
    }

    public static final Creator<StatsPlayer> CREATOR = new Creator() {
        @Override
        public final StatsPlayer createFromParcel(Parcel source) {
            return new StatsPlayer(source);
        }

        @Override
        public final StatsPlayer[] newArray(int size) {
            return new StatsPlayer[size];
        }
    };

    public StatsPlayer(Parcel parcel) {
        points = parcel.readInt();
        bonus = parcel.readInt();
        totalTime = parcel.readFloat();
        rounds = parcel.readInt();
        score = parcel.readInt();

        // The writer sends a count of 0 for both a null map and an empty map, so both arrive here
        // as null.
        int entryCount = parcel.readInt();

        if (entryCount > 0) {
            answersById = new HashMap(entryCount);
            for (int index=0; index<entryCount; index++) {
                int key = parcel.readInt();
                StatsAnswers value = (StatsAnswers) parcel.readValue(StatsAnswers.class.getClassLoader());

                answersById.put(key, value);
            }
        } else {
            answersById = null;
        }
    }
}
