/*
 * Holds one game in the league results: both players' ids, names and scores, plus the winner
 * value. fromMap fills only the fields that come from the map. The two UserInfo fields are not in
 * the map and are attached afterwards through the setters. The Parcel form carries everything,
 * including the attached users.
 */
package com.dratafen.android.leagueofquiz.data.databluzz.league;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.util.json.MapDeserializable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

public class LeagueResultGame implements MapDeserializable, Parcelable {

    /**
     * Has no SerializedName and fromMap never sets it. It stays null until setFirstPlayer is
     * called, for example by LeagueResultGameRound.attachUsers.
     */
    public UserInfo firstPlayer;
    public UserInfo secondPlayer;
    @SerializedName("ui1")
    public int firstPlayerId;
    @SerializedName("ui2")
    public int secondPlayerId;
    @SerializedName("w")
    public int winner;
    @SerializedName("s1")
    public String firstName;
    @SerializedName("s2")
    public String secondName;
    @SerializedName("st1")
    public int firstScore;
    @SerializedName("st2")
    public int secondScore;

    @Override
    public void fromMap(LinkedTreeMap<String, Object> map) {
        // A null map leaves every field at its default: 0 for the ints and null for the strings.
        if (map != null) {
            // Gson numbers arrive as Double. Every numeric key is required, since a missing one
            // throws during unboxing. The "s1" and "s2" names may be null.
            this.firstPlayerId = ((Double) map.get("ui1")).intValue();
            this.secondPlayerId = ((Double) map.get("ui2")).intValue();
            this.winner = ((Double) map.get("w")).intValue();
            this.firstName = ((String) map.get("s1"));
            this.secondName = ((String) map.get("s2"));
            this.firstScore = ((Double) map.get("st1")).intValue();
            this.secondScore = ((Double) map.get("st2")).intValue();
        }
    }

    /**
     * Sets the player attached by user id after deserialization. This value is also written to the
     * Parcel.
     */
    public void setFirstPlayer(UserInfo firstPlayer) {
        this.firstPlayer = firstPlayer;
    }

    public void setSecondPlayer(UserInfo secondPlayer) {
        this.secondPlayer = secondPlayer;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getSecondName() {
        return secondName;
    }

    public int getFirstScore() {
        return firstScore;
    }

    public int getSecondScore() {
        return secondScore;
    }

    public int getFirstPlayerId() {
        return firstPlayerId;
    }
    public int getSecondPlayerId() {
        return secondPlayerId;
    }

    public UserInfo getFirstPlayer() {
        return firstPlayer;
    }

    public UserInfo getSecondPlayer() {
        return secondPlayer;
    }

    public int getWinner() {
        return winner;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeValue accepts null, so unattached players round-trip as null. This order must match
        // the Parcel constructor below.
        out.writeValue(this.firstPlayer);
        out.writeValue(this.secondPlayer);
        out.writeInt(this.firstPlayerId);
        out.writeInt(this.secondPlayerId);
        out.writeInt(this.winner);
        out.writeString(this.firstName);
        out.writeString(this.secondName);
        out.writeInt(this.firstScore);
        out.writeInt(this.secondScore);
    }

    public static final Parcelable.Creator<LeagueResultGame> CREATOR = new Parcelable.Creator<LeagueResultGame>() {
        public LeagueResultGame createFromParcel(Parcel in) {
            return new LeagueResultGame(in);
        }

        public LeagueResultGame[] newArray(int size) {
            return new LeagueResultGame[size];
        }
    };

    /**
     * Empty constructor
     */
    public LeagueResultGame() {}

    /**
     * Parcelable Constructor
     */
    public LeagueResultGame(Parcel in) {
        // Reads back in exactly the order writeToParcel wrote. Both players use readValue to match
        // writeValue.
        this.firstPlayer = (UserInfo)in.readValue(UserInfo.class.getClassLoader());
        this.secondPlayer = (UserInfo)in.readValue(UserInfo.class.getClassLoader());
        this.firstPlayerId = in.readInt();
        this.secondPlayerId = in.readInt();
        this.winner = in.readInt();
        this.firstName = in.readString();
        this.secondName = in.readString();
        this.firstScore = in.readInt();
        this.secondScore = in.readInt();
    }

}
