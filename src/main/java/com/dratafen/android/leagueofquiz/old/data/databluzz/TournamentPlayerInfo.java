/*
 * Holds a tournament player's UserInfo, score and attempt count, loaded from a Gson map or rebuilt
 * from a Parcel. Setters change the user and the score.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

public class TournamentPlayerInfo implements MapLoadable, Parcelable {
    @SerializedName(value = "u")
    private UserInfo user;

    @SerializedName(value = "s")
    private int score;

    @SerializedName(value = "a")
    private int attempts;

    public TournamentPlayerInfo() {
    }

    @Override
    public final void loadFromMap(LinkedTreeMap<String, Object> hashMap) {
        // A null map leaves all fields unchanged. Otherwise a and s must be present as Doubles,
        // and a null u map still yields a UserInfo with defaults.
        if (hashMap != null) {
            user = new UserInfo((LinkedTreeMap) hashMap.get("u"));
            attempts = (int) ((Double) hashMap.get("a")).doubleValue();
            score = (int) ((Double) hashMap.get("s")).doubleValue();
        }
    }

    public final int getAttempts() {
        return attempts;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final int getScore() {
        return score;
    }

    public final UserInfo getUser() {
        return user;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final void setUser(UserInfo userInfo) {
        user = userInfo;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The user is written with writeValue so the Parcel constructor can rebuild it with
        // readValue and UserInfo's class loader. Both sides must keep the order user, score,
        // attempts.
        dest.writeValue(user);
        dest.writeInt(score);
        dest.writeInt(attempts);
    }

    /**
     * Public static Creator that Android uses to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<TournamentPlayerInfo> CREATOR = new Creator() {
        @Override
        public final TournamentPlayerInfo createFromParcel(Parcel source) {
            return new TournamentPlayerInfo(source);
        }

        @Override
        public final TournamentPlayerInfo[] newArray(int size) {
            return new TournamentPlayerInfo[size];
        }
    };

    public TournamentPlayerInfo(Parcel parcel) {
        user = (UserInfo) parcel.readValue(UserInfo.class.getClassLoader());
        score = parcel.readInt();
        attempts = parcel.readInt();
    }
}
