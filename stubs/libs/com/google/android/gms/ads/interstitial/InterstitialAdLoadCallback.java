// Stand-in for Google Mobile Ads (not served by the registry): the answer to InterstitialAd.load.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
