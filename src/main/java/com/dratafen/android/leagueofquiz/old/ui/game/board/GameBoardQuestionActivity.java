/*
 * Shows one board-game question and reports the outcome to the caller. Game id, player position,
 * turn and the quick value come from the intent or saved state, and a BoardQManager is built from
 * the quick value. Answering updates the score. The next-question button then sends request 55,
 * and each known server action sets an activity result and closes the screen or shows a dialog.
 * The answered flag links the reply handling to finish: finishing while it is still false sends
 * request 56 with the same game, position, category and turn.
 */
package com.dratafen.android.leagueofquiz.old.ui.game.board;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.manager.BoardQManager;
import com.dratafen.android.leagueofquiz.old.manager.GameListManager;
import com.dratafen.android.leagueofquiz.old.manager.GameManager;

import app.util2.QuizHelpers;

import java.util.ArrayList;
import java.util.Map;

import network.HttpClient;

import app.quiz.game.QuizGameActivity;

import state.SessionState;

import app.data.payload.Payload;
import app.data.payload.PayloadReader;

import app.click2.DialogHelper;
import app.click2.GameRepository;
import app.click2.WedgeUtils;

/**
 * Shows one Board-question and allows the player to answer it
 */

public class GameBoardQuestionActivity extends QuizGameActivity {

    /**
     * Game id and this player's position, both needed: 0 or a negative position ends onCreate at
     * once.
     */
    public int gameId;
    public int myPos;

    public TextSwitcher scoreSwitcher;

    public int turn;
    public int quick;

    /**
     * Set true once a server reply with an outcome is handled; while false, finish sends request
     * 56.
     */
    public boolean answered = false;

