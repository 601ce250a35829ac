/*
 * Drives the pub-tournament versus intro and then launches GamePubChallengeActivity. Once the
 * layout is measured, it fades in both background views and slides both player containers toward
 * each other, with the challenged side 750 ms behind the challenger. After the last slide ends, a
 * Timer waits 2000 ms and then, if the activity is still alive, finishes it and starts the pub
 * game with its questions, round and challenge id. Removing itself from the view's observer limits
 * the intro to the first layout pass.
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
import com.dratafen.android.leagueofquiz.old.activity.VersusPubChallengeActivity;
import com.dratafen.android.leagueofquiz.old.data.databluzz.Question;
import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubChallengeRound;
import com.dratafen.android.leagueofquiz.old.ui.game.challenge.GamePubChallengeActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public final class VersusPubChallengeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final VersusPubChallengeActivity activity;

    /**
     * The activity is the source of both the animated views and the questions, round and challenge
     * id passed on; the view's observer is the one this listener detaches from at the end.
     */
    public VersusPubChallengeLayoutListener(VersusPubChallengeActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        VersusPubChallengeActivity activity = this.activity;
        // actionbarSize is the challenger panel's measured width, which is available only after
        // layout, so this callback is the first point where it is nonzero.
        int actionbarSize = activity.findViewById(R.id.vschallenge_challenger_relativelayout).getWidth();
        AnimationSet set;
        set = new AnimationSet(false);
        set.setInterpolator(new DecelerateInterpolator(2.0f));
        set.setDuration(1500L);
        set.addAnimation(new AlphaAnimation(0.0f, 1.0f));
        // Challenger side: from 100 ms to 1600 ms. Challenged side: from 850 ms to 2350 ms.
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
        // For a panel 360 px wide, the challenger container starts at x = -360 and moves to 0.
        set.addAnimation(new TranslateAnimation(-actionbarSize, 0.0f, 0.0f, 0.0f));
        set.setStartOffset(100L);
        set.setFillAfter(true);
        activity.findViewById(R.id.vschallenge_challenger_container_linearlayout).startAnimation(set);
        set = new AnimationSet(false);
        set.setInterpolator(new OvershootInterpolator(1.0f));
        set.setDuration(1500L);
        set.addAnimation(new TranslateAnimation(actionbarSize, 0.0f, 0.0f, 0.0f));
        set.setStartOffset(850L);
        set.setFillAfter(true);
        // Its animation finishes at 2350 ms, which is no earlier than any other, so the pub game
        // starts only after the whole intro plus 2 s.
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation set) {
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public final void run() {
                        // Cancelling the single-use Timer from its own task ends its thread once
                        // run returns.
                        timer.cancel();
                        VersusPubChallengeActivity activity = VersusPubChallengeLayoutListener.this.activity;
                        // Skips the launch when the user has already left the screen during the
                        // delay.
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        ArrayList<Question> questions = activity.questions;
                        PubChallengeRound gameInfo = activity.gameInfo;
                        int challengeId = activity.challengeId;
                        activity.finish();
                        Intent intent = new Intent(activity, GamePubChallengeActivity.class);
                        intent.putExtra("q", questions);
                        intent.putExtra("gameInfo", gameInfo);
                        // The extra key is spelled "challengeID", unlike the field name
                        // challengeId.
                        intent.putExtra("challengeID", challengeId);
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
        // Detaching here stops further layout passes from replaying the animations and scheduling
        // a second launch.
        this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
