/*
 * Carries the outcome of a challenge as an integer result plus the player's and the opponent's
 * names. It is filled from a string-keyed map by a() or rebuilt from a Parcel by CREATOR.
 * writeToParcel writes result, myName, opponentName in the order the Parcel constructor reads
 * them.
 */
package com.dratafen.android.leagueofquiz.data.databluzz;

import android.os.Parcel;
import android.os.Parcelable;

import d.b.a.a.f.g.a_2;
import d.e.d.b0.c_2;
import d.e.d.c0.r;

public class ResultChallenge implements a_2, Parcelable {

    /**
     * The meaning of each result value is not defined here; it is copied as received, truncated to
     * int.
     */
    @c_2("r")
    public int result;

    @c_2("me")
    public String myName;

    @c_2("vs")
    public String opponentName;

    public ResultChallenge(){

    }

    public ResultChallenge(Parcel in) {
        this.result = in.readInt();
        this.myName = in.readString();
        this.opponentName = in.readString();
    }

    public void setMyName(String myName) {
        this.myName = myName;
    }

    public void setOpponentName(String opponentName) {
        this.opponentName = opponentName;
    }

    public String getMyName() {
        return myName;
    }

    public int getResult() {
        return result;
    }

    public String getOpponentName() {
        return opponentName;
    }

    @Override
    public void a(r<String, Object> data) {
        // A null map leaves every field as it was, so a fresh object keeps result 0 and null
        // names.
        if(data != null){
            this.result = ((Double) data.get("r")).intValue();
            this.myName = (String)data.get("me");
            this.opponentName = (String)data.get("vs");
        }
    }

    public static final Creator<ResultChallenge> CREATOR = new Creator<ResultChallenge>() {
        @Override
        public ResultChallenge createFromParcel(Parcel source) {
            return new ResultChallenge(source);
        }

        @Override
        public ResultChallenge[] newArray(int size) {
            return new ResultChallenge[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.result);
        dest.writeString(this.myName);
        dest.writeString(this.opponentName);
    }
}
