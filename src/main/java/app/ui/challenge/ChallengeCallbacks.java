/*
 * One listener object serves two unrelated callbacks. The target is cast to the challenge fragment
 * on a swipe refresh and to the splash activity on a consent-info update. Each instance must
 * therefore be built with the type that matches the callback it is registered for.
 */
package app.ui.challenge;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import splash.SplashDestination;

import com.dratafen.android.leagueofquiz.old.ui.splash.SplashActivity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class ChallengeCallbacks implements SwipeRefreshLayout.OnRefreshListener, ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final Object target;

    public ChallengeCallbacks(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onRefresh() {
        ChallengeFragment fragment = (ChallengeFragment) this.target;

        fragment.loadChallenges(false, true);
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        SplashActivity splashActivity = (SplashActivity) this.target;
        splashActivity.getClass();
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(splashActivity, new SplashDestination());
    }
}
