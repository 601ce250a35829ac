/*
 * Pairs a UserInfo with a name string and a ready flag that starts true and is never read from the
 * map. Sorting puts ready entries first and then orders by user id ascending.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

public class UserEntry implements MapLoadable, Comparable {
    @SerializedName(value = "u")
    private UserInfo user;

    @SerializedName(value = "n")
    private String name;

    public boolean ready = true;

    public final String getName() {
        return name;
    }

    public final UserInfo getUser() {
        return user;
    }

    @Override
    public final void loadFromMap(LinkedTreeMap<String, Object> hashMap) {
        if (hashMap != null) {
            user = new UserInfo((LinkedTreeMap) hashMap.get("u"));
            name = (String) hashMap.get("n");
        }
    }

    @Override
    public final int compareTo(Object obj) {
        // A ready entry with id 9 sorts before a not-ready entry with id 2, and two ready entries
        // with ids 3 and 7 compare as -1. Both entries need a non-null user once the ready flags
        // tie.
        UserEntry userEntry = (UserEntry) obj;
        boolean fromReady = ready;
        boolean toReady = userEntry.ready;

        if (fromReady && !toReady) {
            return -1;
        }
        if (!fromReady && toReady) {
            return 1;
        }
        return Double.compare(user.getUserId(), userEntry.user.getUserId());
    }

    public final void setUser(UserInfo userInfo) {
        user = userInfo;
    }
}
