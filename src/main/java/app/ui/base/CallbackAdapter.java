/*
 * Routes four unrelated callbacks through one class that holds a single target object: an earned
 * rewarded-ad reward, a task continuation, a consent-info success and a swipe-to-refresh. Each
 * callback except then() casts target to the type it expects (RewardedAdActivity, MainActivity or
 * TournamentFragment). An instance must therefore be registered only for the callback that matches
 * its target, or the cast throws ClassCastException.
 */
package app.ui.base;

import android.os.Bundle;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

import app.network.ServerApi;

import com.dratafen.android.leagueofquiz.old.ui.main.MainActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

import n4.ResultDialogCallback;

import app.tournament.TournamentFragment;

import com.google.android.gms.ads.rewarded.RewardItem;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class CallbackAdapter implements OnUserEarnedRewardListener, Continuation, ConsentInformation.OnConsentInfoUpdateSuccessListener, SwipeRefreshLayout.OnRefreshListener {
    public final Object target;

    public CallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // rewarded is set before the early return, so a skipped restore is still sent later by
        // RewardAdListener when the ad closes. rewardEarned is true while the ad is on screen, and
        // rewardPending is true while a restore is already out; either one stops a second
        // restoreChallenges call.
        RewardedAdActivity rewardedAdActivity = (RewardedAdActivity) this.target;
        rewardedAdActivity.rewarded = true;
        if (rewardedAdActivity.rewardEarned || rewardedAdActivity.rewardPending) {
            return;
        }
        ServerApi.restoreChallenges(rewardedAdActivity);
        rewardedAdActivity.rewardPending = true;
    }

    @Override
    public Object then(Task task) throws IOException {
        // getResult(IOException.class) rethrows a task failure of that type unchanged. A bundle
        // with registration_id returns that value, and one with only unregistered returns that
        // instead. Error "RST" throws INSTANCE_ID_RESET, and any other error throws its own text.
        // A bundle with none of these keys is logged and throws SERVICE_NOT_AVAILABLE, as a null
        // bundle does.
        Bundle bundle = (Bundle) ((Task<?>) task).getResult(IOException.class);
        if (bundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        String string = bundle.getString("registration_id");
        if (string == null) {
            String string2 = bundle.getString("unregistered");
            if (string2 != null) {
                return string2;
            }
            String string3 = bundle.getString("error");
            if ("RST".equals(string3)) {
                throw new IOException("INSTANCE_ID_RESET");
            }
            if (string3 != null) {
                throw new IOException(string3);
            }
            Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        return string;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        MainActivity mainActivity = (MainActivity) this.target;
        int zero = MainActivity.ZERO;
        mainActivity.getClass();
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(mainActivity, new ResultDialogCallback(mainActivity));
    }

    @Override
    public void onRefresh() {
        TournamentFragment tournamentFragment = (TournamentFragment) this.target;
        int itemType = TournamentFragment.DEFAULT_ITEM_TYPE;
        tournamentFragment.loadTournaments(false, true);
    }
}
