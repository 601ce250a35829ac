/*
 * Holds a ranking row, made of a UserInfo plus score, points and answer count, loaded from a Gson
 * map or rebuilt from a Parcel. The user is written with writeValue, which records its Parcelable
 * type. It is read back with readValue using UserInfo's class loader, so UserInfo's CREATOR
 * rebuilds it.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

public class RankingInfo implements MapLoadable, Parcelable {
    @SerializedName(value = "u")
    private UserInfo user;

    @SerializedName(value = "s")
    private int score;

    @SerializedName(value = "p")
    private int points;

    @SerializedName(value = "a")
    private int answers;

    public RankingInfo() {
    }

    @Override
    public final void loadFromMap(LinkedTreeMap<String, Object> hashMap) {
        // A null u map still yields a UserInfo with default fields. The numeric keys s, p and a
        // must be present.
        user = new UserInfo((LinkedTreeMap) hashMap.get("u"));
        score = (int) ((Double) hashMap.get("s")).doubleValue();
        points = (int) ((Double) hashMap.get("p")).doubleValue();
        answers = (int) ((Double) hashMap.get("a")).doubleValue();
    }

    public final int getAnswers() {
        return answers;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final int getPoints() {
        return points;
    }

    public final int getScore() {
        return score;
    }

    public final UserInfo getUser() {
        return user;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Writes user, points, score, answers, which swaps points and score relative to the field
        // declarations. The Parcel constructor reads in this same order.
        dest.writeValue(user);
        dest.writeInt(points);
        dest.writeInt(score);
        dest.writeInt(answers);
    }

    public static final Creator<RankingInfo> CREATOR = new Creator() {
        @Override
        public final RankingInfo createFromParcel(Parcel source) {
            return new RankingInfo(source);
        }

        @Override
        public final RankingInfo[] newArray(int size) {
            return new RankingInfo[size];
        }
    };

    public RankingInfo(Parcel parcel) {
        user = (UserInfo) parcel.readValue(UserInfo.class.getClassLoader());
        points = parcel.readInt();
        score = parcel.readInt();
        answers = parcel.readInt();
    }
}
