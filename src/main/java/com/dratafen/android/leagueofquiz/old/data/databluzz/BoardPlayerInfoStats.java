/*
 * Per-player statistics loaded from a Gson map or a Parcel: the user, a wedge count, and two
 * integer lists for correct and wrong answers. loadFromMap converts every number, including each
 * list element, from Double to int. The parcel write and read go through the same four fields in
 * the same order.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

/**
 * Board statistics of one player: wedges won and, per category (7), correct and wrong answers.
 */
public class BoardPlayerInfoStats implements MapLoadable, Parcelable {
    @SerializedName(value = "u")
    private UserInfo userInfo;

    @SerializedName(value = "w")
    private int wedges;

    @SerializedName(value = "ca")
    private ArrayList<Integer> correctAnswers;

    @SerializedName(value = "wa")
    private ArrayList<Integer> wrongAnswers;

    public BoardPlayerInfoStats() {
    }

    @Override
    public void loadFromMap(LinkedTreeMap<String, Object> hashMap) {
        userInfo = new UserInfo((LinkedTreeMap<String, Object>) hashMap.get("u"));
        wedges = (int) ((Double) hashMap.get("w")).doubleValue();
        // toIntList builds new lists. Every element is cast to Double, so any other element type
        // throws ClassCastException, and a missing list throws NullPointerException when iterated.
        correctAnswers = toIntList((ArrayList) hashMap.get("ca"));
        wrongAnswers = toIntList((ArrayList) hashMap.get("wa"));
    }

    private static ArrayList<Integer> toIntList(ArrayList values) {
        ArrayList<Integer> list = new ArrayList<>();
        for (Object value : values)
            list.add(((Double) value).intValue());
        return list;
    }

    public final UserInfo getUserInfo() {
        return userInfo;
    }

    public final int getWedges() {
        return wedges;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show in this
     * object; the same holds for getWrongAnswers.
     */
    public final ArrayList<Integer> getCorrectAnswers() {
        return correctAnswers;
    }

    public final ArrayList<Integer> getWrongAnswers() {
        return wrongAnswers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(userInfo, flags);
        dest.writeInt(wedges);
        // writeList records each Integer with its type, and readArrayList rebuilds the elements
        // with the Integer class loader. The lists must be read back in the order written:
        // correct, then wrong.
        dest.writeList(correctAnswers);
        dest.writeList(wrongAnswers);
    }

    public BoardPlayerInfoStats(Parcel parcel) {
        userInfo = parcel.readParcelable(UserInfo.class.getClassLoader());
        wedges = parcel.readInt();
        correctAnswers = parcel.readArrayList(Integer.class.getClassLoader());
        wrongAnswers = parcel.readArrayList(Integer.class.getClassLoader());
    }

    public static final Creator<BoardPlayerInfoStats> CREATOR = new Creator<BoardPlayerInfoStats>() {
        @Override
        public BoardPlayerInfoStats createFromParcel(Parcel source) {
            return new BoardPlayerInfoStats(source);
        }

        @Override
        public BoardPlayerInfoStats[] newArray(int size) {
            return new BoardPlayerInfoStats[size];
        }
    };
}
