/*
 * Shows a versus screen between the signed-in player and the opponent of a pub challenge, then
 * hands off to the pub challenge game screen. onCreate takes questions, the round and a challenge
 * id from saved state or from the launching intent. It closes at once when any is missing, the
 * list is empty or the id is 0; otherwise populateViews fills both halves of the layout and starts
 * playIntroAnimation. After the first layout pass the two sides fade and slide in. Two seconds
 * after the last slide ends, a Timer task finishes this screen and launches
 * GamePubChallengeActivity with all three values; the timer is kept in a field so onDestroy can
 * cancel it.
 */
package com.dratafen.android.leagueofquiz.activity;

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

import shared.utils.ActivityHelper;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.custom.view.BackgroundView;
import com.dratafen.android.leagueofquiz.custom.view.CircularImageView;
import com.dratafen.android.leagueofquiz.data.databluzz.Question;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.pubtournament.PubChallengeRound;
import com.dratafen.android.leagueofquiz.ui.game.challenge.GamePubChallengeActivity;

import quiz.app.core.shared.session.UserSession;
import quiz.app.core.shared.ui.base.activity.LeagueBaseActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VersusPubChallengeActivity extends LeagueBaseActivity {

    /**
     * Questions read under "q"; at least one is required, and the whole list is forwarded to the
     * game screen.
     */
    public ArrayList<Question> questions;
    /**
     * Round read under "gameInfo"; its opponent fills the second half and its challenge type picks
     * which versus view is visible.
     */
    public PubChallengeRound round;
    /**
     * Challenge id read under "challengeID"; 0 counts as missing because getIntExtra here and
     * Bundle.getInt both return 0 when the key is absent.
     */
    public int challengeId;
    /**
     * Set only when the last slide ends; it stays null if the screen is destroyed earlier, which
     * onDestroy checks.
     */
    private Timer introTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vs_challenge);

        // A null bundle means a fresh launch, so the values come from the intent; after recreation
        // the saved copies are used.
        if(savedInstanceState == null){
            questions = getIntent().getParcelableArrayListExtra("q");
            round = getIntent().getParcelableExtra("gameInfo");
            challengeId = getIntent().getIntExtra("challengeID", 0);
        } else {
            questions = savedInstanceState.getParcelableArrayList("q");
            round = savedInstanceState.getParcelable("gameInfo");
            challengeId = savedInstanceState.getInt("challengeID");
        }

        // Any missing value stops the screen before views are filled; the overridden finish()
        // still plays the slide-out transition.
        if(round == null || questions == null || questions.size()==0 || challengeId == 0){
            finish();
        } else {
            populateViews();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the keys onCreate reads, so recreation restores the same round, questions
        // and id.
        outState.putParcelableArrayList("q", questions);
        outState.putParcelable("gameInfo", round);
        outState.putInt("challengeID", challengeId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Cancelling discards the pending hand-off task, so leaving within the 2000 ms delay does
        // not start the game screen; a task that is already running is not interrupted.
        if (introTimer != null) {
            introTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Without a call to super the back key does nothing, so the intro cannot be skipped this way.
     */
    @Override
    public void onBackPressed() {
        // Que no se pueda salir. Se debe matar la aplicacion.
    }

    /**
     * Used by the early exit in onCreate and by the hand-off, each time sliding this screen out to
     * the right.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Rellenamos los views del activity con los datos disponibles.
     */
    public void populateViews() {

        // Datos del jugador
        ((TextView)findViewById(R.id.vschallenge_challenger_name_textview)).setText(UserSession.getInstance().getUserName());
        ActivityHelper.loadUserAvatar(this, (CircularImageView)findViewById(R.id.vschallenge_challenger_avatar_imageview), this);
        // The player's side comes from the session singleton; one code string gives both the flag
        // image and the country name.
        String challengerIso = UserSession.getInstance().getCountryCode();
        ((ImageView)findViewById(R.id.vschallenge_challenger_flag_imageview)).setImageResource(ActivityHelper.getFlagResource(this, challengerIso));
        ((TextView)findViewById(R.id.vschallenge_challenger_flag_textview)).setText(ActivityHelper.getCountryName(this, challengerIso));
        ((TextView)findViewById(R.id.vschallenge_challenger_frase_textview)).setText(UserSession.getInstance().getPhrase());
        ((BackgroundView)findViewById(R.id.vschallenge_challenger_personal_backgroundview)).setImagesHalfScreen(UserSession.getInstance().getBackgroundImages());

        // Datos del desafiado.
        UserInfo challanged = round.getOpponent();
        ((TextView)findViewById(R.id.vschallenge_challenged_name_textview)).setText(challanged.getName());
        // The opponent comes from round.getOpponent(); its getPhotoUrl value is passed where the
        // player side passes a country code.
        ActivityHelper.loadAvatar(this, challanged.getAge(), challanged.getAvatarUrl(), (CircularImageView)findViewById(R.id.vschallenge_challenged_avatar_imageview), this);
        String challengedIso = challanged.getPhotoUrl();
        ((ImageView)findViewById(R.id.vschallenge_challenged_flag_imageview)).setImageResource(ActivityHelper.getFlagResource(this, challengedIso));
        ((TextView)findViewById(R.id.vschallenge_challenged_flag_textview)).setText(ActivityHelper.getCountryName(this, challengedIso));
        ((TextView)findViewById(R.id.vschallenge_challenged_frase_textview)).setText(challanged.getFrame());
        ((BackgroundView)findViewById(R.id.vschallenge_challenged_personal_backgroundview)).setImagesHalfScreen(challanged.getCoins());

        // VS o N
        if(round.getChallengeType() != 1) {
            // Challenge type 1 shows the image view; any other value shows the text view, and the
            // hidden view is GONE so it takes no space.
            findViewById(R.id.vschallenge_vs_imageview).setVisibility(View.GONE);
            findViewById(R.id.vschallenge_vs_textview).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.vschallenge_vs_imageview).setVisibility(View.VISIBLE);
            findViewById(R.id.vschallenge_vs_textview).setVisibility(View.GONE);
        }

        // Runs after every view holds its data, so nothing slides in empty.
        playIntroAnimation();
    }

    public void playIntroAnimation(){
        final View contentView = findViewById(android.R.id.content);
        // Widths are 0 until layout, so the animation setup runs from a global layout callback and
        // unregisters itself at its end to run only once.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The player panel width is the slide distance for both sides; with 720 px the
                // left data starts at x = -720 and the right at +720, both ending at 0.
                int width = findViewById(R.id.vschallenge_challenger_relativelayout).getWidth();

                // Animator fadein background retrato 1 ini
                AnimationSet fadeOutAnimation = new AnimationSet(false);
                // Fades the player background from transparent to opaque over 1500 ms starting at
                // 100 ms; fill-after holds the final opacity.
                fadeOutAnimation.setInterpolator(new DecelerateInterpolator(2.0f));
                fadeOutAnimation.setDuration(1500);
                AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
                fadeOutAnimation.addAnimation(alpha);
                fadeOutAnimation.setStartOffset(100);
                fadeOutAnimation.setFillAfter(true);
                findViewById(R.id.vschallenge_challenger_personal_backgroundview).startAnimation(fadeOutAnimation);
                // Animator fadein background retrato 1 fin

                // Animator fadein background retrato 2 ini
                AnimationSet fadeOutAnimationHalfAvatar = new AnimationSet(false);
                fadeOutAnimationHalfAvatar.setInterpolator(new DecelerateInterpolator(1.0f));
                fadeOutAnimationHalfAvatar.setDuration(1500);
                AlphaAnimation alphaFadeHalf = new AlphaAnimation(0.0f, 1.0f);
                fadeOutAnimationHalfAvatar.addAnimation(alphaFadeHalf);
                // The 850 ms offset makes the opponent side follow the player side, ending near
                // 850 + 1500 = 2350 ms.
                fadeOutAnimationHalfAvatar.setStartOffset(850);
                fadeOutAnimationHalfAvatar.setFillAfter(true);
                findViewById(R.id.vschallenge_challenged_personal_backgroundview).startAnimation(fadeOutAnimationHalfAvatar);
                // Animator fadein background retrato 2 fin

                // Animator nombre etc en pantalla 1 ini
                AnimationSet slidePersonalDataLeftInAnimation = new AnimationSet(false);
                slidePersonalDataLeftInAnimation.setInterpolator(new OvershootInterpolator(1.0f));
                slidePersonalDataLeftInAnimation.setDuration(1500);
                // Moves the player data in from the left edge by one panel width.
                TranslateAnimation slidePersonalData = new TranslateAnimation( -width, 0, 0, 0 );
                slidePersonalDataLeftInAnimation.addAnimation(slidePersonalData);
                slidePersonalDataLeftInAnimation.setStartOffset(100);
                slidePersonalDataLeftInAnimation.setFillAfter(true);
                findViewById(R.id.vschallenge_challenger_container_linearlayout).startAnimation(slidePersonalDataLeftInAnimation);
                // Animator nombre etc en pantalla 1 fin

                // Animator nombre etc en pantalla 2 ini
                AnimationSet slidePersonalDataRightInAnimation = new AnimationSet(false);
                slidePersonalDataRightInAnimation.setInterpolator(new OvershootInterpolator(1.0f));
                slidePersonalDataRightInAnimation.setDuration(1500);
                TranslateAnimation slidePersonalDataRight = new TranslateAnimation( width , 0, 0, 0 );
                slidePersonalDataRightInAnimation.addAnimation(slidePersonalDataRight);
                slidePersonalDataRightInAnimation.setStartOffset(850);
                slidePersonalDataRightInAnimation.setFillAfter(true);
                // Its 850 ms offset makes this the last animation to end, so the hand-off is
                // attached here only.
                slidePersonalDataRightInAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Stored in the field before scheduling so onDestroy can reach it; the
                        // task runs on the Timer's own thread after 2000 ms, about 4350 ms after
                        // layout.
                        Timer timer = new Timer();
                        introTimer = timer;
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The three values are copied into locals before finish() and then
                                // passed on as extras.
                                ArrayList<Question> deaQuestions = questions;
                                PubChallengeRound gameInfo = round;
                                int chId = challengeId;
                                // This task does not cancel its timer; finishing leads to
                                // onDestroy, whose cancel lets the Timer's thread stop.
                                finish();
                                Intent gameIntent = new Intent(VersusPubChallengeActivity.this, GamePubChallengeActivity.class);
                                // The extras use the same three keys this screen read in onCreate.
                                gameIntent.putExtra("q", deaQuestions);
                                gameIntent.putExtra("gameInfo", gameInfo);
                                gameIntent.putExtra("challengeID", chId);
                                startActivity(gameIntent);
                                // Sets a slide-left transition for the move into the game screen.
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            }
                        }, 2000);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
                findViewById(R.id.vschallenge_challenged_container_linearlayout).startAnimation(slidePersonalDataRightInAnimation);
                // Animator nombre etc en pantalla 2 fin

                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }
 }
