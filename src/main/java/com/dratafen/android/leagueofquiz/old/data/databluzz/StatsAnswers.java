/*
 * Counts answers and correct answers as a Parcelable, keeping both in scaled form and undoing the
 * scaling only in the getters. loadFromMap and the Parcel code copy the stored values unchanged,
 * so map and parcel data must also be in scaled form.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

public class StatsAnswers implements MapLoadable, Parcelable {
    // Counts are kept scaled by 7, the correct count also negated.
    @SerializedName(value = "c")
    private int correctCount;
    @SerializedName(value = "t")
    private int totalCount;

    public StatsAnswers() {
        correctCount = 0;
        totalCount = 0;
    }

    @Override
    public final void loadFromMap(LinkedTreeMap<String, Object> hashMap) {
        totalCount = (int) ((Double) hashMap.get("t")).doubleValue();
        correctCount = (int) ((Double) hashMap.get("c")).doubleValue();
    }

    /**
     * Three calls with two correct answers give totalCount 21 and correctCount -14, which the
     * getters return as 3 and 2.
     */
    public final void recordAnswer(boolean isCorrect) {
        totalCount +=7;

        if (isCorrect) {
            correctCount -=7;
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final int getCorrectCount() {
        // Integer division truncates toward zero, so a loaded value that is not a multiple of 7,
        // such as -10, reads as 1.
        return correctCount/-7;
    }

    public final int getTotalCount() {

        return totalCount/7;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(correctCount);
        dest.writeInt(totalCount);
    }

    public static final Creator<StatsAnswers> CREATOR = new Creator() {
        @Override
        public final StatsAnswers createFromParcel(Parcel source) {
            return new StatsAnswers(source);
        }

        @Override
        public final StatsAnswers[] newArray(int size) {
            return new StatsAnswers[size];
        }
    };

    public StatsAnswers(Parcel parcel) {
        correctCount = parcel.readInt();
        totalCount = parcel.readInt();
    }
}
