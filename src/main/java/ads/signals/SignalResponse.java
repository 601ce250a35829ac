package ads.signals;

import android.os.Bundle;
import android.util.JsonReader;

import client.ClientSettings;

import com.google.android.gms.internal.ads.zzbcl;
import com.google.android.gms.internal.ads.zzbvk;
import com.google.android.gms.internal.ads.zzdre;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class SignalResponse {
    public final zzbvk signalSink;
    public final String params;
    public String signalKey;
    public String signalPayload;
    public final Bundle dictionary;
    public long startTimeMs;
    public long endTimeMs;
    public Bundle extras;
    
    public SignalResponse(final JsonReader jsonreader, final zzbvk signalSink) throws IOException {
        this.signalPayload = null;
        this.dictionary = new Bundle();
        this.startTimeMs = -1L;
        this.endTimeMs = -1L;
        this.signalSink = signalSink;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        jsonreader.beginObject();
        String params = "";
        while (jsonreader.hasNext()) {
            String s;
            if ((s = jsonreader.nextName()) == null) {
                s = "";
            }
            char c = '\uffff';
            switch (s) {
                case "signal_dictionary": {
                    c = '\u0001';
                    break;
                }
                case "start_time": {
                    c = '\u0002';
                    break;
                }
                case "params": {
                    c = '\0';
                    break;
                }
                case "end_time": {
                    c = '\u0003';
                    break;
                }
            }
            switch (c) {
                case '\u0003': {
                    this.endTimeMs = jsonreader.nextLong();
                    continue;
                }
                case '\u0002': {
                    this.startTimeMs = jsonreader.nextLong();
                    continue;
                }
                case '\u0001': {
                    hashMap = new HashMap<String, String>();
                    jsonreader.beginObject();
                    while (jsonreader.hasNext()) {
                        hashMap.put(jsonreader.nextName(), jsonreader.nextString());
                    }
                    jsonreader.endObject();
                    continue;
                }
                case '\0': {
                    params = jsonreader.nextString();
                    continue;
                }
                default: {
                    jsonreader.skipValue();
                    continue;
                }
            }
        }
        this.params = params;
        jsonreader.endObject();
        for (final Map.Entry<String, String> entry : hashMap.entrySet()) {
            final String key = entry.getKey();
            if (key != null) {
                if (entry.getValue() == null) {
                    continue;
                }
                this.dictionary.putString((String)entry.getKey(), (String)entry.getValue());
            }
        }
        if ((Boolean) ClientSettings.instance.flags.zza(zzbcl.zzck) && signalSink != null) {
            final Bundle zzm = signalSink.zzm;
            if (zzm != null) {
                zzm.putLong(zzdre.GET_SIGNALS_SDKCORE_START.zza(), this.startTimeMs);
                signalSink.zzm.putLong(zzdre.GET_SIGNALS_SDKCORE_END.zza(), this.endTimeMs);
            }
        }
    }
}
