/*
 * Handles the rewarded ad's full-screen events. On close or failure it drops the used ad, clears
 * rewardEarned and starts a background preload with loadRewardedAd(false). On close it also sends
 * the challenge restore when a reward was earned. A failure to show is reported through
 * ServerApi.sendError with code 2.
 */
package app.ui.base;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.network.ServerApi;

public final class RewardAdListener extends FullScreenContentCallback {
    public final RewardedAdActivity activity;

    public RewardAdListener(RewardedAdActivity rewardedAdActivity) {
        this.activity = rewardedAdActivity;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        RewardedAdActivity rewardedAdActivity = this.activity;
        // The restore runs here only if CallbackAdapter set rewarded. Clearing rewardEarned first
        // means a later reward callback is no longer held back.
        rewardedAdActivity.rewardedAd = null;
        rewardedAdActivity.rewardEarned = false;
        if (rewardedAdActivity.rewarded) {
            ServerApi.restoreChallenges(rewardedAdActivity);
            rewardedAdActivity.rewardPending = true;
        }
        rewardedAdActivity.loadRewardedAd(false);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        RewardedAdActivity rewardedAdActivity = this.activity;
        // No restore is sent on failure, since no reward could have been earned.
        rewardedAdActivity.rewardedAd = null;
        rewardedAdActivity.rewardEarned = false;
        ServerApi.sendError(2, "Reward failed to show: " + adError);
        this.activity.loadRewardedAd(false);
    }

    @Override
    public void onAdImpression() {
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // When set, this makes onUserEarnedReward skip its restore, which leaves the request to
        // onAdDismissedFullScreenContent().
        this.activity.rewardEarned = true;
    }
}
