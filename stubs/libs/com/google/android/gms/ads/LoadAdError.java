// Stand-in for Google Mobile Ads (not served by the registry): the error a failed load answers with.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
