/*
 * Describes a pub tournament: its type, name, capacity, player count, maximum players, status and
 * number of rounds. It can be filled from the map argument, either through fromMap or through the
 * map constructor that calls it. It can also be rebuilt from a Parcel, whose read order must match
 * writeToParcel field for field.
 */
package com.dratafen.android.leagueofquiz.data.databluzz.pubtournament;

import android.os.Parcel;
import android.os.Parcelable;

import app.main.core.common.data.model.ParsableModel;
import d.e.d.b0.SerializedName;
import d.e.d.c0.r;

public class PubTournamentInfo implements ParsableModel, Parcelable {

    @SerializedName("t") public int type;
    @SerializedName("n") public String name;
    @SerializedName("c") public int capacity;
    @SerializedName("p") public int playerCount;
    @SerializedName("m") public int maxPlayers;
    @SerializedName("s") public int status;
    @SerializedName("r") public int roundCount;


    public static final Creator<PubTournamentInfo> CREATOR = new Creator<PubTournamentInfo>() {
        @Override
        public PubTournamentInfo createFromParcel(Parcel in) {
            return new PubTournamentInfo(in);
        }

        @Override
        public PubTournamentInfo[] newArray(int size) {
            return new PubTournamentInfo[size];
        }
    };

    @Override
    public void fromMap(r<String, Object> map) {
        // A null map leaves every field at its default, which is zero for the numbers and null for
        // name.
        if (map == null) {
            return;
        }
        // Each number arrives as Double and is truncated. A missing numeric key throws on
        // unboxing, and a name value that is not a String throws on the cast.
        type = ((Double) map.get("t")).intValue();
        name = (String) map.get("n");
        capacity = ((Double) map.get("c")).intValue();
        playerCount = ((Double) map.get("p")).intValue();
        maxPlayers = ((Double) map.get("m")).intValue();
        status = ((Double) map.get("s")).intValue();
        roundCount = ((Double) map.get("r")).intValue();
    }

    public PubTournamentInfo() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    public String getName() {
        return name;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public int getRoundCount() {
        return roundCount;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeInt(capacity);
        dest.writeInt(playerCount);
        dest.writeInt(maxPlayers);
        dest.writeInt(status);
        dest.writeInt(roundCount);
    }
    /**
     * Delegates to fromMap, so a null map gives an instance with only default values.
     */
    public PubTournamentInfo(r<String, Object> map) {
        fromMap(map);
    }

    /**
     * Reads the seven values in the order writeToParcel writes them. Reordering either side
     * assigns values to the wrong fields without any error.
     */
    public PubTournamentInfo(Parcel in) {
        type = in.readInt();
        name = in.readString();
        capacity = in.readInt();
        playerCount = in.readInt();
        maxPlayers = in.readInt();
        status = in.readInt();
        roundCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
