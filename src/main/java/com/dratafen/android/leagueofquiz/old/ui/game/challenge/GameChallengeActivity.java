/*
 * Runs a timed quiz against the opponent in turnInfo, scored by a ChallengeManager that is created
 * on first start or restored from saved state. Answer buttons and the timer both go through
 * checkAnswer, which also refreshes the score shown. The next-question button checks the answer,
 * moves to the next question, or submits the result, depending on questionActive and gameOver. A
 * reply with action 1 opens the result screen, and for the challenger it first stores the score
 * through GameRepository.
 */
package com.dratafen.android.leagueofquiz.old.ui.game.challenge;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.Toast;

import androidx.activity.Screens;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.custom.view.CircularImageView;
import com.dratafen.android.leagueofquiz.old.custom.view.CustomFontTextView;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameChallengeTurnInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.StatsAnswers;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.manager.ChallengeManager;

import app.quiz.game.QuizGameActivity;
import network.HttpClient;
import app.data.payload.Payload;
import app.data.payload.PayloadReader;
import app.click2.AppUtils;
import app.click2.DialogHelper;
import app.click2.FlagResolver;
import app.click2.GameRepository;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays a one-on-one challenge. At game over it submits the score with request 17, then hands the
 * results to Screens.showChallengerResult when this player is the challenger, or to Screens.showChallengedResult otherwise.
 */
public class GameChallengeActivity extends QuizGameActivity {

    /**
     * Defaults to true when the intent or saved state lacks "isChallenger"; it picks the result
     * screen and is sent as "i".
     */
    public boolean isChallenger;
    /**
     * Gives the opponent shown on screen and the game count sent as the challenge id.
     */
    public GameChallengeTurnInfo turnInfo;
    public TextSwitcher scoreSwitcher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_challenge);

        // A new manager is made only on first start, so a restored activity keeps its progress in
        // the game.
        if (savedInstanceState == null) {
            isChallenger = getIntent().getBooleanExtra("isChallenger", true);
            turnInfo = getIntent().getParcelableExtra("gameInfo");
            this.gameManager = new ChallengeManager(true);

        } else {
            isChallenger = savedInstanceState.getBoolean("isChallenger", true);
            turnInfo = savedInstanceState.getParcelable("gameInfo");
            this.gameManager = savedInstanceState.getParcelable("gameManager");
        }

        // Calls the parent's initViews directly, because this class's own override throws.
        super.initViews();

        UserInfo user = turnInfo.getUser();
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
        outState.putBoolean("isChallenger", isChallenger);
        outState.putParcelable("gameInfo", turnInfo);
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
                    // The game count from turnInfo is sent as the challenge id "c".
                    int challengeId = turnInfo.getGameCount();
                    String payloadData = this.gameManager.getPayload(playerStats.getAverageTimeText());
                    HashMap<Integer, StatsAnswers> answers = playerStats.getAnswersById();
                    int wins = ((ChallengeManager) this.gameManager).getWins();
                    Payload payload = new Payload(17);
                    payload.putMetadata(answers, "m");
                    payload.putMetadata(challengeId, "c");
                    payload.putMetadata(payloadData, "a");
                    payload.putMetadata(isChallenger, "i");
                    payload.putMetadata(wins, "sp");
                    // The loading dialog covers the wait for the reply to request 17.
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
            if (action == 0 || action == 2) {
                Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();

            } else if (action == 1) {
                int timeLimit = this.gameManager.getTimeout();

                if (isChallenger) {
                    // Stored as "points/bonus/averageTime", for example "120/30/4.5" for 120
                    // points, 30 bonus and an average time text of 4.5.
                    GameRepository.saveChallengeScore(turnInfo.getGameCount(), playerStats.points + "/" + playerStats.bonus + "/" + playerStats.getAverageTimeText());
                    Screens.showChallengerResult(this, turnInfo, getQuestionCount(), playerStats, timeLimit, ((ChallengeManager) gameManager).getWins());
                } else {
                    // Only the challenged player reads "w", "v" and "s" from the reply and passes
                    // them to the result screen.
                    int playerWin = payload.getInt("w");
                    int opponentWin = payload.getInt("v");
                    String opponentTimestamp = (String) payload.getValue("s");
                    Screens.showChallengedResult(this, playerWin, opponentWin, opponentTimestamp, turnInfo, getQuestionCount(), playerStats, timeLimit, ((ChallengeManager) gameManager).getWins());
                }

            } else if (action == 16) {
                // Action 16 opens the status dialog instead of a result.
                DialogHelper.showStatusDialog(true, GameChallengeActivity.this);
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
