/*
 * Counts how many answers were given and how many were right, in an encoded form that recordAnswer
 * writes and the getters decode. The map reader and the Parcel routines copy the stored values
 * unchanged, so data from either source must already be in that form.
 */
package com.dratafen.android.leagueofquiz.data.databluzz;

import android.os.Parcel;
import android.os.Parcelable;

import d.b.a.a.f.g.a_2;
import d.e.d.b0.c_2;
import d.e.d.c0.r;

public class StatsAnswers implements a_2, Parcelable {

    // Counters are stored scaled by 7 (correct ones negated) and decoded in the getters.
    @c_2("c")
    public int correct = 0;

    @c_2("t")
    public int total = 0;

    public StatsAnswers() {
    }

    public StatsAnswers(Parcel in) {
        this.correct = in.readInt();
        this.total = in.readInt();
    }

    /**
     * Worked case: two right answers and one wrong one give total 21 and correct -14, so getTotal
     * returns 3 and getCorrect returns 2.
     */
    public void recordAnswer(boolean correct){
        this.total += 7;
        if(correct)
            this.correct -= 7;
    }

    public int getCorrect() {
        // Integer division truncates, so a stored value that is not a multiple of -7, such as -10,
        // decodes to 1.
        return correct/-7;
    }

    public int getTotal() {
        return total/7;
    }

    @Override
    public void a(r<String, Object> data) {
        this.total = ((Double) data.get("t")).intValue();
        this.correct = ((Double) data.get("c")).intValue();
    }

    public static final Creator<StatsAnswers> CREATOR = new Creator<StatsAnswers>() {
        @Override
        public StatsAnswers createFromParcel(Parcel source) {
            return new StatsAnswers(source);
        }

        @Override
        public StatsAnswers[] newArray(int size) {
            return new StatsAnswers[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.correct);
        dest.writeInt(this.total);
    }
}
