/*
 * Shows the outcome of a league challenge round the player has just finished: their score, correct
 * and wrong counts and average answer time, next to the opponent's name and avatar. onCreate loads
 * the round, stats, question count and time limit from the launching intent on first creation, or
 * from the saved bundle after recreation, and then either closes at once or calls init. init puts
 * off all view filling until the first global layout pass and unregisters its listener afterwards.
 * onSaveInstanceState writes the same four keys that onCreate reads back, so those key strings
 * must stay in step.
 */
package com.dratafen.android.leagueofquiz.old.ui.game.challenge;

import androidx.core.content.ContextCompat;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import app.click2.AppUtils;
import app.data.payload.PayloadReader;
import avatar.AvatarResources;
import app.ui.base.RewardedAdActivity;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.custom.view.CircularImageView;
import com.akexorcist.roundcornerprogressbar.IconRoundCornerProgressBar;
import com.dratafen.android.leagueofquiz.old.data.databluzz.StatsPlayer;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueChallengeRound;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameConfig;

import java.util.Map;

/**
 * Result screen for a league challenge round just played. It shows the player's score, correct
 * and wrong counts and average time against the opponent's name and avatar.
 */
public class ResultLeagueChallengeActivity extends RewardedAdActivity {

    /**
     * Round being reported; it supplies the label text and the opponent's UserInfo.
     */
    public LeagueChallengeRound leagueChallengeRound;
    /**
     * Player's results: points fills the correct row, bonus fills the wrong row and score fills
     * the headline score.
     */
    public StatsPlayer playerStats;
    /**
     * Number of questions, used as the maximum of the correct and wrong bars; zero makes onCreate
     * close the screen.
     */
    public int numQuestions;
    /**
     * Upper bound of the time bar, read from the "qt" extra and compared against the average time
     * scaled by 1000.
     */
    public int timeLimit;

    @Override
    public final void onServerResponse(PayloadReader payloadReader, Map<String, Object> extras, int id) {}

    @Override
    public final void finish() {
        super.finish();
        // Applies the slide-out transition on every close, including the early close when
        // numQuestions is zero.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    public final void init(){
        final View pt = findViewById(R.id.result_reto_challenger_time_progressbar);
        // Filling runs inside a global layout callback, so the bars already have their measured
        // size when max and progress are set.
        pt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                ((TextView)findViewById(R.id.result_reto_challenger_tournament_textview)).setText(leagueChallengeRound.labelFor(ResultLeagueChallengeActivity.this));
                ((TextView)findViewById(R.id.result_reto_challenger_score_textview)).setText(String.valueOf(playerStats.score));

                ((TextView)findViewById(R.id.result_reto_challenger_player_nombre_textview)).setText(AppPreferences.getInstance().getAlias());
                ((CircularImageView)findViewById(R.id.result_reto_challenger_player_avatar_imageview)).setImageDrawable(ContextCompat.getDrawable(ResultLeagueChallengeActivity.this, AvatarResources.avatarResIds[AppPreferences.getInstance().getAvatarId()]));
                UserInfo ui2 = leagueChallengeRound.getUser();

                ((TextView)findViewById(R.id.result_reto_challenger_vs_nombre_textview)).setText(ui2.getName());
                AppUtils.loadUserAvatar(ResultLeagueChallengeActivity.this, ui2, (ImageView)findViewById(R.id.result_reto_challenger_vs_avatar_imageview), ResultLeagueChallengeActivity.this);

                // The shared layout holds a container for per-round status rows; the league result
                // shows none, so it is hidden here.
                findViewById(R.id.result_pubchallenge_finish_round_linearlayout).setVisibility(View.GONE);

                ((TextView)findViewById(R.id.result_reto_challenger_correct_textview)).setText(String.valueOf(playerStats.points));
                IconRoundCornerProgressBar progressBar = findViewById(R.id.result_reto_challenger_correct_progressbar);
                // With numQuestions 10 and points 7, the bar is 70 percent full.
                progressBar.setMax(numQuestions);
                progressBar.setProgress(playerStats.points);

                ((TextView)findViewById(R.id.result_reto_challenger_wrong_textview)).setText(String.valueOf(playerStats.bonus));
                progressBar = findViewById(R.id.result_reto_challenger_wrong_progressbar);
                progressBar.setMax(numQuestions);
                progressBar.setProgress(playerStats.bonus);

                ((TextView)findViewById(R.id.result_reto_challenger_time_textview)).setText(playerStats.getAverageTimeText()+" s");
                progressBar = findViewById(R.id.result_reto_challenger_time_progressbar);
                progressBar.setMax(timeLimit);
                // The average time in seconds is multiplied by 1000 to match the timeLimit scale;
                // for example, 2.5 s gives progress 2500.
                progressBar.setProgress(playerStats.getAverageTime()* 1000f);

                // Removing the listener makes the fill happen only once; otherwise every later
                // layout pass would run it again.
                pt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result_pubchallenge);

        showInterstitial(getString(R.string.banner_challenger_interstitial), true);

        // A null bundle means first creation, so the data comes from the intent extras and the
        // game is counted through GameConfig once; recreation reads the bundle instead and does
        // not count the game again.
        if (savedInstanceState == null) {

            GameConfig.getInstance().onGamePlayed();

            leagueChallengeRound =  getIntent().getParcelableExtra("gameInfo");
            // A missing "numQ" extra defaults to 0, which leads to the early finish below.
            numQuestions = getIntent().getIntExtra("numQ", 0);
            playerStats = getIntent().getParcelableExtra("statsPlayer");
            timeLimit = getIntent().getIntExtra("qt", 0);

        }
        else {

            leagueChallengeRound =  savedInstanceState.getParcelable("gameInfo");
            numQuestions = savedInstanceState.getInt("numQ");
            playerStats = savedInstanceState.getParcelable("statsPlayer");
            timeLimit = savedInstanceState.getInt("qt");
        }

        if(numQuestions == 0){
            // Si no hay preguntas no puedo continuar
            finish();
        }
        else
            init();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {

        bundle.putParcelable("gameInfo", leagueChallengeRound);
        bundle.putInt("numQ", numQuestions);
        bundle.putParcelable("statsPlayer", playerStats);
        bundle.putInt("qt", timeLimit);
        super.onSaveInstanceState(bundle);
    }
}
