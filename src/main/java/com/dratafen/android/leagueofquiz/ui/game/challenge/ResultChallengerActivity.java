/*
 * Shows the result of a challenge turn for the player who sent the challenge. Only that player's
 * own figures are shown; the opponent appears by name and avatar alone. onCreate takes its values
 * from Intent extras on first launch, or from the saved Bundle under the keys written by
 * onSaveInstanceState. A question count of zero finishes the screen at once. Otherwise
 * fillResultViews runs once, on the first layout pass of the time bar, and fills three bars scaled
 * by numQuestions and questionTime.
 */
package com.dratafen.android.leagueofquiz.ui.game.challenge;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.custom.view.CircularImageView;
import com.dratafen.android.leagueofquiz.custom.view.roundcornerprogressbar.IconRoundCornerProgressBar;
import com.dratafen.android.leagueofquiz.data.databluzz.GameChallengeTurnInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.StatsPlayer;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;

import quiz.common.app.core.data.Avatars;
import quiz.common.app.core.data.network.ApiResponse;
import quiz.common.app.core.manager.Analytics;
import quiz.common.app.core.manager.UserSession;
import quiz.common.app.core.ui.base.activity.BaseQuizActivity;

import java.util.Map;

public class ResultChallengerActivity extends BaseQuizActivity {

    public StatsPlayer playerStats;
    public GameChallengeTurnInfo gameInfo;
    public int numQuestions;
    public int score;
    public int questionTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result_challenge_challenger);

        loadInterstitial(getString(R.string.banner_challenger_interstitial), false);

        // Analytics are counted only on a fresh launch, not when the activity is rebuilt.
        if (savedInstanceState == null) {
            Analytics.getInstance().onResultShown();

            Intent intent = getIntent();
            gameInfo = intent.getParcelableExtra("gameInfo");
            // A missing "numQ" extra reads as 0, which finishes the screen below.
            numQuestions = intent.getIntExtra("numQ", 0);
            playerStats = intent.getParcelableExtra("statsPlayer");
            questionTime = intent.getIntExtra("qt", 0);
            score = intent.getIntExtra("score", 0);
        } else {
            gameInfo = savedInstanceState.getParcelable("gameInfo");
            numQuestions = savedInstanceState.getInt("numQ");
            playerStats = savedInstanceState.getParcelable("statsPlayer");
            questionTime = savedInstanceState.getInt("qt");
            score = savedInstanceState.getInt("score");
        }

        // No view is filled and no bar is given a max of 0 when there are no questions.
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
        // The slide-out animation also plays on the early finish in onCreate.
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * The listener removes itself after its first call, so the views are filled only once. The
     * removal method is picked by API level.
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
     * Needs gameInfo and playerStats to be non-null. The score textview shows playerStats.streak,
     * while score goes to the ranking line.
     */
    public void fillResultViews() {
        ((TextView) findViewById(R.id.result_reto_challenger_tournament_textview)).setText(gameInfo.getDisplayName(this));

        ((TextView) findViewById(R.id.result_reto_challenger_score_ranking_textview)).setText(getString(R.string.challenge_score_personal, score));

        ((TextView) findViewById(R.id.result_reto_challenger_score_textview)).setText(String.valueOf(playerStats.streak));
        ((TextView) findViewById(R.id.result_reto_challenger_player_nombre_textview)).setText(UserSession.getInstance().getUsername());
        CircularImageView challengerAvatarImageView = findViewById(R.id.result_reto_challenger_player_avatar_imageview);
        // The session's avatar index selects a drawable from Avatars.drawableIds, so it must lie
        // within that array.
        int mDrawableAvatarId = Avatars.drawableIds[UserSession.getInstance().getAvatarIndex()];
        challengerAvatarImageView.setImageDrawable(ContextCompat.getDrawable(this, mDrawableAvatarId));

        UserInfo opponent = gameInfo.getUser();

        ((TextView) findViewById(R.id.result_reto_challenger_vs_nombre_textview)).setText(opponent.getName());
        CircularImageView opponentAvatarImageView = findViewById(R.id.result_reto_challenger_vs_avatar_imageview);
        z.a(this, opponent.getAge(), opponent.getAvatarUrl(), opponentAvatarImageView, this);

        ((TextView) findViewById(R.id.result_reto_challenger_correct_textview)).setText(String.valueOf(playerStats.points));
        IconRoundCornerProgressBar progressBar1 = findViewById(R.id.result_reto_challenger_correct_progressbar);
        // With 10 questions, 6 points fills 60 % of the correct bar. The wrong bar uses the same
        // scale with playerStats.games.
        progressBar1.setMax(numQuestions);
        progressBar1.setProgress(playerStats.points);

        ((TextView) findViewById(R.id.result_reto_challenger_wrong_textview)).setText(String.valueOf(playerStats.games));
        progressBar1 = findViewById(R.id.result_reto_challenger_wrong_progressbar);
        progressBar1.setMax(numQuestions);
        progressBar1.setProgress(playerStats.games);

        ((TextView) findViewById(R.id.result_reto_challenger_time_textview)).setText(playerStats.getAverageTimeText() + " s");
        progressBar1 = findViewById(R.id.result_reto_challenger_time_progressbar);
        // The average in seconds is scaled by 1000, so 3.2 s becomes 3200 against a max of
        // questionTime.
        progressBar1.setMax(questionTime);
        progressBar1.setProgress(playerStats.getAverageTime() * 1000.0F);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys match those read in onCreate, so a recreated screen shows the same figures.
        outState.putParcelable("gameInfo", gameInfo);
        outState.putInt("numQ", numQuestions);
        outState.putParcelable("statsPlayer", playerStats);
        outState.putInt("qt", questionTime);
        outState.putInt("score", score);

        super.onSaveInstanceState(outState);
    }
}
