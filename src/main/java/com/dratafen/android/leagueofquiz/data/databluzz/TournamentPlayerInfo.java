/*
 * Pairs a player's UserInfo with an answer count and score for a tournament. a() builds the user
 * from the nested sub-map and reads the two numbers, skipping everything when the map is null. The
 * Parcel routines write the user as a nested value followed by score and answers, the order the
 * Parcel constructor reads them.
 */
package com.dratafen.android.leagueofquiz.data.databluzz;

import android.os.Parcel;
import android.os.Parcelable;

import d.b.a.a.f.g.a_2;
import d.e.d.b0.c_2;
import d.e.d.c0.r;

public class TournamentPlayerInfo implements a_2, Parcelable {

    @c_2("u")
    public UserInfo user;
    @c_2("a")
    public int answers;
    @c_2("s")
    public int score;

    public TournamentPlayerInfo() {

    }

    public TournamentPlayerInfo(Parcel in) {
        // The class loader lets readValue resolve UserInfo's creator; a null user written by
        // writeValue comes back as null.
        this.user = (UserInfo) in.readValue(UserInfo.class.getClassLoader());
        this.score = in.readInt();
        this.answers = in.readInt();
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getAnswers() {
        return answers;
    }

    public int getScore() {
        return score;
    }

    public UserInfo getUser() {
        return user;
    }

    @Override
    public void a(r<String, Object> data) {
        if(data != null){
            // Unlike a null outer map, a null nested user map still produces a UserInfo object,
            // with all its fields left at defaults.
            this.user = new UserInfo((r<String, Object>) data.get("u"));
            this.answers = ((Double)data.get("a")).intValue();
            this.score = ((Double)data.get("s")).intValue();
        }
    }

    public static final Parcelable.Creator<TournamentPlayerInfo> CREATOR = new Parcelable.Creator<TournamentPlayerInfo>() {
        @Override
        public TournamentPlayerInfo createFromParcel(Parcel source) {
            return new TournamentPlayerInfo(source);
        }

        @Override
        public TournamentPlayerInfo[] newArray(int size) {
            return new TournamentPlayerInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.user);
        dest.writeInt(this.score);
        dest.writeInt(this.answers);
    }
}
