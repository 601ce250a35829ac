/*
 * Describes a tournament by type, name, count, players, maxParticipants, state and rounds. It can
 * be built from a Parcel, from a Gson-parsed map through the map constructor, or empty and then
 * filled by loadFromMap. The Parcel form is a flat sequence of these seven values in declaration
 * order, so the Parcel constructor and writeToParcel must change together.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratafen.android.leagueofquiz.old.data.databluzz.MapLoadable;

import com.google.gson.annotations.SerializedName;

import com.google.gson.internal.LinkedTreeMap;

public class PubTournamentInfo implements MapLoadable, Parcelable {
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
    @SerializedName("t")
    private int type;
    @SerializedName("n")
    private String name;
    @SerializedName("c")
    private int count;
    @SerializedName("p")
    private int players;
    @SerializedName("m")
    private int maxParticipants;
    @SerializedName("s")
    private int state;
    @SerializedName("r")
    private int rounds;

    public PubTournamentInfo () {
    }

    /**
     * Read order must match writeToParcel exactly; a mismatch shifts every later value into the
     * wrong field.
     */
    public PubTournamentInfo (Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        this.count = in.readInt();
        this.players = in.readInt();
        this.maxParticipants = in.readInt();
        this.state = in.readInt();
        this.rounds = in.readInt();
    }

    /**
     * Delegates to loadFromMap; a null map leaves the defaults, zeros and a null name.
     */
    public PubTournamentInfo (LinkedTreeMap<String, Object> map) {
        this.loadFromMap(map);
    }

    @Override
    public void loadFromMap(LinkedTreeMap<String, Object> map) {
        if(map != null) {
            // Gson parses JSON numbers as Double, so each is cast and truncated: 3.0 gives 3 and
            // 2.9 gives 2.
            this.type = ((Double) map.get("t")).intValue();
            // The name is cast directly: an absent key gives null, and a non-string value throws
            // ClassCastException.
            this.name = (String) map.get("n");
            this.count = ((Double) map.get("c")).intValue();
            this.players = ((Double) map.get("p")).intValue();
            this.maxParticipants = ((Double) map.get("m")).intValue();
            this.state = ((Double) map.get("s")).intValue();
            this.rounds = ((Double) map.get("r")).intValue();
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCount() {
        return this.count;
    }

    public int getMaxParticipants() {
        return this.maxParticipants;
    }

    public String getName() {
        return this.name;
    }

    public int getPlayers() {
        return this.players;
    }

    public int getRounds() {
        return this.rounds;
    }

    public int getState() {
        return this.state;
    }

    public int getType() {
        return this.type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        // writeString accepts a null name, and readString in the Parcel constructor returns it as
        // null again.
        dest.writeString(this.name);
        dest.writeInt(this.count);
        dest.writeInt(this.players);
        dest.writeInt(this.maxParticipants);
        dest.writeInt(this.state);
        dest.writeInt(this.rounds);
    }
}
