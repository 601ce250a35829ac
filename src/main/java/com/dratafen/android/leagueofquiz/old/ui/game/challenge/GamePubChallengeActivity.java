/*
 * Plays one timed quiz round of a pub challenge on top of QuizGameActivity's question flow, then
 * sends the round's result to the server. onCreate takes challengeId, challengeRound and a
 * GameManager from the launching Intent or from saved state, fills in the opponent's name,
 * country, flag and avatar, starts the timers and shows the first question. Answer clicks and
 * timer expiry go through checkAnswer, which also refreshes the score switcher. Once gameOver is
 * set, the next-question button sends an action-83 payload. onServerResponse then either opens
 * ResultPubChallengeActivity or shows the pub result through Screens, depending on the "a" field
 * of the reply.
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
import com.dratafen.android.leagueofquiz.old.data.databluzz.StatsPlayer;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubChallengeRound;
import com.dratafen.android.leagueofquiz.old.manager.ChallengeManager;
import com.dratafen.android.leagueofquiz.old.manager.GameListManager;
import com.dratafen.android.leagueofquiz.old.manager.GameManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.quiz.game.QuizGameActivity;
import network.HttpClient;
import app.data.payload.Payload;
import app.data.payload.PayloadReader;
import app.click2.AppUtils;
import app.click2.DialogHelper;
import app.click2.FlagResolver;

/**
 * Plays one round of a pub challenge against the user in challengeRound. The running score is the
 * player's score. At game over the round is submitted to the server, and the screen then hands
 * off to a result screen.
 */
public class GamePubChallengeActivity extends QuizGameActivity {
    /**
     * Sent as "c" in the submission payload and kept across recreation under "challengeID".
     */
    public int challengeId;
    /**
     * Its user is the opponent shown at the top, and its round number is sent as "r". It is
     * written to saved state and to the result intent under "gameInfo".
     */
    public PubChallengeRound challengeRound;

    /**
     * Set from playerStats.score in onCreate and again after every checkAnswer.
     */
    public TextSwitcher scoreSwitcher;

    @Override
    public final void initViews() {
        // Views are set up through super.initViews() in onCreate
        throw null;
    }

