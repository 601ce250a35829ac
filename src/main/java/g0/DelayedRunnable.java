package g0;

import android.widget.Toast;

import com.dratafen.android.leagueofquiz.R;

import app.ui.base.RewardTimeoutTimer;
import app.ui.base.RewardedAdActivity;

/**
 * Tiempo agotado esperando el vídeo con premio (tipo 2): se cierra la espera y se avisa del error.
 */
public final class DelayedRunnable implements Runnable {
    public final RewardTimeoutTimer timer;
    public final int type;

    public DelayedRunnable(RewardTimeoutTimer timer, int type) {
        this.timer = timer;
        this.type = type;
    }

    @Override
    public void run() {
        RewardedAdActivity activity = timer.activity;
        activity.rewardLoading = false;
        activity.dismissDialog();
        Toast.makeText(activity, activity.getString(R.string.errorDefault), Toast.LENGTH_SHORT).show();
    }
}
