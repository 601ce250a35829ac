/*
 * Contract for loading banner, interstitial and rewarded ads for a placement, each reporting to
 * its own handler type.
 */
package com.unity3d.scar.adapter.common;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import metadata.PlacementInfo;

public interface ScarAdLoader {

    /**
     * Banners also take the layout that will host them and their size in pixels.
     */
    void loadBannerAd(Context context, RelativeLayout bannerAdLayout, PlacementInfo placementInfo, int widthInPixels, int heightInPixels, ScarBannerAdHandler scarBannerAdHandler);

    void loadInterstitialAd(Context context, PlacementInfo placementInfo, ScarInterstitialAdHandler scarInterstitialAdHandler);

    void loadRewardedAd(Context context, PlacementInfo placementInfo, ScarRewardedAdHandler scarRewardedAdHandler);
}
