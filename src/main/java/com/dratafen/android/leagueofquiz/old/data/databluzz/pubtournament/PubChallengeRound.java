/*
 * Carries one challenge round (round number, user, index, count, score and an optional list of
 * integer ids) on top of the GameInfo fields. It is filled either from a Gson-parsed map through
 * loadFromMap or from a Parcel through the Parcel constructor. writeToParcel and that constructor
 * must agree on order: superclass data first, then round, count, user, index, score, then a
 * presence byte and the id list. Instances compare by the time limit inherited from GameInfo.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratafen.android.leagueofquiz.old.data.databluzz.GameInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;

import com.google.gson.annotations.SerializedName;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

import app.click2.CipherUtils;

public class PubChallengeRound extends GameInfo {

    public static final Parcelable.Creator<PubChallengeRound> CREATOR = new Parcelable.Creator() {
        @Override
        public PubChallengeRound createFromParcel(Parcel in) {
            return new PubChallengeRound(in);
        }

        @Override
        public PubChallengeRound[] newArray(int size) {
            return new PubChallengeRound[size];
        }
    };
    @SerializedName("r")
    private int round;
    @SerializedName("u")
    private UserInfo user;
    @SerializedName("i")
    private int index;
    @SerializedName("c")
    private int count;
    @SerializedName("s")
    private int score;
    @SerializedName("l")
    private ArrayList<Integer> ids;

    public PubChallengeRound () {
    }

    public PubChallengeRound (Parcel in) {
        // The superclass must read its fields first, since writeToParcel writes them before this
        // class's fields.
        super(in);
        this.round = in.readInt();
        this.count = in.readInt();
        this.user = (UserInfo) in.readValue(UserInfo.class.getClassLoader());
        this.index = in.readInt();
        this.score = in.readInt();
        // A presence byte of 1 means a list follows; any other value restores ids as null, so null
        // and empty lists survive a round trip separately.
        byte hasID = in.readByte();
        if(hasID == 1) {
            this.ids = new ArrayList();
            in.readList(ids, Integer.class.getClassLoader());
        } else {
            this.ids = null;
        }
    }

    @Override
    public void loadFromMap(LinkedTreeMap<String, Object> map) {
        super.loadFromMap(map);
        // Gson stores JSON numbers as Double in a LinkedTreeMap, so each value is cast and
        // truncated with intValue (4.0 gives 4); a missing key makes the unboxing throw
        // NullPointerException.
        this.round = ((Double) map.get("r")).intValue();
        this.count = ((Double) map.get("c")).intValue();
        this.user = new UserInfo((LinkedTreeMap) map.get("u"));
        this.index = ((Double) map.get("i")).intValue();
        this.score = ((Double) map.get("s")).intValue();
        this.ids = CipherUtils.toIntList("l", map);
    }

    @Override
    public int compareTo(Object pubTournamentChallenge) {
        // Plain difference of time limits: 30 against 45 gives -15, so the shorter limit sorts
        // first.
        int diff = this.getTimeLimit() - ((GameInfo) pubTournamentChallenge).getTimeLimit();
        return diff;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCount() {
        return this.count;
    }

    public ArrayList<Integer> getIds() {
        return this.ids;
    }

    public int getRound() {
        return this.round;
    }

    public int getScore() {
        return this.score;
    }

    public int getIndex() {
        return this.index;
    }

    public UserInfo getUser() {
        return this.user;
    }

    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.round);
        parcel.writeInt(this.count);
        parcel.writeValue(this.user);
        parcel.writeInt(this.index);
        parcel.writeInt(this.score);
        // Writes 0 with no list for null, or 1 followed by the list, matching the presence check
        // in the Parcel constructor.
        if(this.ids == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeList(this.ids);
        }

    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
