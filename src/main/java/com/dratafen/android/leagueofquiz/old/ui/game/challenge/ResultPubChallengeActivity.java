/*
 * Shows the outcome of a pub tournament challenge round the player has just completed: their
 * score, correct and wrong counts and average time beside the opponent's name and avatar. It also
 * shows one inflated row per round, each with two status markers. onCreate loads the data from the
 * intent on first creation or from the saved bundle after recreation. init fills the views on the
 * first global layout pass and then removes its listener. onSaveInstanceState writes the keys that
 * onCreate reads back.
 */
package com.dratafen.android.leagueofquiz.old.ui.game.challenge;

import androidx.core.content.ContextCompat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubChallengeRound;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameConfig;

import java.util.Map;

public class ResultPubChallengeActivity extends RewardedAdActivity {

    /**
     * Round being reported; it gives the label, the opponent's UserInfo and the ids that produce
     * the round rows.
     */
    public PubChallengeRound pubChallengeRound;
    public StatsPlayer playerStats;
    public int numQuestions;
    /**
     * Maximum of the time bar, compared with the average time in seconds times 1000.
     */
    public int timeLimit;

    @Override
    public final void onServerResponse(PayloadReader payloadReader, Map<String, Object> extras, int id) {}

    @Override
    public final void finish() {
        super.finish();
        // The slide transition applies to every close, including the early one when numQuestions
        // is zero.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    public final void init(){
        final View pt = findViewById(R.id.result_reto_challenger_time_progressbar);
        pt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                ((TextView)findViewById(R.id.result_reto_challenger_tournament_textview)).setText(pubChallengeRound.labelFor(ResultPubChallengeActivity.this));
                ((TextView)findViewById(R.id.result_reto_challenger_score_textview)).setText(String.valueOf(playerStats.score));

                ((TextView)findViewById(R.id.result_reto_challenger_player_nombre_textview)).setText(AppPreferences.getInstance().getAlias());
                ((CircularImageView)findViewById(R.id.result_reto_challenger_player_avatar_imageview)).setImageDrawable(ContextCompat.getDrawable(ResultPubChallengeActivity.this, AvatarResources.avatarResIds[AppPreferences.getInstance().getAvatarId()]));
                UserInfo ui2 = pubChallengeRound.getUser();

                ((TextView)findViewById(R.id.result_reto_challenger_vs_nombre_textview)).setText(ui2.getName());
                AppUtils.loadUserAvatar(ResultPubChallengeActivity.this, ui2, (ImageView)findViewById(R.id.result_reto_challenger_vs_avatar_imageview), ResultPubChallengeActivity.this);

                // Unlike the league screen, this screen keeps the container visible and adds one
                // row to it for each entry of getIds.
                LinearLayout ll = findViewById(R.id.result_pubchallenge_finish_round_linearlayout);

                LayoutInflater inflater = getLayoutInflater();
                // Round numbers shown to the player start at 1 and go up by one per row.
                int i = 1;
                for (Integer estado : pubChallengeRound.getIds()) {

                    View row = inflater.inflate(R.layout.include_pubchallenge_round_status, null);

                    ((TextView)row.findViewById(R.id.pubchallenge_round_status_round_textview)).setText(getString(R.string.round_n, i++));

                    CircularImageView iv1 = row.findViewById(R.id.pubchallenge_round_status_status1_imageview);
                    // Each status value is passed twice, with slot 1 and slot 2, to get the colour
                    // and text of the two markers in the row.
                    iv1.setCircleBackgroundColor(AppUtils.getRoundStatusColor(ResultPubChallengeActivity.this, estado, 1));

                    TextView tv = row.findViewById(R.id.pubchallenge_round_status_status1_textview);
                    tv.setText(AppUtils.getRoundStatusText(ResultPubChallengeActivity.this, estado, 1));

                    CircularImageView iv2 = row.findViewById(R.id.pubchallenge_round_status_status2_imageview);
                    iv2.setCircleBackgroundColor(AppUtils.getRoundStatusColor(ResultPubChallengeActivity.this, estado, 2));

                    tv = row.findViewById(R.id.pubchallenge_round_status_status2_textview);
                    tv.setText(AppUtils.getRoundStatusText(ResultPubChallengeActivity.this, estado, 2));

                    // Rows are only appended, so running this loop twice would duplicate them; the
                    // listener removal below keeps it to one run.
                    ll.addView(row);
                }

                ((TextView)findViewById(R.id.result_reto_challenger_correct_textview)).setText(""+playerStats.points);
                IconRoundCornerProgressBar progressBar = findViewById(R.id.result_reto_challenger_correct_progressbar);
                progressBar.setMax(numQuestions);
                progressBar.setProgress(playerStats.points);

                ((TextView)findViewById(R.id.result_reto_challenger_wrong_textview)).setText(""+ playerStats.bonus);
                progressBar = findViewById(R.id.result_reto_challenger_wrong_progressbar);
                progressBar.setMax(numQuestions);
                progressBar.setProgress(playerStats.bonus);

                ((TextView)findViewById(R.id.result_reto_challenger_time_textview)).setText(playerStats.getAverageTimeText()+" s");
                progressBar = findViewById(R.id.result_reto_challenger_time_progressbar);
                progressBar.setMax(timeLimit);
                // For example, an average of 1.8 s sets progress 1800 against timeLimit.
                progressBar.setProgress(playerStats.getAverageTime() *1000f);

                pt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result_pubchallenge);

        showInterstitial(getString(R.string.banner_challenger_interstitial), false);

        // First creation reads the intent extras and counts the game through GameConfig once;
        // recreation restores from the bundle without counting again.
        if (savedInstanceState == null) {

            GameConfig.getInstance().onGamePlayed();
            pubChallengeRound =  getIntent().getParcelableExtra("gameInfo");
            // Defaults to 0 when the extra is absent, which closes the screen below.
            numQuestions = getIntent().getIntExtra("numQ", 0);
            playerStats = getIntent().getParcelableExtra("statsPlayer");
            timeLimit = getIntent().getIntExtra("qt", 0);

        }
        else {

            pubChallengeRound =  savedInstanceState.getParcelable("gameInfo");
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

        // These key names mirror the restore branch of onCreate and must change together with it.
        bundle.putParcelable("gameInfo", pubChallengeRound);
        bundle.putInt("numQ", numQuestions);
        bundle.putParcelable("statsPlayer", playerStats);
        bundle.putInt("qt", timeLimit);
        super.onSaveInstanceState(bundle);
    }
}
