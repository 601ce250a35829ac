/*
 * Describes one row of a ranking: a nested user, place, answer count and score. a() builds the
 * nested UserInfo from the sub-map under "u" before reading the numbers. The Parcel routines carry
 * the user as a nested value, followed by place, score and answers.
 */
package com.dratafen.android.leagueofquiz.data.databluzz;

import android.os.Parcel;
import android.os.Parcelable;

import d.b.a.a.f.g.a_2;
import d.e.d.b0.c_2;
import d.e.d.c0.r;

public class RankingInfo implements a_2, Parcelable {

    @c_2("u")
    public UserInfo user;
    @c_2("p")
    public int place;
    @c_2("a")
    public int answers;
    @c_2("s")
    public int score;

    public RankingInfo() {

    }

    /**
     * readValue needs UserInfo's class loader to locate its creator. The int reads follow
     * writeToParcel's order of place, score, answers, which differs from the order a() uses.
     */
    public RankingInfo(Parcel in) {
        this.user = (UserInfo) in.readValue(UserInfo.class.getClassLoader());
        this.place = in.readInt();
        this.score = in.readInt();
        this.answers = in.readInt();
    }

    public int getAnswers() {
        return answers;
    }

    public int getPlace() {
        return place;
    }

    public int getScore() {
        return score;
    }

    public UserInfo getUser() {
        return user;
    }

    @Override
    public void a(r<String, Object> data) {
        // The nested map is cast unchecked; if it is null, UserInfo's own null check yields an
        // empty user rather than a null one.
        this.user = new UserInfo((r<String, Object>) data.get("u"));

        this.score = ((Double)data.get("s")).intValue();
        this.place = ((Double)data.get("p")).intValue();
        this.answers = ((Double)data.get("a")).intValue();
    }

    public static final Creator<RankingInfo> CREATOR = new Creator<RankingInfo>() {
        @Override
        public RankingInfo createFromParcel(Parcel source) {
            return new RankingInfo(source);
        }

        @Override
        public RankingInfo[] newArray(int size) {
            return new RankingInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.user);
        dest.writeInt(this.place);
        dest.writeInt(this.score);
        dest.writeInt(this.answers);
    }
}
