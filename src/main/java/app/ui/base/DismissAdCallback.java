package app.ui.base;

import com.google.android.gms.ads.FullScreenContentCallback;

import com.dratafen.android.leagueofquiz.old.manager.GameConfig;

/**
 * When onAdShowedFullScreenContent() is called, the dismissal is recorded in GameConfig. Every interstitial from
 * showInterstitial gets this callback.
 */
public final class DismissAdCallback extends FullScreenContentCallback {
    @Override
    public void onAdShowedFullScreenContent() {
        GameConfig.getInstance().reset();
    }
}
