/*
 * Shows a player's own figures after a round of a league challenge: correct and wrong counts,
 * average time, and the opponent's name and avatar. The round arrives under the "gameInfo" key,
 * from the Intent on first launch or from the saved Bundle after recreation. A question count of
 * zero finishes the screen at once. Otherwise fillResultViews runs once, on the first layout pass
 * of the time bar. It fills the views of the activity_result_pubchallenge layout, whose view ids
 * share the challenger screen's names.
 */
package com.dratafen.android.leagueofquiz.ui.game.challenge;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.custom.view.CircularImageView;
import com.dratafen.android.leagueofquiz.custom.view.roundcornerprogressbar.IconRoundCornerProgressBar;
import com.dratafen.android.leagueofquiz.data.databluzz.StatsPlayer;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.league.LeagueChallengeRound;

import quiz.common.app.core.data.Avatars;
import quiz.common.app.core.data.network.ApiResponse;
import quiz.common.app.core.manager.Analytics;
import quiz.common.app.core.manager.UserSession;
import quiz.common.app.core.ui.base.activity.BaseQuizActivity;

import java.util.Map;

public class ResultLeagueChallengeActivity extends BaseQuizActivity {

    public LeagueChallengeRound challengeRound;
    public StatsPlayer playerStats;
    public int numQuestions;
    public int questionTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result_pubchallenge);

        // Unlike the two other result screens, this one passes true as the second argument.
        loadInterstitial(getString(R.string.banner_challenger_interstitial), true);

        if (savedInstanceState == null) {
            // Counted once per launch, not on recreation.
            Analytics.getInstance().onResultShown();

            Intent intent = getIntent();
            // The round is stored under "gameInfo", and onSaveInstanceState must keep using that
            // same key.
            challengeRound = intent.getParcelableExtra("gameInfo");
            numQuestions = intent.getIntExtra("numQ", 0);
            playerStats = intent.getParcelableExtra("statsPlayer");
            questionTime = intent.getIntExtra("qt", 0);
        } else {
            challengeRound = savedInstanceState.getParcelable("gameInfo");
            numQuestions = savedInstanceState.getInt("numQ");
            playerStats = savedInstanceState.getParcelable("statsPlayer");
            questionTime = savedInstanceState.getInt("qt");
        }

        // A missing or zero "numQ" ends the screen before any view is filled.
        if (numQuestions == 0) {
            finish();
        } else
            setupLayoutListener();
    }

    @Override
    public void onRequestResult(ApiResponse apiResponse, Map<String, Object> otherObjs, int mId) {

    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out animation also plays when onCreate finishes early.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Defers the fill until the bars have been measured. The listener then unregisters itself,
     * with the removal method chosen by API level.
     */
    public void setupLayoutListener() {
        final View progressBar = findViewById(R.id.result_reto_challenger_time_progressbar);
        ViewTreeObserver vto = progressBar.getViewTreeObserver();
        // Fill the views once, after the progress bars have been laid out
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                fillResultViews();

                ViewTreeObserver obs = progressBar.getViewTreeObserver();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Needs challengeRound and playerStats to be non-null. The score textview is fed from
     * playerStats.streak.
     */
    public void fillResultViews() {
        ((TextView) findViewById(R.id.result_reto_challenger_tournament_textview)).setText(challengeRound.getDisplayName(this));

        ((TextView) findViewById(R.id.result_reto_challenger_score_textview)).setText(String.valueOf(playerStats.streak));
        ((TextView) findViewById(R.id.result_reto_challenger_player_nombre_textview)).setText(UserSession.getInstance().getUsername());
        CircularImageView challengerAvatarImageView = findViewById(R.id.result_reto_challenger_player_avatar_imageview);
        // The avatar index from the session must be a valid position in Avatars.drawableIds.
        int mDrawableAvatarId = Avatars.drawableIds[UserSession.getInstance().getAvatarIndex()];
        challengerAvatarImageView.setImageDrawable(ContextCompat.getDrawable(this, mDrawableAvatarId));

        UserInfo opponent = challengeRound.getUser();

        ((TextView) findViewById(R.id.result_reto_challenger_vs_nombre_textview)).setText(opponent.getName());
        ImageView opponentAvatarImageView = findViewById(R.id.result_reto_challenger_vs_avatar_imageview);
        z.a(this, opponent.getAge(), opponent.getAvatarUrl(), opponentAvatarImageView, this);

        // The finish-round section of this layout is always hidden on this screen.
        findViewById(R.id.result_pubchallenge_finish_round_linearlayout).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.result_reto_challenger_correct_textview)).setText(String.valueOf(playerStats.points));
        IconRoundCornerProgressBar progressBar1 = findViewById(R.id.result_reto_challenger_correct_progressbar);
        // The correct and wrong bars are both scaled by numQuestions, so 4 of 8 fills half a bar.
        progressBar1.setMax(numQuestions);
        progressBar1.setProgress(playerStats.points);

        ((TextView) findViewById(R.id.result_reto_challenger_wrong_textview)).setText(String.valueOf(playerStats.games));
        progressBar1 = findViewById(R.id.result_reto_challenger_wrong_progressbar);
        progressBar1.setMax(numQuestions);
        progressBar1.setProgress(playerStats.games);

        ((TextView) findViewById(R.id.result_reto_challenger_time_textview)).setText(playerStats.getAverageTimeText() + " s");
        progressBar1 = findViewById(R.id.result_reto_challenger_time_progressbar);
        // The average seconds are multiplied by 1000, so 2.5 s becomes 2500 against questionTime.
        progressBar1.setMax(questionTime);
        progressBar1.setProgress(playerStats.getAverageTime() * 1000.0F);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves exactly the four values read back in onCreate, under the same keys.
        outState.putParcelable("gameInfo", challengeRound);
        outState.putInt("numQ", numQuestions);
        outState.putParcelable("statsPlayer", playerStats);
        outState.putInt("qt", questionTime);

        super.onSaveInstanceState(outState);
    }
}
