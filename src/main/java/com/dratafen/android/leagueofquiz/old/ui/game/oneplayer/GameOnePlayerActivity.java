/*
 * Runs a single-player quiz game in one category on top of QuizGameActivity. onCreate either
 * starts a new OnePlayerManager or restores it along with the category and the scoreSent flag,
 * then builds the views, creates the timers and loads the first question. Answer taps and timer
 * expiry both go through checkAnswer, which also refreshes the animated score. After the game
 * ends, the next-question button posts the score with action 6; a reply with action 1 sets
 * scoreSent and opens the result screen, and later presses go there directly without posting
 * again.
 */
package com.dratafen.android.leagueofquiz.old.ui.game.oneplayer;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.Screens;

import app.quiz.game.QuizGameActivity;
import app.data.payload.Payload;
import app.data.payload.PayloadReader;
import app.util2.QuizHelpers;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.StatsAnswers;
import com.dratafen.android.leagueofquiz.old.manager.GameConfig;
import com.dratafen.android.leagueofquiz.old.manager.OnePlayerManager;

import java.util.HashMap;
import java.util.Map;

import network.HttpClient;

public class GameOnePlayerActivity extends QuizGameActivity {

    public static final int DEFAULT_FLAG = 0;

    public int categoryId;
    /**
     * Saved across recreation, so a finished game whose score was accepted is not posted a second
     * time.
     */
    public boolean scoreSent = false;

    public long lastClickTime = 0L;

    public TextSwitcher scoreSwitcher;

    @Override
    public void checkAnswer(final View view) {
        super.checkAnswer(view);

        // Refreshes the shown score after the superclass has scored the answer.
        scoreSwitcher.setText(String.valueOf(playerStats.score));
    }

    @Override
    public final void onTimeChanged(long timeUntilFinished) {
        updateTimerProgress(timeUntilFinished);
    }

    @Override
    public final void onTimeUp() {
        // Running out of time is scored through the same path as a tap, with a null view in place
        // of a chosen answer.
        checkAnswer(null);
    }

    @Override
    public final void onCountdownEnd() {
        // The question is only shown once the countdown has ended.
        showQuestion();
    }

    /**
     * Reads categoryId for the label, so onCreate calls it only after the category is read or
     * restored.
     */
    public final void init() {
        // Recuperamos referencias
        initViews();

        scoreSwitcher = (TextSwitcher) findViewById(R.id.game_score_textswitcher);
        scoreSwitcher.setText("" + playerStats.score);
        scoreSwitcher.setInAnimation(this, R.anim.textswitcher_fade_in);
        scoreSwitcher.setOutAnimation(this, R.anim.textswitcher_fade_out);

        TextView labelText = (TextView) findViewById(R.id.game_category_textview);
        labelText.setText(QuizHelpers.getCategoryLabel(categoryId, this));
    }

    public void onClickView(final View view) {
        // Taps within 300 ms of the last accepted one are dropped, which keeps a double tap from
        // answering or advancing twice.
        if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.game_answer1:
            case R.id.game_answer2:
            case R.id.game_answer3:
            case R.id.game_answer4:
                checkAnswer(view);
                break;
            case R.id.game_nextquestion:
                // Before game over the button advances to the next question; after it, scoreSent
                // decides between opening the results and posting the score.
                if (gameOver) {
                    if (scoreSent) {
                        Screens.showOnePlayerResult(this, categoryId, getQuestionCount(), playerStats, gameManager.getTimeout());
                    } else {
                        // Enviamos la puntuacion
                        int category = categoryId;
                        int score = playerStats.score;
                        HashMap<Integer, StatsAnswers> answers = playerStats.getAnswersById();
                        String answersData = gameManager.getPayload(null);
                        Payload payload = new Payload();
                        // Action 6 with keys m (the answers map), s (the score), c
                        // (the category) and a (the manager's payload string).
                        payload.setAction(6);
                        payload.putMetadata(answers, "m");
                        payload.putMetadata(score, "s");
                        payload.putMetadata(category, "c");
                        payload.putMetadata(answersData, "a");
                        // The loading dialog goes up before sending; the reply arrives in
                        // onServerResponse, where action 1 leads on to the result screen.
                        showLoading(R.string.dialog_enviandoPuntuacion);
                        HttpClient.send(payload, this, null);
                    }
                } else {
                    nextQuestion(true);
                }
                break;
            case R.id.game_reportquestion:
                showReportDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onServerResponse(PayloadReader payloadReader, Map<String, Object> metadata, final int tries) {

        try {
            // The superclass handles the reply first; an exception from it or from the switch
            // below ends in the same connection-error toast.
            super.onServerResponse(payloadReader, metadata, tries);

            switch (payloadReader.getAction()) {
                case 1:

                    // Manejamos respuestas
                    scoreSent = true;

                    // scoreSent is set before leaving, so a later press of the next button, even
                    // after recreation, opens the results instead of posting again.
                    Screens.showOnePlayerResult(this, categoryId, getQuestionCount(), playerStats, gameManager.getTimeout());

                    break;
                // Actions 0 and 2 only show the error; scoreSent stays false, so the next press
                // posts the score again.
                case 0:
                case 2:
                    Toast.makeText(GameOnePlayerActivity.this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(GameOnePlayerActivity.this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_oneplayer);

        if (savedInstanceState == null) {

            // Load config
            GameConfig.getInstance().onGamePlayed();

            // Defaults to -1 when the extra is missing; the result screen gives -1 its own
            // background pattern.
            categoryId = getIntent().getIntExtra("categoryID", -1);

            // Creamos los gestores
            gameManager = new OnePlayerManager();

        } else {
            // Restauramos
            categoryId = savedInstanceState.getInt("categoryID");
            gameManager = savedInstanceState.getParcelable("gameManager");

            scoreSent = savedInstanceState.getBoolean("scoreSent");
        }

        init();

        // Timers are created after init and before the first question is requested.
        createTimers(this);
        // Cargamos siguiente pregunta
        nextQuestion(false);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Guardamos categoria actual, partida y si se envio la puntuacion
        outState.putInt("categoryID", categoryId);
        // The whole manager is parcelled, so a recreated activity resumes the same game rather
        // than starting a new one.
        outState.putParcelable("gameManager", gameManager);
        outState.putBoolean("scoreSent", scoreSent);

        super.onSaveInstanceState(outState);
    }
}
