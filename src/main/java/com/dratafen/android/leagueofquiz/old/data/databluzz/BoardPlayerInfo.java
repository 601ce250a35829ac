/*
 * Holds one board player, filled either from a Gson map through loadFromMap or from a Parcel. The
 * parcel carries no field names, so writeToParcel and the Parcel constructor must keep the same
 * field order. Numbers in the map are cast to Double and truncated to int. The nested user map
 * becomes a UserInfo. The setters overwrite any field after loading.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

/**
 * One player of a board game: user, status, position, wedges won, colour, score and errors.
 */
public class BoardPlayerInfo implements MapLoadable, Parcelable {
    @SerializedName(value = "i")
    private int userId;

    @SerializedName(value = "u")
    private UserInfo user;

    @SerializedName(value = "s")
    private int status;

    @SerializedName(value = "p")
    private int position;

    @SerializedName(value = "w")
    private int wedgeMask;

    @SerializedName(value = "ci")
    private int colorIndex;

    @SerializedName(value = "sc")
    private int score;

    @SerializedName(value = "e")
    private int errors;

    public BoardPlayerInfo() {
    }

    @Override
    public void loadFromMap(LinkedTreeMap<String, Object> hashMap) {
        // Each value is cast to Double and unboxed. A missing key gives null and throws
        // NullPointerException, and a value of another type throws ClassCastException, so every
        // key must be present and numeric.
        userId = (int) ((Double) hashMap.get("i")).doubleValue();
        // The "u" entry is itself a map and is handed to UserInfo's map constructor.
        user = new UserInfo((LinkedTreeMap<String, Object>) hashMap.get("u"));
        status = (int) ((Double) hashMap.get("s")).doubleValue();
        position = (int) ((Double) hashMap.get("p")).doubleValue();
        wedgeMask = (int) ((Double) hashMap.get("w")).doubleValue();
        colorIndex = (int) ((Double) hashMap.get("ci")).doubleValue();
        score = (int) ((Double) hashMap.get("sc")).doubleValue();
        errors = (int) ((Double) hashMap.get("e")).doubleValue();
    }

    public final int getUserId() {
        return userId;
    }

    public final UserInfo getUser() {
        return user;
    }

    public final int getStatus() {
        return status;
    }

    public final int getPosition() {
        return position;
    }

    public final int getWedgeMask() {
        return wedgeMask;
    }

    public final int getColorIndex() {
        return colorIndex;
    }

    public final int getScore() {
        return score;
    }

    public final int getErrors() {
        return errors;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    public final void setUser(UserInfo user) {
        this.user = user;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setWedgeMask(int wedgeMask) {
        this.wedgeMask = wedgeMask;
    }

    public final void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final void setErrors(int errors) {
        this.errors = errors;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is userId, user, status, position, wedgeMask, colorIndex, score, errors.
        // The Parcel constructor reads in this same order, so a new field must be added at the
        // same place in both.
        dest.writeInt(userId);
        // writeParcelable stores the class name with the object, and readParcelable uses it with
        // UserInfo's class loader to rebuild it. A null user is written as null and read back as
        // null.
        dest.writeParcelable(user, flags);
        dest.writeInt(status);
        dest.writeInt(position);
        dest.writeInt(wedgeMask);
        dest.writeInt(colorIndex);
        dest.writeInt(score);
        dest.writeInt(errors);
    }

    public BoardPlayerInfo(Parcel parcel) {
        userId = parcel.readInt();
        user = parcel.readParcelable(UserInfo.class.getClassLoader());
        status = parcel.readInt();
        position = parcel.readInt();
        wedgeMask = parcel.readInt();
        colorIndex = parcel.readInt();
        score = parcel.readInt();
        errors = parcel.readInt();
    }

    /**
     * Android's Parcelable machinery looks up CREATOR by name to rebuild instances. GameBoardInfo
     * also passes it explicitly to read its typed player list.
     */
    public static final Creator<BoardPlayerInfo> CREATOR = new Creator<BoardPlayerInfo>() {
        @Override
        public BoardPlayerInfo createFromParcel(Parcel source) {
            return new BoardPlayerInfo(source);
        }

        @Override
        public BoardPlayerInfo[] newArray(int size) {
            return new BoardPlayerInfo[size];
        }
    };
}
