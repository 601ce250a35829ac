/*
 * Runs the league variant of the versus intro and then opens GameLeagueChallengeActivity. On the
 * first global layout it fades in both background views and slides the challenger container in
 * from the left at 100 ms and the challenged container in from the right at 850 ms. Each animation
 * lasts 1500 ms. Two seconds after the last slide ends, it finishes the activity and starts the
 * league game with the questions and round data held in the activity's fields, unless the activity
 * is already closing. It then detaches itself from the view's tree observer.
 */
package app.settings.listeners;

import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.activity.VersusLeagueChallengeActivity;
import com.dratafen.android.leagueofquiz.old.data.databluzz.Question;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueChallengeRound;
import com.dratafen.android.leagueofquiz.old.ui.game.challenge.GameLeagueChallengeActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public final class VersusLeagueChallengeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final VersusLeagueChallengeActivity activity;

    /**
     * The activity supplies both the animated views and the data forwarded to the game; the view's
     * tree observer is the one this listener detaches from.
     */
    public VersusLeagueChallengeLayoutListener(VersusLeagueChallengeActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        VersusLeagueChallengeActivity activity = this.activity;
        // actionbarSize holds the challenger panel's width, which is only known once layout has
        // run, so reading it here gives a real slide distance instead of 0.
        int actionbarSize = activity.findViewById(R.id.vschallenge_challenger_relativelayout).getWidth();
        AnimationSet set;
        set = new AnimationSet(false);
        set.setInterpolator(new DecelerateInterpolator(2.0f));
        set.setDuration(1500L);
        set.addAnimation(new AlphaAnimation(0.0f, 1.0f));
        set.setStartOffset(100L);
        set.setFillAfter(true);
        activity.findViewById(R.id.vschallenge_challenger_personal_backgroundview).startAnimation(set);
        set = new AnimationSet(false);
        set.setInterpolator(new DecelerateInterpolator(1.0f));
        set.setDuration(1500L);
        set.addAnimation(new AlphaAnimation(0.0f, 1.0f));
        // Starting 750 ms after the challenger fade staggers the two sides, and each one runs for
        // 1500 ms.
        set.setStartOffset(850L);
        set.setFillAfter(true);
        activity.findViewById(R.id.vschallenge_challenged_personal_backgroundview).startAnimation(set);
        set = new AnimationSet(false);
        set.setInterpolator(new OvershootInterpolator(1.0f));
        set.setDuration(1500L);
        set.addAnimation(new TranslateAnimation(-actionbarSize, 0.0f, 0.0f, 0.0f));
        set.setStartOffset(100L);
        set.setFillAfter(true);
        activity.findViewById(R.id.vschallenge_challenger_container_linearlayout).startAnimation(set);
        set = new AnimationSet(false);
        set.setInterpolator(new OvershootInterpolator(1.0f));
        set.setDuration(1500L);
        // Mirrors the challenger slide: it starts actionbarSize to the right, e.g. at +400 px, and
        // ends at 0.
        set.addAnimation(new TranslateAnimation(actionbarSize, 0.0f, 0.0f, 0.0f));
        set.setStartOffset(850L);
        set.setFillAfter(true);
        // Attached to the slide ending at 2350 ms, the same time as the challenged fade and later
        // than both challenger animations, so the launch follows the whole intro.
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public final void run() {
                        // The Timer runs only this one task, so cancelling it here lets its thread
                        // finish.
                        timer.cancel();
                        VersusLeagueChallengeActivity activity = VersusLeagueChallengeLayoutListener.this.activity;
                        // The activity may be finishing or destroyed after the 2 s delay, and then
                        // the launch is skipped.
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        ArrayList<Question> questions = activity.questions;
                        LeagueChallengeRound gameInfo = activity.gameInfo;
                        // The questions and round are copied into locals before finish() and then
                        // passed as the "q" and "gameInfo" extras.
                        activity.finish();
                        Intent intent = new Intent(activity, GameLeagueChallengeActivity.class);
                        intent.putExtra("q", questions);
                        intent.putExtra("gameInfo", gameInfo);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                }, 2000L);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }
        });
        activity.findViewById(R.id.vschallenge_challenged_container_linearlayout).startAnimation(set);
        // Without removal, each later layout pass would replay the intro and queue another game
        // launch.
        this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
