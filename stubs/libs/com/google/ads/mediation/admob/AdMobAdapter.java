// Stand-in for Google Mobile Ads (not served by the registry): names the AdMob network for its extras bundle.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
