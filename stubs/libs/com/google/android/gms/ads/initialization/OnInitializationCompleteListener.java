// Stand-in for Google Mobile Ads (not served by the registry): told when MobileAds.initialize ends.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
