/*
 * Abstract Parcelable base that holds a game count, type, type name, time limit and finished flag.
 * It is filled either from a Gson map through loadFromMap or from a Parcel through the Parcel
 * constructor. writeToParcel and the Parcel constructor use the order gameCount, gameType,
 * timeLimit, typeName, finished, which differs from the declaration order. It declares Comparable
 * but leaves compareTo to subclasses.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dratafen.android.leagueofquiz.R;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

public abstract class GameInfo implements MapLoadable, Comparable, Parcelable {
    @SerializedName(value = "g")
    private int gameCount;

    @SerializedName(value = "t")
    private int gameType;

    @SerializedName(value = "tn")
    protected String typeName;

    @SerializedName(value = "tl")
    private int timeLimit;

    @SerializedName(value = "f")
    private int finished;

    public GameInfo() {
    }

    @Override
    public void loadFromMap(LinkedTreeMap<String, Object> hashMap) {
        // Each numeric key must be present and hold a Double, as Gson produces for JSON numbers. A
        // missing key throws NullPointerException, and fractional values are truncated toward
        // zero.
        gameCount = (int) ((Double) hashMap.get("g")).doubleValue();
        gameType = (int) ((Double) hashMap.get("t")).doubleValue();
        typeName = (String) hashMap.get("tn");
        timeLimit = (int) ((Double) hashMap.get("tl")).doubleValue();
        finished = (int) ((Double) hashMap.get("f")).doubleValue();
    }

    public final int getFinished() {
        return finished;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final int getGameCount() {
        return gameCount;
    }

    public final int getTimeLimit() {
        return timeLimit;
    }

    public final int getGameType() {
        return gameType;
    }

    /**
     * Type 0 returns the localised ligaELO string resource instead of typeName. Any other type
     * returns typeName as loaded, which may be null.
     */
    public String labelFor(Context context) {
        if (gameType == 0)
            return context.getString(R.string.ligaELO);
        return typeName;
    }

    public final void setFinished(int finished) {
        this.finished = finished;
    }

    public final void setGameCount(int gameCount) {
        this.gameCount = gameCount;
    }

    public final void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public final void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public final void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameCount);
        dest.writeInt(gameType);
        dest.writeInt(timeLimit);
        dest.writeString(typeName);
        dest.writeInt(finished);
    }

    /**
     * Reads back exactly what writeToParcel wrote, and Parcel values are positional, so reordering
     * either side shifts every later value.
     */
    public GameInfo(Parcel parcel) {
        gameCount = parcel.readInt();
        gameType = parcel.readInt();
        timeLimit = parcel.readInt();
        typeName = parcel.readString();
        finished = parcel.readInt();
    }
}
