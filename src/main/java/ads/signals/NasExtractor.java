/*
 * Maps a JSON object to its "nas" string; optString yields an empty string when that key is
 * absent.
 */
package ads.signals;

import com.google.android.gms.internal.ads.zzfuc;

import java.util.ArrayList;

import org.json.JSONObject;

public final class NasExtractor implements zzfuc {
    @Override
    public final Object apply(final Object o) {
        final JSONObject object = (JSONObject)o;
        final ArrayList list = SignalsRepository.sharedList;
        return object.optString("nas");
    }
}
