/*
 * Runs a timed quiz round of a league against the user in roundInfo, scored by a ChallengeManager
 * made with false on first start or restored from saved state. Answers from buttons or a timeout
 * go through checkAnswer, which also refreshes the shown score. After the last question the
 * next-question button sends request 100 with the round data and answers, and behind a loading
 * dialog it waits for the reply. onServerResponse then opens a result screen; the path depends on
 * the reply's "a" value.
 */
package com.dratafen.android.leagueofquiz.old.ui.game.challenge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.Toast;

import androidx.activity.Screens;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.custom.view.CircularImageView;
import com.dratafen.android.leagueofquiz.old.custom.view.CustomFontTextView;
import com.dratafen.android.leagueofquiz.old.data.databluzz.StatsAnswers;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueChallengeRound;
import com.dratafen.android.leagueofquiz.old.manager.ChallengeManager;

import app.quiz.game.QuizGameActivity;
import network.HttpClient;
import app.data.payload.Payload;
import app.data.payload.PayloadReader;
import app.click2.AppUtils;
import app.click2.DialogHelper;
import app.click2.FlagResolver;

import java.util.HashMap;
import java.util.Map;

public class GameLeagueChallengeActivity extends QuizGameActivity {

    /**
     * Gives the opponent shown on screen and the values sent as "c" and "t".
     */
    public LeagueChallengeRound roundInfo;
    public TextSwitcher scoreSwitcher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_challenge);

        // A new manager is made only on first start, so a restored activity keeps its progress in
        // the game.
        if (savedInstanceState == null) {
            this.roundInfo = getIntent().getParcelableExtra("gameInfo");
            this.gameManager = new ChallengeManager(false);

        } else {
            this.roundInfo = savedInstanceState.getParcelable("gameInfo");
            this.gameManager = savedInstanceState.getParcelable("gameManager");
        }

        // Calls the parent's initViews directly, because this class's own override throws.
        super.initViews();

        UserInfo user = roundInfo.getUser();
        ((CustomFontTextView) findViewById(R.id.game_vs_name_textview)).setText(user.getName());
        ((CustomFontTextView) findViewById(R.id.game_vs_flag_textview)).setText(FlagResolver.getCountryName(this, user.getCountryCode()));
        ((ImageView) findViewById(R.id.game_vs_flag_imageview)).setImageResource(FlagResolver.getFlagResource(this, user.getCountryCode()));
        AppUtils.loadUserAvatar(this, user, (CircularImageView) findViewById(R.id.game_vs_avatar_imageview), this);

        this.scoreSwitcher = findViewById(R.id.game_score_textswitcher);
        // The switcher shows the current score, and checkAnswer refreshes it after every answer.
        this.scoreSwitcher.setText(String.valueOf(this.playerStats.score));
        this.scoreSwitcher.setInAnimation(this, R.anim.textswitcher_fade_in);
        this.scoreSwitcher.setOutAnimation(this, R.anim.textswitcher_fade_out);

        // The timers must exist before the first question starts.
        createTimers(this);
        nextQuestion(false);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("gameInfo", roundInfo);
        outState.putParcelable("gameManager", this.gameManager);
        super.onSaveInstanceState(outState);
    }

    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.game_nextquestion:
                // questionActive and gameOver choose the role: check the answer, go to the next
                // question, or submit after the last one.
                if (this.questionActive) {
                    checkAnswer(v);

                } else if (!this.gameOver) {
                    nextQuestion(true);

                } else {
                    // getGameCount is sent as "c" and getGameType as "t", as the names of these
                    // locals read them.
                    int tournamentId = roundInfo.getGameCount();
                    int roundNumber = roundInfo.getGameType();
                    String payloadData = gameManager.getPayload(playerStats.getAverageTimeText());
                    HashMap<Integer, StatsAnswers> payloadMetadata = playerStats.getAnswersById();
                    Payload payload = new Payload(100);
                    payload.putMetadata(tournamentId, "c");
                    payload.putMetadata(roundNumber, "t");
                    payload.putMetadata(payloadData, "a");
                    payload.putMetadata(payloadMetadata, "m");
                    // The loading dialog covers the wait for the reply to request 100.
                    showLoading(R.string.dialog_enviandoPuntuacion);
                    HttpClient.send(payload, this, null);
                }
                break;
            case R.id.game_answer1:
            case R.id.game_answer2:
            case R.id.game_answer3:
            case R.id.game_answer4:
                this.checkAnswer(v);
                break;
            case R.id.game_reportquestion:
                showReportDialog();
                break;
        }
    }

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public final void onServerResponse(PayloadReader payload, Map<String, Object> metadataContainer, int retryPolicy) {
        try {
            super.onServerResponse(payload, metadataContainer, retryPolicy);
            int action = payload.getAction();
            // Actions 0 and 2 only show a toast, so the player stays here and can press submit
            // again.
            if (action == 0 || action == 2) {
                Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();

            } else if (action == 1) {
                // A missing "a" reads as 0. A value of 0 opens ResultLeagueChallengeActivity
                // directly, and any other value passes "w" and "s" to Screens.showLeagueResult.
                int tournamentWin = payload.getIntOrDefault(0, "a");
                if (tournamentWin == 0) {
                    // The values the result screen needs are read before finish(), and finish()
                    // runs first so this game screen leaves the back stack.
                    LeagueChallengeRound tournamentInfo = roundInfo;
                    int queryCount = getQuestionCount();
                    int timeLimit = gameManager.getTimeout();
                    finish();
                    Intent intent = new Intent(this, ResultLeagueChallengeActivity.class);
                    intent.putExtra("numQ", queryCount);
                    intent.putExtra("gameInfo", tournamentInfo);
                    intent.putExtra("statsPlayer", playerStats);
                    intent.putExtra("qt", timeLimit);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                } else {
                    // Only this path reads "w" and "s" from the reply.
                    int playerWin = payload.getInt("w");
                    String opponentTimestamp = (String) payload.getValue("s");
                    Screens.showLeagueResult(this, playerWin, opponentTimestamp, roundInfo, getQuestionCount(), playerStats, gameManager.getTimeout());
                }

            } else if (action == 16) {
                // Action 16 opens the status dialog instead of a result.
                DialogHelper.showStatusDialog(true, GameLeagueChallengeActivity.this);
            }

        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public final void onCountdownEnd() {
        showQuestion();
    }

    @Override
    public void checkAnswer(View answerView) {
        super.checkAnswer(answerView);
        this.scoreSwitcher.setText(String.valueOf(playerStats.score));
    }

    @Override
    public final void onTimeChanged(long miliSecondsLeft) {
        updateTimerProgress(miliSecondsLeft);
    }

    @Override
    public final void onTimeUp() {
        // A null view means no answer was picked, and it still runs this class's checkAnswer, so
        // the score display updates.
        checkAnswer(null);
    }

    @Override
    public final void initViews() {
        // Calling this throws a NullPointerException, so onCreate uses super.initViews().
        throw null;
    }

}
