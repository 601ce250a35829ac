/*
 * Holds an integer result plus two slash-separated result strings keyed me and vs, loaded from a
 * Gson map or a Parcel. The reset methods replace a string with "-1/-1/-1". That is the three-part
 * form whose -1 parts MatchResult's getters show as "-".
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

public class ResultChallenge implements MapLoadable, Parcelable {
    @SerializedName(value = "r")
    private int result;
    @SerializedName(value = "me")
    private String myResult;
    @SerializedName(value = "vs")
    private String opponentResult;

    public ResultChallenge() {
    }

    @Override
    public final void loadFromMap(LinkedTreeMap<String, Object> hashMap) {
        // A null map leaves the fields as they were, 0 and null on a fresh instance, instead of
        // throwing. A non-null map must carry a numeric r.
        if (hashMap != null) {
            result = (int) ((Double) hashMap.get("r")).doubleValue();
            myResult = (String) hashMap.get("me");
            opponentResult = (String) hashMap.get("vs");
        }
    }

    public final String getMyResult() {
        return myResult;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final int getResult() {
        return result;
    }

    public final String getOpponentResult() {
        return opponentResult;
    }

    public final void resetMyResult() {
        myResult = "-1/-1/-1";
    }

    public final void resetOpponentResult() {
        opponentResult = "-1/-1/-1";
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads result, myResult and opponentResult in this same order.
        dest.writeInt(result);
        dest.writeString(myResult);
        dest.writeString(opponentResult);
    }

    public static final Creator<ResultChallenge> CREATOR = new Creator() {
        @Override
        public final ResultChallenge createFromParcel(Parcel source) {
            return new ResultChallenge(source);
        }

        @Override
        public final ResultChallenge[] newArray(int size) {
            return new ResultChallenge[size];
        }
    };

    public ResultChallenge(Parcel parcel) {
        result = parcel.readInt();
        myResult = parcel.readString();
        opponentResult = parcel.readString();
    }
}
