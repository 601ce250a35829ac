/*
 * Base activity that owns ad state for its subclasses: one preloaded interstitial, one rewarded ad
 * with a loading flag, a load timeout timer and three reward flags. showRewardedAd either sends a
 * challenge restore at once or shows or loads the rewarded ad. The load callbacks attach
 * RewardAdListener, show the ad when asked, and cancel the timer and dialog. CallbackAdapter and
 * RewardAdListener then set the reward flags, and onServerResponse clears them when the server
 * answers. rewarded survives recreation through the saved-state bundle.
 */
package app.ui.base;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.network.ServerApi;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameConfig;

import app.game.timer.KeyNullException;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.data.payload.PayloadReader;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Map;

public abstract class RewardedAdActivity extends LoadingDialogActivity {
    public InterstitialAd interstitialAd;
    /**
     * True from when the rewarded ad shows until it closes or fails, as set by RewardAdListener;
     * while true, CallbackAdapter defers the restore.
     */
    public boolean rewardEarned;
    public boolean rewardLoading;
    /**
     * True while a restoreChallenges request is out. It is cleared by a response with request code
     * 70 or with action 17.
     */
    public boolean rewardPending;
    public RewardedAd rewardedAd;
    public RewardTimeoutTimer rewardTimer;
    /**
     * True once a reward is earned and not yet confirmed by the server; while set, showRewardedAd
     * skips the ad and resends the restore.
     */
    public boolean rewarded;

    public static AdRequest buildAdRequest() {
        Bundle bundle = new Bundle();
        AppPreferences.getInstance().getClass();
        // Every ad request built here carries the AdMob "npa" extra set to "1", which asks for
        // non-personalized ads.
        bundle.putString("npa", "1");
        AdRequest.Builder builder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        return builder.build();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A fresh start reads the launching Intent's "rewarded" extra, defaulting to false. A
        // recreation reads the value stored by onSaveInstanceState, so an unconfirmed reward is
        // kept.
        if (bundle == null) {
            this.rewarded = getIntent().getBooleanExtra("rewarded", false);
        } else {
            this.rewarded = bundle.getBoolean("rewarded");
        }
    }

