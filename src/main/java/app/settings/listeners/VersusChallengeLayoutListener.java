/*
 * Plays the versus screen's intro animation once, after its layout is measured, and then hands
 * over to the challenge game. onGlobalLayout reads the challenger panel's width, fades in both
 * background views and slides both player containers in from opposite sides, with the challenged
 * side starting 750 ms later. When the last slide ends, a Timer waits 2 s, finishes the activity
 * and starts GameChallengeActivity with the activity's questions, role flag and turn info. The
 * listener then removes itself, so the sequence runs once.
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
import com.dratafen.android.leagueofquiz.old.activity.VersusChallengeActivity;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameChallengeTurnInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.Question;
import com.dratafen.android.leagueofquiz.old.ui.game.challenge.GameChallengeActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public final class VersusChallengeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final VersusChallengeActivity activity;
    public final View view;

    /**
     * Holds the activity whose views are animated and whose fields are forwarded, and the view
     * whose tree observer this listener removes itself from.
     */
    public VersusChallengeLayoutListener(VersusChallengeActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        AnimationSet set;
        VersusChallengeActivity activity = this.activity;
        // Read inside the layout callback because a view only has a width after layout; before
        // that getWidth returns 0 and both slides would start in place. The same width is the
        // slide distance for both sides.
        int width = activity.findViewById(R.id.vschallenge_challenger_relativelayout).getWidth();
        set = new AnimationSet(false);
        set.setInterpolator(new DecelerateInterpolator(2.0f));
        set.setDuration(1500L);
        set.addAnimation(new AlphaAnimation(0.0f, 1.0f));
        // Timeline: this fade runs from 100 ms to 1600 ms after start, while both challenged-side
        // animations run from 850 ms to 2350 ms.
        set.setStartOffset(100L);
        set.setFillAfter(true);
        activity.findViewById(R.id.vschallenge_challenger_personal_backgroundview).startAnimation(set);
        set = new AnimationSet(false);
        set.setInterpolator(new DecelerateInterpolator(1.0f));
        set.setDuration(1500L);
        set.addAnimation(new AlphaAnimation(0.0f, 1.0f));
        set.setStartOffset(850L);
        set.setFillAfter(true);
        activity.findViewById(R.id.vschallenge_challenged_personal_backgroundview).startAnimation(set);
        set = new AnimationSet(false);
        set.setInterpolator(new OvershootInterpolator(1.0f));
        set.setDuration(1500L);
        // Starts one panel width to the left, e.g. at -400 px for a 400 px panel, and ends at the
        // laid-out position.
        set.addAnimation(new TranslateAnimation(-width, 0.0f, 0.0f, 0.0f));
        set.setStartOffset(100L);
        set.setFillAfter(true);
        activity.findViewById(R.id.vschallenge_challenger_container_linearlayout).startAnimation(set);
        set = new AnimationSet(false);
        set.setInterpolator(new OvershootInterpolator(1.0f));
        set.setDuration(1500L);
        set.addAnimation(new TranslateAnimation(width, 0.0f, 0.0f, 0.0f));
        set.setStartOffset(850L);
        set.setFillAfter(true);
        // The listener sits on an animation that ends at 2350 ms, the latest of the four, so the
        // hand-off waits for every animation.
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public final void run() {
                        // Cancelling inside the only task lets the Timer's thread end after this
                        // run.
                        timer.cancel();
                        VersusChallengeActivity activity = VersusChallengeLayoutListener.this.activity;
                        // If the user left the screen during the 2 s wait, no game is launched.
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        ArrayList<Question> questions = activity.questions;
                        boolean isChallenger = activity.isChallenger;
                        GameChallengeTurnInfo gameInfo = activity.gameInfo;
                        activity.finish();
                        Intent intent = new Intent(activity, GameChallengeActivity.class);
                        intent.putExtra("q", questions);
                        intent.putExtra("isChallenger", isChallenger);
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
        // Unregistering keeps later layout passes from restarting the animations and scheduling
        // another launch.
        this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
