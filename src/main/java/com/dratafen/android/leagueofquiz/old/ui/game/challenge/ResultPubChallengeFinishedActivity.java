/*
 * Shows the outcome of one pub-challenge round: the match result, the round outcome with an
 * optional congratulation dialog, the player's and the rival's figures, and a status row for each
 * round of the challenge. onCreate fills the fields from the launching intent or from the saved
 * bundle, using the same keys that onSaveInstanceState writes, and closes the screen when no
 * question count arrived. init defers all view filling to a one-shot global layout listener that
 * reads those fields. vsScore carries the rival's points, wrong count and time as slash-separated
 * text, and roundDialog is kept so onDestroy can dismiss it.
 */
package com.dratafen.android.leagueofquiz.old.ui.game.challenge;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.Screens;

import app.ui.base.RewardedAdActivity;
import app.ui.dialog.PubChallengeCongratsDialog;
import app.click2.AppUtils;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.custom.view.CircularImageView;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.dratafen.android.leagueofquiz.old.data.databluzz.StatsPlayer;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubChallengeRound;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameConfig;

import app.data.payload.PayloadReader;

import java.util.Map;

public class ResultPubChallengeFinishedActivity extends RewardedAdActivity {

    /**
     * Maximum of the correct and wrong bars for both players; zero makes onCreate close the screen
     * without drawing anything.
     */
    public int numQuestions;
    /**
     * Round number; 2 and 3 have their own texts and dialog kinds, and any other value takes the
     * general branch in the layout listener.
     */
    public int round;
    /**
     * Round outcome code: 0 shows no round text, while -1 and the positive codes pick texts as
     * traced in the layout listener.
     */
    public int roundResult;
    /**
     * Only the sign matters: positive, negative or zero selects one of three result texts.
     */
    public int matchResult;
    /**
     * Maximum of both time bars, which compare it with an average time multiplied by 1000.
     */
    public int questionTime;
    public StatsPlayer playerStats;
    /**
     * Rival figures as "points/wrong/time"; a field equal to -1 is shown as "-" and draws an empty
     * bar.
     */
    public String vsScore;
    public PubChallengeRound challengeRound;
    /**
     * Set only when a congratulation dialog is shown, otherwise null; onDestroy passes it to
     * AppUtils.dismissQuietly either way.
     */
    public PubChallengeCongratsDialog roundDialog;

