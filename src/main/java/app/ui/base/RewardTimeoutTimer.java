/*
 * Fifteen-second timeout for a rewarded-ad load; onFinish posts a DelayedRunnable built from this
 * timer and 2 to the activity's UI thread.
 */
package app.ui.base;

import android.os.CountDownTimer;

import g0.DelayedRunnable;

public final class RewardTimeoutTimer extends CountDownTimer {
    public final RewardedAdActivity activity;

    public RewardTimeoutTimer(RewardedAdActivity rewardedAdActivity) {
        super(15000L, 15000L);
        this.activity = rewardedAdActivity;
    }

    @Override
    public void onFinish() {
        this.activity.runOnUiThread(new DelayedRunnable(this, 2));
    }

    @Override
    public void onTick(long j) {
    }
}
