/*
 * A one-to-one challenge row loaded from a Gson map or a Parcel, sorted against other GameInfo
 * rows by time limit. The score is kept as one string and split on demand by the three count
 * getters. A single setScore call therefore changes all three values.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

/**
 * One-to-one challenge of the games list: category, rival, friendly flag and the score already
 * played, as "correct/wrong/average time" (empty while not played).
 */
public class GameChallengeTurnInfo extends GameInfo {
    @SerializedName(value = "c")
    private int category;

    @SerializedName(value = "u")
    private UserInfo user;

    @SerializedName(value = "fr")
    private int friendly;

    @SerializedName(value = "sc")
    private String score;

    public GameChallengeTurnInfo() {
    }

    @Override
    public void loadFromMap(LinkedTreeMap<String, Object> hashMap) {
        super.loadFromMap(hashMap);
        category = (int) ((Double) hashMap.get("c")).doubleValue();
        user = new UserInfo((LinkedTreeMap<String, Object>) hashMap.get("u"));
        friendly = (int) ((Double) hashMap.get("fr")).doubleValue();
        // score is cast to String. A missing key leaves it null, which scorePart treats as having
        // no parts.
        score = (String) hashMap.get("sc");
    }

    /**
     * Orders by time left, the most urgent first.
     */
    @Override
    public int compareTo(Object obj) {
        // Uses the same key as the board row, lower time limit first, so challenges and board
        // games mixed in one list sort consistently.
        return Integer.compare(getTimeLimit(), ((GameInfo) obj).getTimeLimit());
    }

    public final int getCategory() {
        return category;
    }

    public final UserInfo getUser() {
        return user;
    }

    public final int getFriendly() {
        return friendly;
    }

    public final String getCorrectCount() {
        return scorePart(0);
    }

    public final String getWrongCount() {
        return scorePart(1);
    }

    public final String getTimeAnswer() {
        return scorePart(2);
    }

    /**
     * Splits on "/" on each call and returns the part at index i, or an empty string when there
     * are fewer parts. For "7/3/12.5", index 2 gives "12.5". For "7/3", index 2 gives "". For null
     * or "", every index gives "".
     */
    private String scorePart(int i) {
        String[] parts = score == null ? new String[0] : score.split("/");
        return i < parts.length ? parts[i] : "";
    }

    public final void setCategory(int category) {
        this.category = category;
    }

    public final void setUser(UserInfo user) {
        this.user = user;
    }

    public final void setScore(String score) {
        this.score = score;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(category);
        dest.writeParcelable(user, flags);
        dest.writeInt(friendly);
        // writeString accepts a null score and readString returns it as null, so an unplayed
        // challenge keeps a null score after the round trip.
        dest.writeString(score);
    }

    public GameChallengeTurnInfo(Parcel parcel) {
        // The read order mirrors writeToParcel: GameInfo's fields, then category, user, friendly
        // flag and score.
        super(parcel);
        category = parcel.readInt();
        user = parcel.readParcelable(UserInfo.class.getClassLoader());
        friendly = parcel.readInt();
        score = parcel.readString();
    }

    public static final Creator<GameChallengeTurnInfo> CREATOR = new Creator<GameChallengeTurnInfo>() {
        @Override
        public GameChallengeTurnInfo createFromParcel(Parcel source) {
            return new GameChallengeTurnInfo(source);
        }

        @Override
        public GameChallengeTurnInfo[] newArray(int size) {
            return new GameChallengeTurnInfo[size];
        }
    };
}
