/*
 * Carries a user's id, name, avatar id and URL, the f and fr codes and a color id. MatchResult,
 * PlayerScore, RankingInfo, TournamentPlayerInfo and UserEntry nest it. It is filled from a Gson
 * map through loadFromMap or the map constructor, or from a Parcel through CREATOR and the Parcel
 * constructor, and setters can edit every field afterwards. Nested records pass their u map, which
 * may be null, to the map constructor, and the loader tolerates that.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

public class UserInfo implements MapLoadable, Parcelable {
    @SerializedName(value = "u")
    private int userId;

    @SerializedName(value = "n")
    private String name;

    @SerializedName(value = "a")
    private int avatarId;

    @SerializedName(value = "f")
    private String countryCode;

    @SerializedName(value = "fr")
    private String friendCode;

    @SerializedName(value = "c")
    private int colorId;

    @SerializedName(value = "au")
    private String avatarUrl;

    public UserInfo() {
    }

    @Override
    public final void loadFromMap(LinkedTreeMap<String, Object> hashMap) {
        // A null map leaves every field at its default, 0 or null, so the owning record still gets
        // a non-null UserInfo. With a non-null map, the numeric keys u, a and c must be present as
        // Doubles.
        if (hashMap != null) {
            userId = (int) ((Double) hashMap.get("u")).doubleValue();
            name = (String) hashMap.get("n");
            avatarId = (int) ((Double) hashMap.get("a")).doubleValue();
            countryCode = (String) hashMap.get("f");
            friendCode = (String) hashMap.get("fr");
            colorId = (int) ((Double) hashMap.get("c")).doubleValue();
            avatarUrl = (String) hashMap.get("au");
        }
    }

    public final int getAvatarId() {
        return avatarId;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    public final int getColorId() {
        return colorId;
    }

    public final String getCountryCode() {
        return countryCode;
    }

    public final String getFriendCode() {
        return friendCode;
    }

    public final String getName() {
        return name;
    }

    public final int getUserId() {
        return userId;
    }

    public final void setAvatarId(int avatarId) {
        this.avatarId = avatarId;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public final void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public final void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public final void setFriendCode(String friendCode) {
        this.friendCode = friendCode;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Order: userId, name, avatarId, countryCode, friendCode, colorId, avatarUrl. The Parcel
        // constructor must read in the same order.
        dest.writeInt(userId);
        dest.writeString(name);
        dest.writeInt(avatarId);
        dest.writeString(countryCode);
        dest.writeString(friendCode);
        dest.writeInt(colorId);
        dest.writeString(avatarUrl);
    }

    /**
     * Android's Parcelable contract looks up this public static field by name. It rebuilds
     * UserInfo objects, including those that RankingInfo and TournamentPlayerInfo read back with
     * readValue.
     */
    public static final Creator<UserInfo> CREATOR = new Creator() {
        @Override
        public final UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public final UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Delegates to loadFromMap, so a null map gives a UserInfo with all default fields instead of
     * an exception.
     */
    public UserInfo(LinkedTreeMap<String, Object> hashMap) {
        loadFromMap(hashMap);
    }

    /**
     * Must read in the same order writeToParcel writes. Values are positional, so one mismatch
     * shifts every later field.
     */
    public UserInfo(Parcel parcel) {
        userId = parcel.readInt();
        name = parcel.readString();
        avatarId = parcel.readInt();
        countryCode = parcel.readString();
        friendCode = parcel.readString();
        colorId = parcel.readInt();
        avatarUrl = parcel.readString();
    }
}