    /**
     * Time of the last accepted click from SystemClock.elapsedRealtime, used to drop taps that
     * come within 300 ms of it.
     */
    public long lastClickTime = 0L;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_pubchallenge_finish);

        // The interstitial request runs on every creation, recreation from saved state included,
        // before any field is restored.
        showInterstitial(getString(R.string.banner_challenged_interstitial), false);

        // A fresh start counts the game in GameConfig and reads the intent; a recreation skips
        // that count, so a rotation does not register a second game.
        if (savedInstanceState == null) {
            // Load config
            GameConfig.getInstance().onGamePlayed();
            // Recuperamos las puntuaciones
            matchResult = getIntent().getIntExtra("w", 0);
            round = getIntent().getIntExtra("round", 0);
            roundResult = getIntent().getIntExtra("r", 0);
            vsScore = getIntent().getStringExtra("vsScore");
            // challengeRound and playerStats are dereferenced later without null checks, so the
            // intent must carry both parcelables.
            challengeRound = getIntent().getParcelableExtra("gameInfo");
            numQuestions = getIntent().getIntExtra("numQ", 0);
            playerStats = getIntent().getParcelableExtra("statsPlayer");
            questionTime = getIntent().getIntExtra("qt", 0);
        } else {
            // These keys mirror onSaveInstanceState; renaming one on either side leaves that field
            // at 0 or null after recreation.
            matchResult = savedInstanceState.getInt("w");
            round = savedInstanceState.getInt("round");
            roundResult = savedInstanceState.getInt("r");
            vsScore = savedInstanceState.getString("vsScore");
            challengeRound = savedInstanceState.getParcelable("gameInfo");
            numQuestions = savedInstanceState.getInt("numQ");
            playerStats = savedInstanceState.getParcelable("statsPlayer");
            questionTime = savedInstanceState.getInt("qt");
        }
        // Si no llega el numero de preguntas cerramos
        if (numQuestions == 0) {
            // getIntExtra returns 0 when "numQ" is absent, so a launch without it closes the
            // screen instead of drawing bars with a maximum of zero.
            finish();
        } else {
            init();
        }
    }

    /**
     * Only registers a listener on the time bar's view tree; the views are filled inside
     * onGlobalLayout on the next layout pass, not during this call.
     */
    public final void init() {
        // Recuperamos referencias
        final View timeProgressBar = findViewById(R.id.result_reto_challenged_vs_time_progressbar);

        // Calculamos posiciones de barras
        timeProgressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                TextView label = (TextView) findViewById(R.id.result_challenge_challenged_tournament_textview);
                // The same round label is also the title argument of every congratulation dialog
                // created below.
                label.setText(challengeRound.labelFor(ResultPubChallengeFinishedActivity.this));

                TextView roundResultTextView = (TextView) findViewById(R.id.result_pubchallenge_finish_resultround_textview);
                // Trace: round 2 with -1 gives the second-place text and dialog kind 2, and any
                // other nonzero code the won-tournament text and kind 1; round 3 with -1 gives the
                // lost text, 1 or 2 the third-place text and kind 3, other codes nothing; any
                // other round maps -1, 1 and 2 to lost, won and won-tournament, the last also
                // showing kind 1.
                if (roundResult != 0) {
                    if (round == 2) {
                        if (roundResult == -1) {
                            roundResultTextView.setText(getString(R.string.roundSecondTournament_info));
                            roundDialog = PubChallengeCongratsDialog.create(ResultPubChallengeFinishedActivity.this, challengeRound.labelFor(ResultPubChallengeFinishedActivity.this), 2);
                            roundDialog.show();
                        } else {
                            roundResultTextView.setText(getString(R.string.roundWonTournament_info));
                            roundDialog = PubChallengeCongratsDialog.create(ResultPubChallengeFinishedActivity.this, challengeRound.labelFor(ResultPubChallengeFinishedActivity.this), 1);
                            roundDialog.show();
                        }
                    } else if (round == 3) {
                        if (roundResult == -1) {
                            roundResultTextView.setText(getString(R.string.roundLost_info));
                        } else if (roundResult == 1 || roundResult == 2) {
                            roundResultTextView.setText(getString(R.string.roundThirdTournament_info));
                            roundDialog = PubChallengeCongratsDialog.create(ResultPubChallengeFinishedActivity.this, challengeRound.labelFor(ResultPubChallengeFinishedActivity.this), 3);
                            roundDialog.show();
                        }
                    } else {
                        if (roundResult == -1) {
                            roundResultTextView.setText(getString(R.string.roundLost_info));
                        } else if (roundResult == 1) {
                            roundResultTextView.setText(getString(R.string.roundWon_info));
                        } else if (roundResult == 2) {
                            roundResultTextView.setText(getString(R.string.roundWonTournament_info));
                            roundDialog = PubChallengeCongratsDialog.create(ResultPubChallengeFinishedActivity.this, challengeRound.labelFor(ResultPubChallengeFinishedActivity.this), 1);
                            roundDialog.show();
                        }
                        // Only the general branch makes the round text visible; in rounds 2 and 3
                        // the view keeps whatever visibility the layout gives it.
                        roundResultTextView.setVisibility(View.VISIBLE);
                    }
                }

                TextView resultText = (TextView) findViewById(R.id.result_challenge_challenged_result_textview);
                if (matchResult > 0) {
                    // Ganamos
                    resultText.setText(getString(R.string.result_hasganado));
                } else if (matchResult < 0) {
                    // Perdemos
                    resultText.setText(getString(R.string.result_hasperdido));
                } else {
                    // Empatamos
                    resultText.setText(getString(R.string.result_hasempatado));
                }

                // Info empate
                TextView tvInfoDraw = (TextView) findViewById(R.id.result_challenge_infodraw_textview);
                // The two checks run in order and the first match wins; when neither holds, the
                // draw-info view keeps its layout text and visibility.
                if (Screens.sameAnswers(playerStats, vsScore)) {
                    tvInfoDraw.setText(getString(R.string.infodraw));
                    tvInfoDraw.setVisibility(View.VISIBLE);
                } else if (Screens.sameRightFewerWrong(playerStats, vsScore)) {
                    tvInfoDraw.setText(getString(R.string.winByWrong));
                    tvInfoDraw.setVisibility(View.VISIBLE);
                }

                // Info rounds
                LinearLayout resultsRound = (LinearLayout) findViewById(R.id.result_pubchallenge_finish_round_linearlayout);
                LayoutInflater inflater = getLayoutInflater();
                // Round labels are numbered from 1 in the order getIds returns, regardless of the
                // id values themselves.
                int roundPos = 1;
                for (Integer roundId : challengeRound.getIds()) {
                    // Inflated with attachToRoot false so the row gets the container's layout
                    // params without being attached; addView at the end of the loop attaches it
                    // once.
                    View roundView = inflater.inflate(R.layout.include_pubchallenge_round_status, resultsRound, false);
                    // Establecemos datos
                    TextView roundTV = (TextView) roundView.findViewById(R.id.pubchallenge_round_status_round_textview);
                    roundTV.setText(getString(R.string.round_n, roundPos));
                    // Status 1
                    CircularImageView status1Image = (CircularImageView) roundView.findViewById(R.id.pubchallenge_round_status_status1_imageview);
                    // Each row shows two statuses, asked from AppUtils with the round id and slot
                    // 1 or 2 for both colour and text.
                    status1Image.setCircleBackgroundColor(AppUtils.getRoundStatusColor(ResultPubChallengeFinishedActivity.this, roundId, 1));
                    TextView status1TV = (TextView) roundView.findViewById(R.id.pubchallenge_round_status_status1_textview);
                    status1TV.setText(AppUtils.getRoundStatusText(ResultPubChallengeFinishedActivity.this, roundId, 1));
                    // Status 2
                    CircularImageView status2Image = (CircularImageView) roundView.findViewById(R.id.pubchallenge_round_status_status2_imageview);
                    status2Image.setCircleBackgroundColor(AppUtils.getRoundStatusColor(ResultPubChallengeFinishedActivity.this, roundId, 2));
                    TextView status2TV = (TextView) roundView.findViewById(R.id.pubchallenge_round_status_status2_textview);
                    status2TV.setText(AppUtils.getRoundStatusText(ResultPubChallengeFinishedActivity.this, roundId, 2));
                    roundPos++;
                    // Añadimos
                    resultsRound.addView(roundView);
                }

                // Establecemos datos del jugador
                TextView meScoreTextView = (TextView) ResultPubChallengeFinishedActivity.this.findViewById(R.id.result_reto_challenged_me_score_textview);
                meScoreTextView.setText(AppUtils.formatOptionalInt(playerStats.score));
                TextView mePlayernameTextView = (TextView) ResultPubChallengeFinishedActivity.this.findViewById(R.id.result_reto_challenged_player_name_textview);
                mePlayernameTextView.setText(AppPreferences.getInstance().getAlias());
                ImageView mePlayeravatarImageView = (ImageView) ResultPubChallengeFinishedActivity.this.findViewById(R.id.result_reto_challenged_player_avatar_imageview);
                AppUtils.loadCurrentUserAvatar(ResultPubChallengeFinishedActivity.this, mePlayeravatarImageView, ResultPubChallengeFinishedActivity.this);

                final UserInfo vsUserInfo = challengeRound.getUser();

                // vsScore must hold at least three slash-separated fields; for example "7/3/4.5"
                // gives points "7", wrong "3" and a time taken from "4.5", while "-1/-1/x" shows
                // "-" for points and wrong.
                String vsPoints = vsScore.split("/")[0];
                if (vsPoints.equals("-1"))
                    vsPoints = "-";
                String vsWrong = vsScore.split("/")[1];
                if (vsWrong.equals("-1"))
                    vsWrong = "-";
                String tmpTime = vsScore.split("/")[2];
                String vsTime = AppUtils.normalizeDecimal(tmpTime);
                // The -1 check runs on the normalised text, so it only matches when
                // AppUtils.normalizeDecimal returns "-1" unchanged.
                if (vsTime.equals("-1"))
                    vsTime = "-";

                // Establecemos datos del rival
                TextView vsScoreTextView = (TextView) ResultPubChallengeFinishedActivity.this.findViewById(R.id.result_reto_challenged_vs_score_textview);
                vsScoreTextView.setText(vsPoints);
                TextView vsPlayernameTextView = (TextView) ResultPubChallengeFinishedActivity.this.findViewById(R.id.result_challenge_challenged_vs_name_textview);
                // vsUserInfo is the rival held in challengeRound; the player's own name and avatar
                // came from AppPreferences and the current-user loader above.
                vsPlayernameTextView.setText(vsUserInfo.getName());
                ImageView vsPlayeravatarImageView = (ImageView) ResultPubChallengeFinishedActivity.this.findViewById(R.id.result_reto_challenged_vs_avatar_imageview);
                AppUtils.loadUserAvatar(ResultPubChallengeFinishedActivity.this, vsUserInfo, vsPlayeravatarImageView, ResultPubChallengeFinishedActivity.this);

                // Cogemos referencias
                RoundCornerProgressBar resultsProgress;
                TextView resultValue;
                // Establecemos datos del jugador
                resultValue = (TextView) findViewById(R.id.result_reto_challenged_me_correct_textview);
                resultValue.setText(AppUtils.formatOptionalInt(playerStats.points));
                resultsProgress = (RoundCornerProgressBar) findViewById(R.id.result_reto_challenged_me_correct_progressbar);
                resultsProgress.setMax(numQuestions);
                // setReverse is applied only to the player's bars, so the player's and the rival's
                // bars fill from opposite ends.
                resultsProgress.setReverse(true);
                resultsProgress.setProgress(playerStats.points);
                // Establecemos datos del rival
                resultValue = (TextView) findViewById(R.id.result_reto_challenged_vs_correct_textview);
                resultValue.setText(vsPoints);
                resultsProgress = (RoundCornerProgressBar) findViewById(R.id.result_reto_challenged_vs_correct_progressbar);
                resultsProgress.setMax(numQuestions);
                // The rival's bar value is parsed back from the string; "-" draws 0, and any other
                // value must be an integer.
                if (vsPoints.equals("-")) {
                    resultsProgress.setProgress(0);
                } else {
                    resultsProgress.setProgress(Integer.parseInt(vsPoints));
                }

                // Establecemos datos del jugador
                resultValue = (TextView) findViewById(R.id.result_reto_challenged_me_wrong_textview);
                resultValue.setText(AppUtils.formatOptionalInt(playerStats.bonus));
                resultsProgress = (RoundCornerProgressBar) findViewById(R.id.result_reto_challenged_me_wrong_progressbar);
                resultsProgress.setMax(numQuestions);
                resultsProgress.setReverse(true);
                resultsProgress.setProgress(playerStats.bonus);
                // Establecemos datos del rival
                resultValue = (TextView) findViewById(R.id.result_reto_challenged_vs_wrong_textview);
                resultValue.setText(vsWrong);
                resultsProgress = (RoundCornerProgressBar) findViewById(R.id.result_reto_challenged_vs_wrong_progressbar);
                resultsProgress.setMax(numQuestions);
                if (vsWrong.equals("-")) {
                    resultsProgress.setProgress(0);
                } else {
                    resultsProgress.setProgress(Integer.parseInt(vsWrong));
                }

                // Establecemos datos del jugador
                resultValue = (TextView) findViewById(R.id.result_reto_challenged_me_time_textview);
                resultValue.setText(playerStats.getAverageTimeText() + " s");
                resultsProgress = (RoundCornerProgressBar) findViewById(R.id.result_reto_challenged_me_time_progressbar);
                resultsProgress.setMax(questionTime);
                resultsProgress.setReverse(true);
                // The average time is multiplied by 1000 and set against questionTime; an average
                // of 4.5 with a questionTime of 10000 gives 4500 of 10000, a 45% bar.
                resultsProgress.setProgress(playerStats.getAverageTime() * 1000);
                // Establecemos datos del rival
                resultValue = (TextView) findViewById(R.id.result_reto_challenged_vs_time_textview);
                resultValue.setText(vsTime + " s");
                resultsProgress = (RoundCornerProgressBar) findViewById(R.id.result_reto_challenged_vs_time_progressbar);
                resultsProgress.setMax(questionTime);
                if (vsTime.equals("-")) {
                    resultsProgress.setProgress(0);
                } else {
                    // The rival's time is parsed as a float before scaling, so "4.5" becomes 4500
                    // on the same scale as the player's bar.
                    resultsProgress.setProgress(Float.parseFloat(vsTime) * 1000);
                }

                // Eliminamos listener
                timeProgressBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    public void onClickView(final View view) {
        // Taps less than 300 ms after the last accepted one are dropped; the timestamp moves only
        // for accepted taps.
        if (SystemClock.elapsedRealtime() - lastClickTime < 300){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public final void onServerResponse(PayloadReader payloadReader, Map<String, Object> metadata, final int tries) {
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a congratulation dialog that is still showing from outliving the
        // activity it belongs to.
        AppUtils.dismissQuietly(roundDialog);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Keys must stay identical to the reads in the restore branch of onCreate.
        outState.putParcelable("gameInfo", challengeRound);
        outState.putInt("numQ", numQuestions);
        outState.putParcelable("statsPlayer", playerStats);
        outState.putInt("w", matchResult);
        outState.putInt("round", round);
        outState.putInt("r", roundResult);
        outState.putString("vsScore", vsScore);
        outState.putInt("qt", questionTime);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void finish() {
        super.finish();
        // Every close, including the early one for a missing question count, uses the slide-right
        // transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