    @Override
    public void onDestroy() {
        RewardTimeoutTimer rewardTimeoutTimer = this.rewardTimer;
        if (rewardTimeoutTimer != null) {
            try {
                // Cancelling stops the timer's onFinish from posting to this activity after it is
                // destroyed. Errors from cancel are ignored.
                rewardTimeoutTimer.cancel();
            } catch (Exception unused) {
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putBoolean("rewarded", this.rewarded);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onServerResponse(PayloadReader payloadReader, Map<String, Object> map, int requestCode)
            throws KeyNullException, IllegalAccessException, InstantiationException {
        // The base call runs first, dismissing the dialog and running GameUtils.handleGameAction
        // before the reward flags change.
        super.onServerResponse(payloadReader, map, requestCode);
        if (requestCode == 70) {
            this.rewardPending = false;
        }
        // Action 17 ends the reward cycle. Both flags reset, so the next showRewardedAd shows an
        // ad again, and a toast with R.string.retosRestaurados appears.
        if (payloadReader.getAction() == 17) {
            this.rewarded = false;
            this.rewardPending = false;
            Toast.makeText(this, getString(R.string.retosRestaurados), 0).show();
        }
    }

    public final void loadInterstitial(final String str) {
        // At most one preloaded interstitial is kept. Callers that use it must null the field
        // first, as GameBoardAdCallback and InterstitialAdCallback do. A failed load leaves the
        // field null, so a later call can retry.
        if (this.interstitialAd != null) {
            return;
        }
        InterstitialAd.load(this, str, buildAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                RewardedAdActivity.this.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd obj) {
                RewardedAdActivity.this.interstitialAd = obj;
            }
        });
    }

    public final void loadRewardedAd(final boolean finalShow) {
        boolean isConnected;
        // Without an explicit request to show, only preload over Wi-Fi
        if (!finalShow) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService("connectivity");
                if (connectivityManager != null) {
                    // Below API 23 the NetworkInfo of the active network is checked; from 23 on,
                    // its NetworkCapabilities are. A missing ConnectivityManager, no active
                    // network or any exception all count as not connected, and the preload is
                    // skipped.
                    if (Build.VERSION.SDK_INT < 23) {
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getType() == 1;
                    } else {
                        Network activeNetwork = connectivityManager.getActiveNetwork();
                        NetworkCapabilities networkCapabilities = activeNetwork != null ? connectivityManager.getNetworkCapabilities(activeNetwork) : null;
                        isConnected = networkCapabilities != null && networkCapabilities.hasTransport(1);
                    }
                } else {
                    isConnected = false;
                }
                if (!isConnected) {
                    return;
                }
            } catch (Exception unused) {
                return;
            }
        }
        // With finalShow true the connectivity check is skipped, so the load runs on any network.
        RewardedAd.load(this, getString(R.string.banner_rewardedvideo), buildAdRequest(), new RewardedAdLoadCallback() {
            @Override
            public final void onAdFailedToLoad(LoadAdError loadAdError) {
                // Failures are reported with code 2. Cancelling the timer and calling
                // dismissDialog undo what showRewardedAd set up. The error toast appears only when
                // the user asked for the ad, not after a background preload.
                ServerApi.sendError(2, "Reward failed to load: " + loadAdError);
                RewardedAdActivity rewardedAdActivity = RewardedAdActivity.this;
                rewardedAdActivity.rewardedAd = null;
                rewardedAdActivity.rewardLoading = false;
                if (RewardedAdActivity.this.rewardTimer != null) {
                    try {
                        RewardedAdActivity.this.rewardTimer.cancel();
                    } catch (Exception unused2) {
                    }
                }
                RewardedAdActivity.this.dismissDialog();
                if (finalShow) {
                    Toast.makeText(RewardedAdActivity.this, RewardedAdActivity.this.getString(R.string.errorDefault), 0).show();
                }
            }

            @Override
            public final void onAdLoaded(RewardedAd obj) {
                RewardedAd rewardedAd = obj;
                RewardedAdActivity.this.rewardedAd = rewardedAd;
                // The listener is attached before the optional show, so that ad's close and
                // failure events reach RewardAdListener.
                RewardedAdActivity.this.rewardedAd.setFullScreenContentCallback(new RewardAdListener(RewardedAdActivity.this));
                if (finalShow) {
                    // showRewardedAd now finds rewardedAd set and shows it, unless rewarded is
                    // already true, in which case it resends the restore instead.
                    RewardedAdActivity.this.showRewardedAd();
                }
                RewardedAdActivity.this.rewardLoading = false;
                if (RewardedAdActivity.this.rewardTimer != null) {
                    try {
                        RewardedAdActivity.this.rewardTimer.cancel();
                    } catch (Exception unused2) {
                    }
                }
                RewardedAdActivity.this.dismissDialog();
            }
        });
    }

    public final void showInterstitial(final String str, boolean z) {
        // Proceeds only when GameConfig.getInstance().isLimited(z) returns true. Each call loads a
        // separate ad and leaves the interstitialAd field untouched, so the preloaded ad stays
        // available to the other callbacks.
        if (!GameConfig.getInstance().isLimited(z)) {
            return;
        }
        InterstitialAd.load(this, str, buildAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd obj) {
                InterstitialAd interstitialAd2 = obj;
                interstitialAd2.setFullScreenContentCallback(new DismissAdCallback());
                Activity activity = RewardedAdActivity.this;
                // The load can finish after the activity starts finishing or is destroyed. In that
                // case the ad is dropped instead of shown.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                interstitialAd2.show(activity);
            }
        });
    }

    /**
     * Banner at the bottom of the screen, under the same limit as the interstitials.
     */
    public final void initBanner(final String str, boolean z) {
        if (!GameConfig.getInstance().isLimited(z)) {
            return;
        }
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(str);
        ((FrameLayout) findViewById(android.R.id.content)).addView(adView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        adView.loadAd(buildAdRequest());
    }

    public final void showRewardedAd() {
        // With a reward already earned but unconfirmed, no ad is shown. The restore request is
        // sent again and rewardPending marks it as out.
        if (this.rewarded) {
            ServerApi.restoreChallenges(this);
            this.rewardPending = true;
        } else {
            RewardedAd rewardedAd = this.rewardedAd;
            // A closing screen neither shows nor loads an ad.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (rewardedAd == null) {
                // With no ad ready, a load with finalShow true starts, and any earlier timer is
                // cancelled and replaced by a new 15-second one. The loading dialog then appears;
                // both load callbacks cancel that timer and dismiss the dialog.
                loadRewardedAd(true);
                this.rewardLoading = true;
                RewardTimeoutTimer rewardTimeoutTimer = this.rewardTimer;
                if (rewardTimeoutTimer != null) {
                    try {
                        rewardTimeoutTimer.cancel();
                    } catch (Exception unused) {
                    }
                }
                RewardTimeoutTimer rewardTimeoutTimer2 = new RewardTimeoutTimer(this);
                this.rewardTimer = rewardTimeoutTimer2;
                rewardTimeoutTimer2.start();
                showLoading(R.string.loading);
            } else {
                // CallbackAdapter, targeting this activity, receives the earned-reward callback.
                rewardedAd.show(this, new CallbackAdapter(this));
            }
        }
    }
}
