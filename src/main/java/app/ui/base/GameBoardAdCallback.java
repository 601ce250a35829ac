/*
 * Reacts to the full-screen events of the interstitial held in RewardedAdActivity.interstitialAd.
 * Once that ad closes or fails to show, the field is cleared, a replacement is preloaded for the
 * same ad unit and the game board opens for the stored GameBoardInfo. Showing the ad calls reset
 * on GameConfig.getInstance().
 */
package app.ui.base;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.dratafen.android.leagueofquiz.old.data.databluzz.GameBoardInfo;
import com.dratafen.android.leagueofquiz.old.manager.GameConfig;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import base.BaseActivity;

import navigation.ActivityNavigator;

/**
 * Opens the game board for boardInfo once the preloaded interstitial ends through onAdDismissedFullScreenContent() or fails to
 * show.
 */
public final class GameBoardAdCallback extends FullScreenContentCallback {
    public final RewardedAdActivity activity;
    public final BaseActivity baseActivity;
    public final GameBoardInfo boardInfo;

    public GameBoardAdCallback(RewardedAdActivity rewardedAdActivity, BaseActivity baseActivity, GameBoardInfo gameBoardInfo) {
        this.activity = rewardedAdActivity;
        this.baseActivity = baseActivity;
        this.boardInfo = gameBoardInfo;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        RewardedAdActivity rewardedAdActivity = this.activity;
        // The field must be cleared before loadInterstitial, because loadInterstitial returns at
        // once while an ad is held. When the field is already null, nothing here runs, including
        // the navigation.
        InterstitialAd interstitialAd = rewardedAdActivity.interstitialAd;
        if (interstitialAd != null) {
            String adUnitId = interstitialAd.getAdUnitId();
            rewardedAdActivity.interstitialAd = null;
            rewardedAdActivity.loadInterstitial(adUnitId);
            ActivityNavigator.openGameBoard(this.baseActivity, this.boardInfo, false);
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        RewardedAdActivity rewardedAdActivity = this.activity;
        // These are the same steps as on dismissal, so an ad that cannot be shown still leads on
        // to the board and to a fresh preload.
        InterstitialAd interstitialAd = rewardedAdActivity.interstitialAd;
        if (interstitialAd != null) {
            String adUnitId = interstitialAd.getAdUnitId();
            rewardedAdActivity.interstitialAd = null;
            rewardedAdActivity.loadInterstitial(adUnitId);
            ActivityNavigator.openGameBoard(this.baseActivity, this.boardInfo, false);
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        GameConfig.getInstance().reset();
    }
}
