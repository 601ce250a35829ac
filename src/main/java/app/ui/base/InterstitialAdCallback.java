/*
 * Reacts to the full-screen events of the interstitial held in RewardedAdActivity.interstitialAd.
 * When it closes or fails to show, the field is cleared, the same ad unit is preloaded again and
 * GameLauncher.launch runs with the stored request code. Showing the ad calls reset on
 * GameConfig.getInstance().
 */
package app.ui.base;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.dratafen.android.leagueofquiz.old.manager.GameConfig;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import base.BaseActivity;

import launcher.GameLauncher;

/**
 * Resumes the game launch after the preloaded interstitial, on onAdDismissedFullScreenContent() or on a failure to show.
 */
public final class InterstitialAdCallback extends FullScreenContentCallback {
    public final RewardedAdActivity activity;
    public final BaseActivity baseActivity;
    public final int requestCode;

    public InterstitialAdCallback(RewardedAdActivity rewardedAdActivity, BaseActivity baseActivity, int requestCode) {
        this.activity = rewardedAdActivity;
        this.baseActivity = baseActivity;
        this.requestCode = requestCode;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        RewardedAdActivity rewardedAdActivity = this.activity;
        // Nulling the field first lets loadInterstitial pass its early-return check. When the
        // field is already null, neither the reload nor the launch happens.
        InterstitialAd interstitialAd = rewardedAdActivity.interstitialAd;
        if (interstitialAd != null) {
            String adUnitId = interstitialAd.getAdUnitId();
            rewardedAdActivity.interstitialAd = null;
            rewardedAdActivity.loadInterstitial(adUnitId);
            GameLauncher.launch(this.baseActivity, this.requestCode, false);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        RewardedAdActivity rewardedAdActivity = this.activity;
        // A failed show follows the dismissal path, so the launch is not blocked by an ad error.
        InterstitialAd interstitialAd = rewardedAdActivity.interstitialAd;
        if (interstitialAd != null) {
            String adUnitId = interstitialAd.getAdUnitId();
            rewardedAdActivity.interstitialAd = null;
            rewardedAdActivity.loadInterstitial(adUnitId);
            GameLauncher.launch(this.baseActivity, this.requestCode, false);
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        GameConfig.getInstance().reset();
    }
}
