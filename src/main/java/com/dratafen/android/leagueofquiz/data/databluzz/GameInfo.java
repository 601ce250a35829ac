/*
 * Holds the shared fields of a game description and moves them along three routes. a() fills them
 * from a string-keyed map, using the same short keys that annotate each field. writeToParcel and
 * the Parcel constructor copy them to and from a Parcel, and setters and getters cover the rest.
 * The class is abstract and declares no Parcelable creator, so concrete subclasses supply one and
 * call the Parcel constructor.
 */
package com.dratafen.android.leagueofquiz.data.databluzz;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dratafen.android.leagueofquiz.R;

import d.b.a.a.f.g.a_2;
import d.e.d.b0.c_2;
import d.e.d.c0.r;

public abstract class GameInfo implements a_2, Parcelable, Comparable {

    public static final int GAME_INFO_TYPE_LEAGUE = 0;

    @c_2("m")
    public int mode;
    @c_2("t")
    public int type;
    @c_2("g")
    public int gameId;
    @c_2("f")
    public int points;
    @c_2("tn")
    public String name;
    @c_2("tl")
    public int timeLimit;

    public GameInfo() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: gameId, type, timeLimit, name, mode,
     * points. Changing one side without the other shifts every later value.
     */
    public GameInfo(Parcel in) {
        this.gameId = in.readInt();
        this.type = in.readInt();
        this.timeLimit = in.readInt();
        this.name = in.readString();
        this.mode = in.readInt();
        this.points = in.readInt();
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getPoints() {
        return points;
    }

    public int getGameId() {
        return gameId;
    }

    public int getMode() {
        return mode;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public int getType() {
        return type;
    }

    /**
     * Type 0 shows the localized string resource instead of the stored name; any other type
     * returns name as stored, which may be null.
     */
    public String getDisplayName(Context context){
        if(type == GAME_INFO_TYPE_LEAGUE)
            return context.getString(R.string.ligaELO);
        else
            return name;
    }

    @Override
    public void a(r<String, Object> data) {
        // Numbers arrive as Double and intValue truncates them, so 12.9 becomes 12; a null or
        // non-Double value under a numeric key throws.
        this.gameId = ((Double) data.get("g")).intValue();
        this.type = ((Double) data.get("t")).intValue();
        this.name = (String)data.get("tn");
        this.timeLimit = ((Double) data.get("tl")).intValue();
        this.mode = ((Double) data.get("m")).intValue();
        this.points = ((Double) data.get("f")).intValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gameId);
        dest.writeInt(this.type);
        dest.writeInt(this.timeLimit);
        dest.writeString(this.name);
        dest.writeInt(this.mode);
        dest.writeInt(this.points);
    }
}
