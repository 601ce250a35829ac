/*
 * Shows the final result of a finished league challenge: a win, loss or draw message, a coloured
 * rating change, and the player's correct count, wrong count and average time set against the
 * opponent's. The player's figures come from a parcelled StatsPlayer. The opponent's arrive as one
 * slash-separated string that is split and parsed inside the layout callback. onCreate loads the
 * data from the intent on first creation, or from the saved bundle after recreation, and counts
 * the game as played only in the first case. It then calls init, or closes the screen if there are
 * no questions; init fills every view once, on the first global layout pass.
 */
package com.dratafen.android.leagueofquiz.old.ui.game.challenge;

import androidx.core.content.ContextCompat;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.Screens;

import app.click2.AppUtils;
import app.data.payload.PayloadReader;
import app.ui.base.RewardedAdActivity;

import com.dratafen.android.leagueofquiz.R;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.dratafen.android.leagueofquiz.old.data.databluzz.StatsPlayer;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueChallengeRound;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameConfig;

import java.util.Map;

public class ResultLeagueChallengeFinishedActivity extends RewardedAdActivity {

    public LeagueChallengeRound leagueChallengeRound;
    public StatsPlayer playerStats;
    public int numQuestions;
    /**
     * The sign decides the outcome: positive is a win, negative a loss and zero a draw.
     */
    public int challengeResult;
    /**
     * Opponent figures in the form "correct/wrong/averageTime", for example "7/3/4.2"; the string
     * must hold at least three fields, and any field equal to "-1" is shown as "-".
     */
    public String vsStats;
    /**
     * Maximum of both time bars, from the "qt" extra, on the same scale as average seconds times
     * 1000.
     */
    public int timePerRound;
    /**
     * Elapsed-realtime stamp of the last accepted click, used by onClickView to drop repeat clicks
     * that come within 300 ms.
     */
    public long mLastClickTime = 0;

    @Override
    public final void onServerResponse(PayloadReader payloadReader, Map<String, Object> extras, int id) {}

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    public final void init(){

        final View pt = findViewById(R.id.result_reto_challenged_vs_time_progressbar);
        pt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                ((TextView)findViewById(R.id.result_challenge_challenged_tournament_textview)).setText(leagueChallengeRound.labelFor(ResultLeagueChallengeFinishedActivity.this));

                TextView resultado = findViewById(R.id.result_challenge_challenged_result_textview);
                // Outcome code: 2 for a win, 1 for a draw and 0 for a loss. It sets both the
                // colour and the text of the rating-change label below.
                int matchResult;
                if(challengeResult >0) {
                    resultado.setText(getString(R.string.result_hasganado));
                    matchResult = 2;
                }
                else if(challengeResult < 0) {
                    resultado.setText(getString(R.string.result_hasperdido));
                    matchResult = 0;
                }
                else {
                    resultado.setText(getString(R.string.result_hasempatado));
                    matchResult = 1;
                }

                findViewById(R.id.result_pubchallenge_finish_round_linearlayout).setVisibility(View.GONE);

                TextView infodraw = findViewById(R.id.result_challenge_infodraw_textview);
                // The extra note appears only when one of the two Screens checks is true;
                // otherwise the note view keeps the visibility set in the layout.
                if(Screens.sameAnswers(playerStats, vsStats)){
                    infodraw.setText(getString(R.string.infodraw));
                    infodraw.setVisibility(View.VISIBLE);
                }else if(Screens.sameRightFewerWrong(playerStats, vsStats)){
                    infodraw.setText(getString(R.string.winByWrong));
                    infodraw.setVisibility(View.VISIBLE);
                }

                findViewById(R.id.result_pubchallenge_finished_variacionpsr_linearlayout).setVisibility(View.VISIBLE);

                TextView difPSR = findViewById(R.id.result_pubchallenge_finished_variacionpsr_textview);
                // A win shows green, a loss red and a draw yellow.
                if(matchResult >=2)
                    difPSR.setTextColor(ContextCompat.getColor(ResultLeagueChallengeFinishedActivity.this, R.color.greenLight));
                else if(matchResult <=0)
                    difPSR.setTextColor(ContextCompat.getColor(ResultLeagueChallengeFinishedActivity.this, R.color.redLight));
                else
                    difPSR.setTextColor(ContextCompat.getColor(ResultLeagueChallengeFinishedActivity.this, R.color.yellow_crown));

                // Only positive codes get a plus sign, so a win reads "+2", a draw "+1" and a loss
                // "0".
                if(matchResult> 0)
                    difPSR.setText("+"+matchResult);
                else
                    difPSR.setText(String.valueOf(matchResult));

                ((TextView)findViewById(R.id.result_reto_challenged_me_score_textview)).setText(AppUtils.formatOptionalInt(playerStats.score));

                ((TextView)findViewById(R.id.result_reto_challenged_player_name_textview)).setText(AppPreferences.getInstance().getAlias());
                AppUtils.loadCurrentUserAvatar(ResultLeagueChallengeFinishedActivity.this, (ImageView)findViewById(R.id.result_reto_challenged_player_avatar_imageview), ResultLeagueChallengeFinishedActivity.this);

                UserInfo ui2 = leagueChallengeRound.getUser();
                // The first field is the opponent's correct count; "-1" becomes "-" so that no
                // number is shown.
                String aciertos2 = vsStats.split("/")[0];
                if(aciertos2.equals("-1"))
                    aciertos2 = "-";

                String errores2 = vsStats.split("/")[1];
                if(errores2.equals("-1"))
                    errores2 = "-";

                // The time field passes through AppUtils.normalizeDecimal before the "-1" check
                // and before it is parsed as a float further down.
                String tiempo2 = AppUtils.normalizeDecimal(vsStats.split("/")[2]);
                if(tiempo2.equals("-1"))
                    tiempo2 = "-";

                ((TextView)findViewById(R.id.result_reto_challenged_vs_score_textview)).setText(aciertos2);
                ((TextView)findViewById(R.id.result_challenge_challenged_vs_name_textview)).setText(ui2.getName());
                AppUtils.loadUserAvatar(ResultLeagueChallengeFinishedActivity.this, ui2, (ImageView)findViewById(R.id.result_reto_challenged_vs_avatar_imageview), ResultLeagueChallengeFinishedActivity.this);

                ((TextView)findViewById(R.id.result_reto_challenged_me_correct_textview)).setText(AppUtils.formatOptionalInt(playerStats.points));
                RoundCornerProgressBar progressBar = findViewById(R.id.result_reto_challenged_me_correct_progressbar);
                progressBar.setMax(numQuestions);
                // The player's bars are reversed so they fill from the opposite end to the
                // opponent's bars, mirroring the two sides.
                progressBar.setReverse(true);
                progressBar.setProgress(playerStats.points);

                ((TextView)findViewById(R.id.result_reto_challenged_vs_correct_textview)).setText(aciertos2);
                progressBar = findViewById(R.id.result_reto_challenged_vs_correct_progressbar);
                progressBar.setMax(numQuestions);
                // A "-" placeholder cannot be parsed, so the bar is set to 0; any other value must
                // be a plain integer string.
                if(aciertos2.equals("-"))
                    progressBar.setProgress(0);
                else
                    progressBar.setProgress(Integer.parseInt(aciertos2));

                ((TextView)findViewById(R.id.result_reto_challenged_me_wrong_textview)).setText(AppUtils.formatOptionalInt(playerStats.bonus));
                progressBar = findViewById(R.id.result_reto_challenged_me_wrong_progressbar);
                progressBar.setMax(numQuestions);
                progressBar.setReverse(true);
                progressBar.setProgress(playerStats.bonus);

                ((TextView)findViewById(R.id.result_reto_challenged_vs_wrong_textview)).setText(errores2);
                progressBar = findViewById(R.id.result_reto_challenged_vs_wrong_progressbar);
                progressBar.setMax(numQuestions);
                if(errores2.equals("-"))
                    progressBar.setProgress(0);
                else
                    progressBar.setProgress(Integer.parseInt(errores2));

                ((TextView)findViewById(R.id.result_reto_challenged_me_time_textview)).setText(playerStats.getAverageTimeText()+" s");
                progressBar = findViewById(R.id.result_reto_challenged_me_time_progressbar);
                progressBar.setMax(timePerRound);
                progressBar.setReverse(true);
                // Average seconds times 1000; for example, 3.1 s gives 3100 against timePerRound.
                progressBar.setProgress(playerStats.getAverageTime() *1000f);

                ((TextView)findViewById(R.id.result_reto_challenged_vs_time_textview)).setText(tiempo2+" s");
                progressBar = findViewById(R.id.result_reto_challenged_vs_time_progressbar);
                progressBar.setMax(timePerRound);
                // An opponent time of "4.2" becomes progress 4200, while "-" leaves the bar empty.
                if(tiempo2.equals("-"))
                    progressBar.setProgress(0);
                else
                    progressBar.setProgress(Float.parseFloat(tiempo2)*1000f);

                // Unregistering keeps the fill to a single run instead of repeating it on later
                // layout passes.
                pt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result_pubchallenge_finish);