    @Override
    public void onServerResponse(PayloadReader result, Map<String, Object> inParams, final int status) {
        // Any exception while handling the reply, including one from the superclass, shows the
        // connection error toast.
        try {
            super.onServerResponse(result, inParams, status);
            switch (result.getAction()) {
                case 0:
                case 2:
                    Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    break;

                case 75:
                    final Intent data = new Intent();
                    data.putExtra("action", result.getAction());
                    // "aux" tells the caller whether the manager holds a payload under the empty
                    // key.
                    data.putExtra("aux", gameManager.getPayload("") != null);
                    data.putExtra("info", result.getId());
                    data.putExtra("gt", result.getInt("gt"));
                    data.putExtra("mt", result.getInt("mt"));
                    setResult(Activity.RESULT_OK, data);

                    // answered is set before finish so that finish does not also send request 56.
                    answered = true;
                    this.finish();
                    break;

                case 74:
                    final Intent data_go = new Intent();
                    data_go.putExtra("action", result.getAction());
                    data_go.putExtra("info", result.getId());
                    data_go.putExtra("gt", result.getInt("gt"));
                    data_go.putExtra("mt", result.getInt("mt"));
                    setResult(Activity.RESULT_OK, data_go);

                    answered = true;
                    // Action 74 sets its result but keeps the screen open behind the game over
                    // dialog.
                    DialogHelper.showGameOverDialog(this);
                    break;

                case 68:
                    final Intent data_ht = new Intent();
                    data_ht.putExtra("action", result.getAction());
                    data_ht.putExtra("aux", gameManager.getPayload("") != null);
                    // Passes the count from WedgeUtils.getDayInfo for this player's position as
                    // "cID".
                    data_ht.putExtra("cID", WedgeUtils.getDayInfo(myPos).count);
                    setResult(Activity.RESULT_OK, data_ht);

                    answered = true;
                    this.finish();
                    break;

                case 66:
                    final Intent data_hnt = new Intent();
                    data_hnt.putExtra("action", result.getAction());
                    data_hnt.putExtra("aux", gameManager.getPayload("") != null);
                    setResult(Activity.RESULT_OK, data_hnt);

                    answered = true;
                    this.finish();
                    break;

                case 72:
                    answered = true;
                    // Action 72 removes the game from the repository before reporting it closed.
                    GameRepository.removeGame(gameId);
                    final Intent data_ans_over = new Intent();
                    data_ans_over.putExtra("action", result.getAction());
                    setResult(Activity.RESULT_OK, data_ans_over);
                    DialogHelper.showGameClosedDialog(this);
                    break;

                case 71:
                    answered = true;
                    // Action 71 sets no result data and only shows the game over dialog.
                    DialogHelper.showGameOverDialog(this);
                    break;

                case 69:
                    final Intent data_fail = new Intent();
                    data_fail.putExtra("action", result.getAction());
                    data_fail.putExtra("aux", gameManager.getPayload("") != null);
                    data_fail.putExtra("vpsr", result.getInt("v"));
                    setResult(Activity.RESULT_OK, data_fail);

                    answered = true;
                    final SessionState state = GameListManager.getInstance().sessionState;
                    // If the game id is in the session list stored under "m", only a pending
                    // update is flagged; otherwise the whole list is marked for reload.
                    final boolean uM = GameRepository.containsGame((ArrayList) state.get("m"), gameId);
                    if (!uM) state.needsReload = true;
                    else state.hasPendingUpdate = true;
                    this.finish();
                    break;

                default: // Desconocido
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void checkAnswer(View v) {
        super.checkAnswer(v);

        // Read after super.checkAnswer so the shown score includes this answer; the next button is
        // relabeled to go back, as there is only one question.
        scoreSwitcher.setText(String.valueOf(playerStats.score));
        ((Button) findViewById(R.id.game_nextquestion)).setText(getString(R.string.goBack));
    }

    @Override
    public void initViews() {
        // Any call to this override throws; onCreate calls super.initViews() directly so the base
        // views are still set up.
        throw new NullPointerException();
    }

    @Override
    public void onTimeChanged(long millisUntilFinished) {
        // Timer ticks only move the progress display.
        updateTimerProgress(millisUntilFinished);
    }

    @Override
    public void onTimeUp() {
        // Set fail
        this.checkAnswer(null);
    }

    @Override
    public void finish() {
        // The first question id goes in the request as the category "c".
        int stageType = getFirstQuestionId();

        // Request 56 is sent only when no outcome was handled and no reply is awaited here (null
        // handler). It is sent before super.finish.
        if (!answered) {
            Payload request = new Payload(56);
            request.putMetadata(gameId, "g");
            request.putMetadata(myPos, "p");
            request.putMetadata(stageType, "c");
            request.putMetadata(turn, "t");
            HttpClient.send(request, this, null);
        }

        super.finish();

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onCountdownEnd() {
        this.showQuestion();
    }

    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.game_answer1:
            case R.id.game_answer2:
            case R.id.game_answer3:
            case R.id.game_answer4:
                this.checkAnswer(v);
                break;
            case R.id.game_nextquestion:
                // Board type is 3 when the manager holds a payload under the empty key, else 0.
                int boardType = gameManager.getPayload("") != null ? 3 : 0;
                int stageType = getFirstQuestionId();
                Payload request = new Payload(55);
                request.putMetadata(gameId, "g");
                request.putMetadata(myPos, "p");
                request.putMetadata(boardType, "b");
                request.putMetadata(stageType, "c");
                request.putMetadata(turn, "t");
                // A loading dialog shows while the answer request is in flight; the reply comes
                // back through onServerResponse.
                showLoading(R.string.dialog_enviandoRespuesta);
                HttpClient.send(request, this, null);
                break;
            case R.id.game_reportquestion:
                showReportDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_board_q);

        // A fresh start reads everything from the intent. A restore reads the id, position,
        // manager and answered flag from the bundle. turn and quick are read from the launching
        // intent in both branches.
        if (savedInstanceState == null) {
            gameId = getIntent().getIntExtra("gameID", 0);
            myPos = getIntent().getIntExtra("myPos", -1);
            turn = getIntent().getIntExtra("turn", 0);
            quick = getIntent().getIntExtra("quick", 0);
            gameManager = new BoardQManager(quick);
            answered = getIntent().getBooleanExtra("answered", false);
        } else {
            gameId = savedInstanceState.getInt("gameID", 0);
            myPos = savedInstanceState.getInt("myPos", -1);
            turn = getIntent().getIntExtra("turn", 0);
            quick = getIntent().getIntExtra("quick", 0);
            // A restored manager comes back from its parcel, so progress in the current question
            // is kept rather than rebuilt.
            gameManager = (GameManager) savedInstanceState.getParcelable("gameManager");
            answered = savedInstanceState.getBoolean("answered");
        }

        // Quit without data
        if (gameId == 0 || myPos < 0) {
            // Defaults (id 0, position -1) mean the intent lacked data; finish runs and nothing
            // else is set up.
            this.finish();
            return;
        }

        super.initViews();

        // The first question id is converted to a stage index, which picks the category label
        // shown above the question.
        int stageIndex = QuizHelpers.roundToStageIndex(getFirstQuestionId());
        int categoryColor = QuizHelpers.getCategoryColor(stageIndex, this, R.color.dark_grey);
        String categoryLabel = QuizHelpers.getCategoryLabel(stageIndex, this);
        TextView categoryTextView = (TextView) findViewById(R.id.game_category_textview);
        categoryTextView.setText(categoryLabel);

        // Get widgets
        scoreSwitcher = (TextSwitcher) findViewById(R.id.game_score_textswitcher);

        WedgeUtils.removeEntry(gameId, this);

        // Timers must exist before nextQuestion(false) shows the question.
        createTimers(this);
        this.nextQuestion(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores every field that onCreate may read back on restore, including the parcelable
        // manager.
        outState.putInt("gameID", gameId);
        outState.putInt("myPos", myPos);
        outState.putInt("turn", turn);
        outState.putInt("quick", quick);
        outState.putParcelable("gameManager", gameManager);
        outState.putBoolean("answered", answered);

        super.onSaveInstanceState(outState);
    }

}
