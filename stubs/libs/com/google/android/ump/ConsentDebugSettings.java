// Stand-in for Google's User Messaging Platform (not served by the registry): debug settings with the
// test device ids.
package com.google.android.ump;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConsentDebugSettings {
    public static class Builder {
        private final List<String> testDeviceHashedIds = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            testDeviceHashedIds.add(hashedId);
            return this;
        }
    }
}