        showInterstitial(getString(R.string.banner_league_interstitial), true);

        // First creation reads the intent extras and increments the played-games count once;
        // recreation restores from the bundle without counting again.
        if (savedInstanceState == null) {

            GameConfig.getInstance();
            AppPreferences.getInstance().incrementGamesPlayed();

            // A missing "w" extra defaults to 0, which is shown as a draw.
            challengeResult = getIntent().getIntExtra("w",0);
            vsStats = getIntent().getStringExtra("vsScore");

            leagueChallengeRound =  getIntent().getParcelableExtra("gameInfo");
            // A missing "numQ" extra defaults to 0, which closes the screen below.
            numQuestions = getIntent().getIntExtra("numQ", 0);
            playerStats = getIntent().getParcelableExtra("statsPlayer");
            timePerRound = getIntent().getIntExtra("qt", 0);

        }
        else {

            challengeResult = savedInstanceState.getInt("w");
            vsStats = savedInstanceState.getString("vsScore");

            leagueChallengeRound =  savedInstanceState.getParcelable("gameInfo");
            numQuestions = savedInstanceState.getInt("numQ");
            playerStats = savedInstanceState.getParcelable("statsPlayer");
            timePerRound = savedInstanceState.getInt("qt");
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

        // These keys match the ones read in onCreate's restore branch; renaming a key on only one
        // side loses that value on recreation.
        bundle.putParcelable("gameInfo", leagueChallengeRound);
        bundle.putInt("numQ", numQuestions);
        bundle.putParcelable("statsPlayer", playerStats);
        bundle.putInt("w", challengeResult);
        bundle.putString("vsScore", vsStats);
        bundle.putInt("qt", timePerRound);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Función que recibe los eventos onClick de las vistas.
     * Solo se atiende un clic cada 300 ms como mucho
     * para evitar el doble clic.
     *
     * @param v La vista que se ha pulsado
     */
    public void onClickView(View v) {

        // Prevents double clicking if last press was before 0.30 secs
        if (SystemClock.elapsedRealtime() - mLastClickTime < 300){
            return;
        }

        // Only accepted clicks move the stamp, so a burst of taps is measured from its first tap.
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {

        }
    }
}
