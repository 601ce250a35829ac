/*
 * Holds one player's entry in a round of a pub tournament challenge: the base game info plus round
 * and challenge numbers, the user, an index, a score and a list of round ids. fromMap fills the
 * base class fields first and then these fields. The Parcel constructor reads the base fields and
 * then the same fields in the exact order writeToParcel writes them, so the two must change
 * together. Instances are ordered by the base class time limit.
 */
package com.dratafen.android.leagueofquiz.data.databluzz.pubtournament;

import android.os.Parcel;
import android.os.Parcelable;

import b.v.z;

import com.dratafen.android.leagueofquiz.data.databluzz.GameInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;

import d.e.d.b0.SerializedName;
import d.e.d.c0.r;

import java.util.ArrayList;

public class PubChallengeRound extends GameInfo implements Parcelable {

    @SerializedName("r") public int roundNumber;
    @SerializedName("c") public int challengeNumber;
    @SerializedName("u") public UserInfo user;
    @SerializedName("i") public int index;
    @SerializedName("s") public int score;
    @SerializedName("l") public ArrayList<Integer> roundIds; // round ids

    @Override
    public void fromMap(r<String, Object> map) {
        super.fromMap(map);
        // Numbers in the map arrive as Double and are truncated by intValue, so a value of 3.0
        // becomes 3. A missing r, c, i or s key yields null, and unboxing it throws, so these keys
        // must be present.
        roundNumber = ((Double) map.get("r")).intValue();
        challengeNumber = ((Double) map.get("c")).intValue();
        user = new UserInfo((r) map.get("u"));
        index = ((Double) map.get("i")).intValue();
        score = ((Double) map.get("s")).intValue();
        roundIds = z.b("l", Integer.class, map);
    }

    @Override
    public int compareTo(Object o) {
        // Subtracting the limits gives ascending order: limits of 30 and 45 give -15, so the round
        // with 30 sorts first. The argument must be a GameInfo or the cast throws.
        return getTimeLimit() - ((GameInfo) o).getTimeLimit();
    }

    public int getChallengeNumber() {
        return challengeNumber;
    }
    public ArrayList<Integer> getRoundIds() {
        return roundIds;
    }
    public int getRoundNumber() {
        return roundNumber;
    }
    public int getScore() {
        return score;
    }
    public int getIndex() {
        return index;
    }
    public UserInfo getUser() {
        return user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base class fields go first because the Parcel constructor reads them first through
        // super(in).
        super.writeToParcel(dest, flags);
        dest.writeInt(roundNumber);
        dest.writeInt(challengeNumber);
        dest.writeValue(user);
        dest.writeInt(index);
        dest.writeInt(score);
        // A flag byte tells the reader whether a list follows, so a null list comes back as null
        // rather than as an empty list.
        if (roundIds == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(roundIds);
        }
    }

    public PubChallengeRound() {
    }

    public PubChallengeRound(Parcel in) {
        // Parcel values carry no names, so this constructor must read in writeToParcel's order,
        // starting with the base class fields.
        super(in);
        this.roundNumber = in.readInt();
        this.challengeNumber = in.readInt();
        this.user = (UserInfo) in.readValue(UserInfo.class.getClassLoader());
        this.index = in.readInt();
        this.score = in.readInt();
        // Only a flag of 1 creates the list. Any other byte leaves roundIds null, which matches
        // the 0 written for a null list.
        if (in.readByte() == 1) {
            roundIds = new ArrayList<>();
            in.readList(roundIds, Integer.class.getClassLoader());
        } else {
            roundIds = null;
        }
    }

    /**
     * Android rebuilds instances from a Parcel through this creator, which calls the Parcel
     * constructor.
     */
    public static final Creator<PubChallengeRound> CREATOR = new Creator<PubChallengeRound>() {
        @Override
        public PubChallengeRound createFromParcel(Parcel source) {
            return new PubChallengeRound(source);
        }

        @Override
        public PubChallengeRound[] newArray(int size) {
            return new PubChallengeRound[size];
        }
    };

    public void setUser(UserInfo user) {
        this.user = user;
    }
    public void setRoundIds(ArrayList<Integer> roundIds) {
        this.roundIds = roundIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
