/*
 * Holds a player's profile: id, name, age, coins, and text fields for photo, frame and avatar. It
 * is built empty and filled by setters, built from a string-keyed map through the constructor that
 * calls a(), or rebuilt from a Parcel only through CREATOR. RankingInfo and TournamentPlayerInfo
 * nest it both ways, through the map constructor and through writeValue and readValue.
 */
package com.dratafen.android.leagueofquiz.data.databluzz;

import android.os.Parcel;
import android.os.Parcelable;

import d.b.a.a.f.g.a_2;
import d.e.d.b0.c_2;
import d.e.d.c0.r;

public class UserInfo implements a_2, Parcelable {

    @c_2("u")
    public int userId;
    @c_2("n")
    public String name;
    @c_2("a")
    public int age;
    @c_2("f")
    public String photoUrl;
    @c_2("fr")
    public String frame;
    @c_2("c")
    public int coins;
    @c_2("au")
    public String avatarUrl;

    public UserInfo() {
    }

    /**
     * Private, so unparcelling goes through CREATOR; the field order must match writeToParcel
     * exactly.
     */
    private UserInfo(Parcel in) {
        this.userId = in.readInt();
        this.name = in.readString();
        this.age = in.readInt();
        this.photoUrl = in.readString();
        this.frame = in.readString();
        this.coins = in.readInt();
        this.avatarUrl = in.readString();
    }

    /**
     * Accepts null: a() then sets nothing, giving a user with id 0, age 0, coins 0 and null
     * strings.
     */
    public UserInfo(r<String, Object> data) {
        a(data);
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getAge() {
        return age;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getCoins() {
        return coins;
    }

    public String getFrame() {
        return frame;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public void a(r<String, Object> data) {
        if(data != null) {
            // Numeric values are read as Double and truncated to int, so a null or non-Double
            // numeric value throws, even though a null map is tolerated.
            this.userId = ((Double) data.get("u")).intValue();
            this.name = (String) data.get("n");
            this.age = ((Double) data.get("a")).intValue();
            this.photoUrl = (String) data.get("f");
            this.frame = (String) data.get("fr");
            this.coins = ((Double) data.get("c")).intValue();
            this.avatarUrl = (String) data.get("au");
        }
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, name, age, photoUrl, frame, coins, avatarUrl; the private constructor reads
        // them back in this same order.
        dest.writeInt(this.userId);
        dest.writeString(this.name);
        dest.writeInt(this.age);
        dest.writeString(this.photoUrl);
        dest.writeString(this.frame);
        dest.writeInt(this.coins);
        dest.writeString(this.avatarUrl);
    }
}
