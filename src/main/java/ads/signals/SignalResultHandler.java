/*
 * Stores a signal response in SignalCache unless the handler's mode is 2. When the response
 * carries a render payload, the payload is cached under the request_id read from its own JSON.
 * Otherwise the signal key is cached under the request id this handler was built with.
 */
package ads.signals;

import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzdee;
import com.google.android.gms.internal.ads.zzdrq;

import org.json.JSONException;
import org.json.JSONObject;

import runtime.AdsRuntime;

public final class SignalResultHandler implements zzdee {
    public final zzdrq logContext;
    public final SignalCache signalCache;
    public final String requestId;
    public final int mode;

    public SignalResultHandler(final zzdrq logContext, final SignalCache signalCache, final String requestId, final int mode) {
        this.logContext = logContext;
        this.signalCache = signalCache;
        this.requestId = requestId;
        this.mode = mode;
    }

    @Override
    public final void zze(final SignalResponse signalResponse) {
        if (signalResponse == null) {
            return;
        }
        if (this.mode == 2) {
            return;
        }
        final zzdrq logContext = this.logContext;
        final SignalCache signalCache = this.signalCache;
        if (!TextUtils.isEmpty(signalResponse.signalPayload)) {
            String responseRequestId;
            try {
                // optString returns an empty string for a missing key. So a payload {"a":1} caches
                // nothing, while {"request_id":"r1"} caches the whole payload under r1.
                responseRequestId = new JSONObject(signalResponse.signalPayload).optString("request_id");
            }
            catch (JSONException ex) {
                // A payload that is not valid JSON is reported, and the null id means nothing is
                // cached.
                AdsRuntime.instance.errorReporter.zzw(ex, "RenderSignals.getRequestId");
                responseRequestId = null;
            }
            if (!TextUtils.isEmpty(responseRequestId)) {
                signalCache.cacheSignals(responseRequestId, signalResponse.signalPayload, logContext);
            }
        }
        else {
            signalCache.cacheSignals(this.requestId, signalResponse.signalKey, logContext);
        }
    }

    @Override
    public final void zzf(final String s) {
    }
}
