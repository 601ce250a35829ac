/*
 * Holds summary data about a league: id, name, owner, player count, number of rounds, and the
 * current user's score and ranking position. An instance is filled from a Gson map or from a
 * Parcel. An owner whose user id is 0 marks the league as anonymous, and this affects the score,
 * the display name and owner handling. When the owner is the signed-in user from UserSession,
 * getOwner returns z.d() instead, and resetOwner stores z.d() into the field.
 */
package com.dratafen.android.leagueofquiz.data.databluzz.league;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.session.UserSession;
import com.dratafen.android.leagueofquiz.util.json.MapDeserializable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

/**
 * LeagueInfo class
 * This standard data class contains general info about a league
 */
public class LeagueInfo implements MapDeserializable, Parcelable {

    @SerializedName("i")
    public int infoId;
    @SerializedName("n")
    public String name;
    @SerializedName("a")
    public UserInfo owner;
    @SerializedName("p")
    public int players;
    @SerializedName("c")
    public int score; // User score
    @SerializedName("q")
    public int position; // User ranking position
    @SerializedName("r")
    public int rounds; // Num rounds

    /**
     * Deserializes straight away through fromMap, so the map must carry every required key.
     */
    public LeagueInfo(LinkedTreeMap<String, Object> map) { this.fromMap(map); }

    /**
     * Deserialize the object from JSON
     */
    @Override
    public void fromMap(LinkedTreeMap<String, Object> map) {
        this.infoId = ((Double) map.get("i")).intValue();
        this.name = (String) map.get("n");
        // The nested "a" map becomes the owner. The anonymous check later reads this owner's user
        // id.
        this.owner = new UserInfo((LinkedTreeMap<String, Object>) map.get("a"));
        this.players = ((Double) map.get("p")).intValue();
        // "c" is optional. When it is absent, -1 marks that there is no score, the same value
        // getScore reports for anonymous leagues.
        if (map.get("c") != null)
            score = ((Double) map.get("c")).intValue();
        else
            score = -1;
        // "q" and "r" are required. A missing one gives null, and the Double unboxing throws.
        this.position = ((Double) map.get("q")).intValue();
        this.rounds = ((Double) map.get("r")).intValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The field order must match the Parcel constructor exactly, because Parcel values are
        // read by position.
        out.writeInt(this.infoId);
        out.writeString(this.name);
        out.writeValue(this.owner);
        out.writeInt(this.players);
        out.writeInt(this.score);
        out.writeInt(this.position);
        out.writeInt(this.rounds);
    }

    public static final Creator<LeagueInfo> CREATOR = new Creator<LeagueInfo>() {
        public LeagueInfo createFromParcel(Parcel in) {
            return new LeagueInfo(in);
        }

        public LeagueInfo[] newArray(int size) {
            return new LeagueInfo[size];
        }
    };

    public LeagueInfo() {
        super();
    }

    /**
     * Parcelable class
     */
    public LeagueInfo(Parcel in) {
        this.infoId = in.readInt();
        this.name = in.readString();
        this.owner = (UserInfo) in.readValue(UserInfo.class.getClassLoader());
        this.players = in.readInt();
        this.score = in.readInt();
        this.position = in.readInt();
        this.rounds = in.readInt();
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwner(UserInfo owner) {
        this.owner = owner;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public UserInfo getOwner() {
        // The null check runs first because isAnonymous dereferences owner. An anonymous owner is
        // returned as is. Only a named owner matching the current user id is swapped for z.d().
        if (owner != null && !isAnonymous() && owner.getUserId() == UserSession.getInstance().getCurrentUserId()) {
            return z.d();
        }
        return owner;
    }

    public int getScore() {
        // An anonymous league reports -1 whatever score was stored. Otherwise the stored value,
        // which may itself be -1 from fromMap, is returned.
        if (isAnonymous())
            return -1;
        return score;
    }

    public int getInfoId() {
        return infoId;
    }

    public String getName() {
        return name;
    }

    public int getPlayers() {
        return players;
    }

    public int getPosition() {
        return position;
    }

    public int getRounds() {
        return rounds;
    }

    public boolean isAnonymous() {
        // Needs a non-null owner. User id 0 is the only value treated as anonymous.
        return owner.getUserId() == 0;
    }

    public void resetOwner() {
        // Unlike getOwner, this changes the stored owner, and it has no null or anonymous guard.
        // Later calls to getOwner and isAnonymous then see the replaced value.
        if (owner.getUserId() == UserSession.getInstance().getCurrentUserId()) {
            owner = z.d();
        }
    }

    public String getDisplayName(Context context) {
        // An anonymous league with the name "12" shows the publeague string followed by " #12". A
        // named league shows its name unchanged.
        if (isAnonymous())
            return context.getString(R.string.publeague) + " #" + name;

        return name;
    }

}