    /**
     * These keys must match the ones the restore branch of onCreate reads. Saving gameManager lets
     * a recreated screen resume the same round.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("challengeID", challengeId);
        outState.putParcelable("gameInfo", challengeRound);
        // The manager is parcelled here and cast back to GameManager on restore, so the concrete
        // manager must be Parcelable.
        outState.putParcelable("gameManager", gameManager);

        super.onSaveInstanceState(outState);
    }

    /**
     * Calls super first, then dispatches on the reply's action. Any exception, such as a missing
     * field or a failed cast, ends in the same connection-error toast. Actions not listed are
     * ignored.
     */
    @Override
    public final void onServerResponse(PayloadReader payload, Map<String, Object> request, int requestId) {
        try {
            super.onServerResponse(payload, request, requestId);
            switch (payload.getAction()) {
                case 1: // Round score sent
                    // A reply without "a" counts as 0 and takes the first branch.
                    int result = payload.getIntOrDefault(0, "a");
                    ArrayList<Integer> idList = payload.getList(Integer.class, "l");

                    // The returned id list is stored on the round before branching, so both result
                    // paths carry it.
                    challengeRound.setIds(idList);

                    if (result == 0) { // OK
                        // These values are read into locals before finish() and passed as extras.
                        // The keys numQ, gameInfo, statsPlayer and qt are the same keys the
                        // challenge result screens read from their intents.
                        PubChallengeRound challengeCopy = challengeRound;
                        int numQ = getQuestionCount();
                        StatsPlayer statsPlayerCopy = playerStats;
                        int timeLimit = gameManager.getTimeout();

                        // finish() applies its own slide-right transition; the
                        // overridePendingTransition after startActivity sets the slide-left one
                        // for the result screen.
                        finish(); // Finish activity

                        // Start result activity
                        Intent result_intent = new Intent(GamePubChallengeActivity.this, ResultPubChallengeActivity.class);
                        result_intent.putExtra("numQ", numQ);
                        result_intent.putExtra("gameInfo", challengeCopy);
                        result_intent.putExtra("statsPlayer", statsPlayerCopy);
                        result_intent.putExtra("qt", timeLimit);
                        startActivity(result_intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    } else {
                        // Any nonzero "a" takes this path, which reads "w", "r" and "s" as well
                        // and hands everything to Screens.showPubResult instead of opening a new
                        // activity here.
                        int win = payload.getInt("w");
                        int rankingPsr = payload.getInt("r");
                        String vsScore = (String) payload.getValue("s");

                        Screens.showPubResult(GamePubChallengeActivity.this,
                                win, challengeRound.getRound(), rankingPsr, vsScore,
                                challengeRound, getQuestionCount(), playerStats, gameManager.getTimeout());
                    }
                    break;
                // Action 16 only shows the status dialog; it does not change game state.
                case 16:
                    DialogHelper.showStatusDialog(true, this);
                    break;
                // Actions 0 and 2 are both treated as a failed connection.
                case 0:
                case 2:
                    // Connection error
                    Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception exc) {
            Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            exc.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_challenge);

        // A first launch gets a fresh ChallengeManager(false); a restore reuses the parcelled
        // manager so questions and progress are not rebuilt.
        if (savedInstanceState == null) { // First creation
            // Get game info
            Intent intent = getIntent();
            // If the extra is missing this falls back to 0.
            this.challengeId = intent.getIntExtra("challengeID", 0);
            this.challengeRound = intent.getParcelableExtra("gameInfo");

            gameManager = new ChallengeManager(false);
        } else { // State restoration
            // Get game info
            this.challengeId = savedInstanceState.getInt("challengeID");
            this.challengeRound = savedInstanceState.getParcelable("gameInfo");
            this.gameManager = (GameManager) savedInstanceState.getParcelable("gameManager");
        }

        // Runs after setContentView and after gameManager is assigned, and before the opponent
        // views and score switcher are filled in.
        super.initViews();

        // INIT challenged FIELDS
        // Player info
        UserInfo userInfo = challengeRound.getUser();
        ((CustomFontTextView)findViewById(R.id.game_vs_name_textview)).setText(userInfo.getName());
        ((CustomFontTextView)findViewById(R.id.game_vs_flag_textview)).setText(
                FlagResolver.getCountryName(this, userInfo.getCountryCode()));
        ((ImageView)findViewById(R.id.game_vs_flag_imageview)).setImageResource(
                FlagResolver.getFlagResource(this, userInfo.getCountryCode()));

        // Load profile picture to user's thumbnail ImageView
        AppUtils.loadUserAvatar(this, userInfo,
                (CircularImageView) findViewById(R.id.game_vs_avatar_imageview), this);

        // Score text switcher
        this.scoreSwitcher = findViewById(R.id.game_score_textswitcher);
        // The score is shown; checkAnswer refreshes it after every answer.
        scoreSwitcher.setText(String.valueOf(playerStats.score));
        scoreSwitcher.setInAnimation(this, R.anim.textswitcher_fade_in);
        scoreSwitcher.setOutAnimation(this, R.anim.textswitcher_fade_out);

        // Timers are created before nextQuestion(false) starts the first question, so the question
        // flow has them available.
        createTimers(this);

        nextQuestion(false);

        // Marks the shared game list as stale so it reloads after this game.
        GameListManager.getInstance().sessionState.needsReload = true;
    }

    @Override
    public void checkAnswer(View v) {
        // super updates playerStats, so the switcher is set afterwards to show the new score.
        super.checkAnswer(v);
        // Update score text switcher
        scoreSwitcher.setText(String.valueOf(playerStats.score));
    }

    /**
     * The answer buttons always check the answer; the next-question button acts in one of three
     * ways depending on the game state.
     */
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.game_answer1:
            case R.id.game_answer2:
            case R.id.game_answer3:
            case R.id.game_answer4: {
                checkAnswer(v);
                break;
            }
            case R.id.game_nextquestion: {
                // While a question is open the button works as an answer check; after the last
                // question it submits; otherwise it advances.
                if (questionActive) {
                    checkAnswer(v);
                } else if (gameOver){
                    // Send stats to the server
                    int gameId = challengeId;
                    int round = challengeRound.getRound();
                    // The manager builds the answers string from its own state plus the player's
                    // average-time text.
                    String answers = gameManager.getPayload(playerStats.getAverageTimeText());
                    HashMap<Integer, StatsAnswers> stats = playerStats.getAnswersById();

                    Payload payload = new Payload();
                    // Sent with keys m (per-answer stats), c (challenge id), r (round) and a
                    // (answers string). The loading dialog is shown before the asynchronous send.
                    payload.setAction(83);
                    payload.putMetadata(stats, "m");
                    payload.putMetadata(gameId, "c");
                    payload.putMetadata(round, "r");
                    payload.putMetadata(answers, "a");
                    this.showLoading(R.string.dialog_enviandoPuntuacion);
                    HttpClient.send(payload, this, null);
                } else {
                    nextQuestion(true);
                }
                break;
            }
            case R.id.game_reportquestion: {
                showReportDialog();
                break;
            }
        }
    }

    @Override
    public final void onTimeChanged(long millisUntilFinished) {
        updateTimerProgress(millisUntilFinished);
    }

    @Override
    public final void onTimeUp() {
        // A null view is passed because no answer button was pressed when time ran out.
        checkAnswer(null);
    }

    @Override
    public final void onCountdownEnd() {
        // The question is only shown once the pre-question countdown finishes.
        showQuestion();
    }

    @Override
    public final void finish() {
        super.finish();
        // Every close of this screen slides out to the right, including the finish() before the
        // result screen opens.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
