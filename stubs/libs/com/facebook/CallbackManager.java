// Stand-in for the Facebook SDK (not served by the registry): the activity hands its results here;
// nothing comes back from Facebook on this machine.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
