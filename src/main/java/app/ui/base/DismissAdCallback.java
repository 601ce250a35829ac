package app.ui.base;

import b7.FullScreenContentCallback;

import com.dratafen.android.leagueofquiz.old.manager.GameConfig;

/**
 * When e() is called, the dismissal is recorded in GameConfig. Every interstitial from
 * showInterstitial gets this callback.
 */
public final class DismissAdCallback extends FullScreenContentCallback {
    @Override
    public void e() {
        GameConfig.getInstance().markAdDismissed();
    }
}
