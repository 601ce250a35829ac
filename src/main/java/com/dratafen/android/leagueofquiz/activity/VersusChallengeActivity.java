/*
 * Plays a head-to-head intro screen that shows the signed-in user's name, avatar, flag, phrase and
 * background beside the opponent's from gameInfo. Both halves then animate in, and the screen
 * hands off to GameChallengeActivity with the same questions, role flag and game info. The
 * hand-off is a two-second Timer started when the opponent's slide animation ends. handOffPending
 * and handOffTimer let onStop cancel that wait and onStart begin a new one, so the game launch
 * waits until this screen is started again. The back button is swallowed.
 */
package com.dratafen.android.leagueofquiz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.custom.view.BackgroundView;
import com.dratafen.android.leagueofquiz.data.databluzz.GameChallengeTurnInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.Question;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.ui.game.challenge.GameChallengeActivity;

import quiz.league.app.core.session.UserSession;
import quiz.league.app.core.ui.common.base.LeagueBaseActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VersusChallengeActivity extends LeagueBaseActivity {

    public ArrayList<Question> questions;
    public boolean isChallenger;
    public GameChallengeTurnInfo gameInfo;

    /**
     * Non-null only while a hand-off wait is scheduled. onStop cancels and clears it, and that
     * null is what lets onStart schedule again.
     */
    private Timer handOffTimer;
    /**
     * Set when a wait starts and cleared on the Timer's background thread when the task fires,
     * hence volatile for the main-thread read in onStart.
     */
    private volatile boolean handOffPending;

    /**
     * Static launcher; its extra keys must match those read in onCreate, and it applies the
     * left-sliding transition to the calling activity.
     */
    public static void startChallengeScreen(Activity activity, ArrayList<Question> questions, boolean isChallenger, GameChallengeTurnInfo gameInfo) {
        activity.startActivity(new Intent(activity, VersusChallengeActivity.class)
                .putExtra("q", questions)
                .putExtra("isChallenger", isChallenger)
                .putExtra("gameInfo", gameInfo));
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vs_challenge);

        if (savedInstanceState == null) {
            questions = getIntent().getParcelableArrayListExtra("q");
            // A missing flag defaults to true.
            isChallenger = getIntent().getBooleanExtra("isChallenger", true);
            gameInfo = getIntent().getParcelableExtra("gameInfo");
        } else {
            questions = savedInstanceState.getParcelableArrayList("q");
            isChallenger = savedInstanceState.getBoolean("isChallenger");
            gameInfo = savedInstanceState.getParcelable("gameInfo");
        }

        // Without game info or at least one question there is nothing to show or hand off, so the
        // screen closes before any views are filled.
        if (gameInfo == null || questions == null || questions.size() == 0) {
            finish();
            return;
        }

        populateViews();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("q", questions);
        outState.putBoolean("isChallenger", isChallenger);
        outState.putParcelable("gameInfo", gameInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A wait cancelled by onStop leaves handOffPending true with no timer. Returning to the
        // foreground therefore starts a fresh full two-second wait rather than resuming the old
        // one.
        if (handOffPending && handOffTimer == null) {
            scheduleHandOff();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here keeps the task from finishing this screen and launching the game while
        // the screen is stopped.
        if (handOffTimer != null) {
            handOffTimer.cancel();
            handOffTimer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Disable back button
    }

    public void populateViews() {
        TextView personalName = findViewById(R.id.vschallenge_challenger_name_textview);
        personalName.setText(UserSession.getInstance().getUserName());

        ImageView personalAvatar = findViewById(R.id.vschallenge_challenger_avatar_imageview);
        z.a(this, personalAvatar, this);

        String ccode = UserSession.getInstance().getCountryCode();
        ImageView personalFlagImage = findViewById(R.id.vschallenge_challenger_flag_imageview);
        personalFlagImage.setImageResource(z.b(this, ccode));
        TextView personalFlagText = findViewById(R.id.vschallenge_challenger_flag_textview);
        personalFlagText.setText(z.a(this, ccode));

        TextView personalPhrase = findViewById(R.id.vschallenge_challenger_frase_textview);
        personalPhrase.setText(UserSession.getInstance().getPhrase());

        BackgroundView bv = findViewById(R.id.vschallenge_challenger_personal_backgroundview);
        bv.setImagesHalfScreen(UserSession.getInstance().getBackgroundImages());

        // Every view on the opponent's half is filled from this record.
        UserInfo ui = gameInfo.getOpponent();

        TextView vsName = findViewById(R.id.vschallenge_challenged_name_textview);
        vsName.setText(ui.getName());

        ImageView vsAvatar = findViewById(R.id.vschallenge_challenged_avatar_imageview);
        z.a(this, ui.getAge(), ui.getAvatarUrl(), vsAvatar, this);

        ImageView vsFlagImage = findViewById(R.id.vschallenge_challenged_flag_imageview);
        vsFlagImage.setImageResource(z.b(this, ui.getPhotoUrl()));
        TextView vsFlagText = findViewById(R.id.vschallenge_challenged_flag_textview);
        vsFlagText.setText(z.a(this, ui.getPhotoUrl()));

        TextView vsPhrase = findViewById(R.id.vschallenge_challenged_frase_textview);
        vsPhrase.setText(ui.getFrame());

        BackgroundView vbv = findViewById(R.id.vschallenge_challenged_personal_backgroundview);
        vbv.setImagesHalfScreen(ui.getCoins());

        // State 1 shows the VS image; any other state hides it and shows the VS text instead.
        if (gameInfo.getState() != 1) {
            // Hide the VS Image to show the VS Text
            findViewById(R.id.vschallenge_vs_imageview).setVisibility(View.GONE);
            findViewById(R.id.vschallenge_vs_textview).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.vschallenge_vs_imageview).setVisibility(View.VISIBLE);
            findViewById(R.id.vschallenge_vs_textview).setVisibility(View.GONE);
        }

        playIntroAnimations();
    }

    /**
     * Waits for the first global layout because the slide distance is the measured width of the
     * challenger layout, which is 0 before layout. The listener is removed at the end so the
     * animations play only once.
     */
    public void playIntroAnimations() {
        // Play the animations once the layout has been measured
        final View contentView = findViewById(android.R.id.content);
        ViewTreeObserver vto = contentView.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int halfScreenSize = findViewById(R.id.vschallenge_challenger_relativelayout).getWidth();

                // Fading
                AnimationSet challengerFadeSet = new AnimationSet(false);
                challengerFadeSet.setInterpolator(new DecelerateInterpolator(2));
                challengerFadeSet.setDuration(1500);
                challengerFadeSet.addAnimation(new AlphaAnimation(0, 1));
                challengerFadeSet.setStartOffset(100);
                challengerFadeSet.setFillAfter(true);
                findViewById(R.id.vschallenge_challenger_personal_backgroundview).startAnimation(challengerFadeSet);

                AnimationSet challengedFadeSet = new AnimationSet(false);
                challengedFadeSet.setInterpolator(new DecelerateInterpolator(1));
                challengedFadeSet.setDuration(1500);
                challengedFadeSet.addAnimation(new AlphaAnimation(0, 1));
                challengedFadeSet.setStartOffset(850);
                challengedFadeSet.setFillAfter(true);
                findViewById(R.id.vschallenge_challenged_personal_backgroundview).startAnimation(challengedFadeSet);

                // Sliding
                AnimationSet challengerSlideSet = new AnimationSet(false);
                challengerSlideSet.setInterpolator(new OvershootInterpolator(1));
                challengerSlideSet.setDuration(1500);
                // Starts one layout width to the left and settles at its laid-out position; the
                // opponent's slide mirrors this from the right.
                challengerSlideSet.addAnimation(new TranslateAnimation(-halfScreenSize, 0, 0, 0));
                challengerSlideSet.setStartOffset(100);
                challengerSlideSet.setFillAfter(true);
                findViewById(R.id.vschallenge_challenger_container_linearlayout).startAnimation(challengerSlideSet);

                AnimationSet challengedSlideSet = new AnimationSet(false);
                challengedSlideSet.setInterpolator(new OvershootInterpolator(1));
                challengedSlideSet.setDuration(1500);
                challengedSlideSet.addAnimation(new TranslateAnimation(halfScreenSize, 0, 0, 0));
                challengedSlideSet.setStartOffset(850);
                challengedSlideSet.setFillAfter(true);

                // The hand-off hangs off the opponent's slide because it is the last animation to
                // finish.
                challengedSlideSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        scheduleHandOff();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });

                findViewById(R.id.vschallenge_challenged_container_linearlayout).startAnimation(challengedSlideSet);

                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Marks the hand-off as pending, then runs a single task after 2000 ms. The task cancels its
     * own Timer so the timer thread ends, then clears the pending flag. It copies the fields into
     * locals, finishes this screen, and launches GameChallengeActivity with the same three extras
     * under the keys onCreate uses.
     */
    private void scheduleHandOff() {
        handOffPending = true;
        final Timer timer = new Timer();
        handOffTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                handOffPending = false;

                final Activity activity = VersusChallengeActivity.this;
                ArrayList<Question> questions = VersusChallengeActivity.this.questions;
                boolean isChallenger = VersusChallengeActivity.this.isChallenger;
                GameChallengeTurnInfo gameInfo = VersusChallengeActivity.this.gameInfo;

                VersusChallengeActivity.this.finish();

                Intent intent = new Intent(activity, GameChallengeActivity.class);
                intent.putExtra("q", questions);
                intent.putExtra("isChallenger", isChallenger);
                intent.putExtra("gameInfo", gameInfo);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        }, 2000);
    }

}
