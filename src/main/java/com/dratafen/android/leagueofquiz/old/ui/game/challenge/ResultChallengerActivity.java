/*
 * Shows a challenge result from the challenger's side, where only the player's own numbers are
 * known: score, correct count, bonus and average time, beside the opponent's name and avatar. On
 * first creation the values come from intent extras and a played game is counted in GameConfig; on
 * recreation they come from saved state under the same keys. A zero question count closes the
 * screen before any view is filled. init waits for the first global layout of the time bar, fills
 * every view once, and removes its listener.
 */
package com.dratafen.android.leagueofquiz.old.ui.game.challenge;

import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.custom.view.CircularImageView;
import com.akexorcist.roundcornerprogressbar.IconRoundCornerProgressBar;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameChallengeTurnInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.StatsPlayer;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameConfig;

import java.util.Map;

import avatar.AvatarResources;
import app.ui.base.RewardedAdActivity;
import app.data.payload.PayloadReader;
import app.click2.AppUtils;

public class ResultChallengerActivity extends RewardedAdActivity {
    public int questionCount;
    public StatsPlayer statsPlayer;
    /**
     * The time bar uses this as its maximum against the average time multiplied by 1000.
     */
    public int timeLimit; // Time limit per question
    public GameChallengeTurnInfo gameInfo;
    /**
     * Shown through the challenge_score_personal string, separately from statsPlayer.score.
     */
    public int score;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_challenge_challenger);

        // Publicity
        this.showInterstitial(getString(R.string.banner_challenger_interstitial), false);

        if (savedInstanceState == null) { // First creation
            // Counted only on first creation, so recreating the screen does not record the game
            // again.
            GameConfig.getInstance().onGamePlayed();

            // Get game info
            Intent intent = getIntent();
            this.gameInfo = intent.getParcelableExtra("gameInfo");
            // A missing "numQ" leaves 0, which makes onCreate close the screen.
            this.questionCount = intent.getIntExtra("numQ", 0);
            this.statsPlayer = intent.getParcelableExtra("statsPlayer");
            this.timeLimit = intent.getIntExtra("qt", 0);
            this.score = intent.getIntExtra("score", 0);
        } else { // State restoration
            // Get game info
            this.gameInfo = savedInstanceState.getParcelable("gameInfo");
            this.questionCount = savedInstanceState.getInt("numQ");
            this.statsPlayer = savedInstanceState.getParcelable("statsPlayer");
            this.timeLimit = savedInstanceState.getInt("qt");
            this.score = savedInstanceState.getInt("score");
        }

        // No questions: nothing to show
        if (this.questionCount == 0) {
            // Returning here skips init, so no bar gets a maximum of 0.
            finish();
            return;
        }

        this.init();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The keys match the restore branch of onCreate.
        outState.putParcelable("gameInfo", gameInfo);
        outState.putInt("numQ", questionCount);
        outState.putParcelable("statsPlayer", statsPlayer);
        outState.putInt("qt", timeLimit);
        outState.putInt("score", score);

        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onServerResponse(PayloadReader payload, Map<String, Object> original_payload, int request_code) {
        // Nothing to handle
    }

    public final void init() {
        final View progress = findViewById(R.id.result_reto_challenger_time_progressbar);

        // The listener is attached to the same time bar it fills last, and it detaches itself
        // after the first pass.
        progress.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // Tournament text
                        TextView tournamentTextView = findViewById(R.id.result_reto_challenger_tournament_textview);
                        tournamentTextView.setText(gameInfo.labelFor(ResultChallengerActivity.this));

                        // Score ranking textview
                        ((TextView) findViewById(R.id.result_reto_challenger_score_ranking_textview))
                                .setText(getString(R.string.challenge_score_personal, score));

                        // Score text
                        ((TextView)findViewById(R.id.result_reto_challenger_score_textview))
                                .setText(String.valueOf(statsPlayer.score));

                        // Personal info
                        TextView percent = findViewById(R.id.result_reto_challenger_player_nombre_textview);
                        percent.setText(AppPreferences.getInstance().getAlias());
                        CircularImageView profilePicture = findViewById(R.id.result_reto_challenger_player_avatar_imageview);
                        // Show user avatar
                        profilePicture.setImageDrawable(ContextCompat.getDrawable(ResultChallengerActivity.this,
                                AvatarResources.avatarResIds[AppPreferences.getInstance().getAvatarId()]));

                        // Opponent info
                        UserInfo userInfo = gameInfo.getUser();
                        ((TextView)findViewById(R.id.result_reto_challenger_vs_nombre_textview))
                                .setText(userInfo.getName());
                        // Load profile picture to thumbnail ImageView
                        AppUtils.loadUserAvatar(
                                ResultChallengerActivity.this, userInfo,
                                (CircularImageView) findViewById(R.id.result_reto_challenger_vs_avatar_imageview),
                                ResultChallengerActivity.this);

                        ((TextView) findViewById(R.id.result_reto_challenger_correct_textview))
                                .setText(String.valueOf(statsPlayer.points));
                        IconRoundCornerProgressBar me_correct_progressbar = findViewById(R.id.result_reto_challenger_correct_progressbar);
                        // The correct and bonus bars both use the question count as their maximum.
                        // For example, 10 questions with 7 correct fill the bar to 7 of 10.
                        me_correct_progressbar.setMax(questionCount);
                        me_correct_progressbar.setProgress(statsPlayer.points);

                        ((TextView) findViewById(R.id.result_reto_challenger_wrong_textview))
                                .setText(String.valueOf(statsPlayer.bonus));
                        IconRoundCornerProgressBar me_wrong_progressbar = findViewById(R.id.result_reto_challenger_wrong_progressbar);
                        me_wrong_progressbar.setMax(questionCount);
                        me_wrong_progressbar.setProgress(statsPlayer.bonus);

                        ((TextView) findViewById(R.id.result_reto_challenger_time_textview))
                                .setText(String.valueOf(statsPlayer.getAverageTimeText()).concat(" s"));
                        IconRoundCornerProgressBar me_aver_time_progressbar = findViewById(R.id.result_reto_challenger_time_progressbar);
                        me_aver_time_progressbar.setMax(timeLimit);
                        // The average time is scaled by 1000 against timeLimit, so an average of
                        // 3.5 gives a progress of 3500.
                        me_aver_time_progressbar.setProgress(statsPlayer.getAverageTime() * 1000);

                        // Remove listener
                        progress.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    @Override
    public final void finish() {
        super.finish();
        // Closing slides the screen out to the right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
