/*
 * Runs one player's turn of a head-to-head challenge quiz on top of BaseGameActivity. onCreate
 * builds or restores the turn data and a ChallengeManager, initViews fills the opponent panel and
 * the streak counter, and the base class then loads questions and runs the countdown. Answer taps
 * and timeouts both go through checkAnswer, which refreshes the streak display after the base
 * check. The next-question button closes an open question, loads the next one, or, once the game
 * is over, posts the result with this activity as listener. onRequestResult then takes one of two
 * result paths chosen by isChallenger.
 */
package com.dratafen.android.leagueofquiz.ui.game.challenge;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.Toast;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.custom.view.CircularImageView;
import com.dratafen.android.leagueofquiz.custom.view.CustomFontTextView;
import com.dratafen.android.leagueofquiz.data.databluzz.GameChallengeTurnInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.StatsAnswers;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.manager.ChallengeManager;

import quiz.common.app.core.net.api.ApiResponse;
import quiz.common.app.core.net.api.RequestParams;
import quiz.common.app.core.server.request.RankingRequest;
import quiz.common.app.core.server.request.impl.ChallengeRematchHelper;
import quiz.common.app.core.ui.game.BaseGameActivity;
import quiz.common.app.core.util.LeagueDialogs;

import java.util.HashMap;
import java.util.Map;

public class GameChallengeActivity extends BaseGameActivity {

	/**
	 * Read from the intent or the saved bundle, defaulting to true when absent; it is sent to the
	 * server as "i" and picks the result branch in onRequestResult.
	 */
	public boolean isChallenger;
	/**
	 * Holds the opponent and the game id; it must be set before initViews, which reads its user.
	 */
	public GameChallengeTurnInfo gameInfo;
	/**
	 * Assigned only in initViews, so checkAnswer must not run before initViews has been called.
	 */
	public TextSwitcher scoreSwitcher;

	@Override
	public void onTimerTick(long millisUntilFinished) {
		updateTimer(millisUntilFinished);
	}

	@Override
	public void onTimeout() {
		// Passes null because no answer button was pressed; how a timeout is scored is left to the
		// base checkAnswer.
		checkAnswer(null);
	}

	@Override
	public void checkAnswer(final View view) {
		super.checkAnswer(view);
		// Runs after the base check so the counter shows the streak as it stands after this
		// answer.
		scoreSwitcher.setText(String.valueOf(statsPlayer.streak));	
	}
	
    @Override
    public void onQuestionStart() {
        startCountdown();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit uses the slide-right transition instead of the
        // default one.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

	@Override
	public void initViews() {
		super.initViews();

        //Other player
        UserInfo opponent = gameInfo.getUser();
        // The opponent's name, flag text, flag image and avatar all come from gameInfo's user.
        CustomFontTextView rivalName = (CustomFontTextView) findViewById(R.id.game_vs_name_textview);
        rivalName.setText(opponent.getName());
        CustomFontTextView rivalFlagText = (CustomFontTextView) findViewById(R.id.game_vs_flag_textview);
        rivalFlagText.setText(z.a(this, opponent.getPhotoUrl()));
        ImageView rivalFlag = (ImageView) findViewById(R.id.game_vs_flag_imageview);
        rivalFlag.setImageResource(z.b(this, opponent.getPhotoUrl()));
        CircularImageView rivalAvatar = (CircularImageView) findViewById(R.id.game_vs_avatar_imageview);
        z.a(this, opponent.getAge(), opponent.getAvatarUrl(), rivalAvatar, this);

        //Mi puntuacion
        scoreSwitcher = (TextSwitcher) findViewById(R.id.game_score_textswitcher);
        // The first value is set before the animations are attached, so it appears without a fade;
        // later updates from checkAnswer fade in and out.
        scoreSwitcher.setText(String.valueOf(statsPlayer.streak));
        scoreSwitcher.setInAnimation(this, R.anim.textswitcher_fade_in);
        scoreSwitcher.setOutAnimation(this, R.anim.textswitcher_fade_out);
	}

	/**
	 * For game_nextquestion, an open question is closed through checkAnswer first, so a second
	 * press is needed to move on; after that, submitResult either loads the next question or sends
	 * the score. Ids not listed are ignored.
	 */
	public void onClickView(View button) {
		switch (button.getId()) {
		case R.id.game_answer1:
		case R.id.game_answer2:
		case R.id.game_answer3:
		case R.id.game_answer4:
			checkAnswer(button);
			break;
		case R.id.game_nextquestion:
			if (isQuestionActive()) {
				checkAnswer(button);
			} else {
				submitResult();
			}
			break;
		case R.id.game_reportquestion:
			reportQuestion();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_challenge);

		//Cargo datos previos
		if (savedInstanceState == null) {
            // On a fresh start the data comes from intent extras and a new ChallengeManager(true)
            // starts the game state.
            isChallenger = getIntent().getBooleanExtra("isChallenger", true);
			gameInfo = getIntent().getParcelableExtra("gameInfo");
			gameManager = new ChallengeManager(true);
		} else {
            isChallenger = savedInstanceState.getBoolean("isChallenger", true);
			gameInfo = savedInstanceState.getParcelable("gameInfo");
			gameManager = savedInstanceState.getParcelable("gameManager");
		}
		
		//Inicializacion de vistas y juego
		initViews();
        bindActivity(this);
        super.loadQuestion(false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones onCreate reads back.
        outState.putBoolean("isChallenger", isChallenger);
		outState.putParcelable("gameInfo", gameInfo);
		outState.putParcelable("gameManager", gameManager);
		super.onSaveInstanceState(outState);
	}

	public void submitResult() {
	    // Before the game is over this only loads the next question, with loadQuestion(true)
	    // rather than the false used in onCreate.
	    if (!isGameOver()) {
            super.loadQuestion(true);
            return;
        }

        RankingRequest sr = new ChallengeRematchHelper();

        int challengeId = gameInfo.getGameId();
        gameInfo.getType();
        // daysLeft holds the manager's summary built from the average answer time text.
        String daysLeft = gameManager.getSummary(statsPlayer.getAverageTimeText());
        HashMap<Integer, StatsAnswers> answers = statsPlayer.getAnswers();
        int myPoints = ((ChallengeManager) gameManager).getCorrectCount();

        // The answers map, game id, summary, challenger flag and correct-answer count go out under
        // short one- and two-letter keys.
        RequestParams params = new RequestParams(17);
        params.put("m", answers);
        params.put("c", challengeId);
        params.put("a", daysLeft);
        params.put("i", isChallenger);
        params.put("sp", myPoints);

        // Shown before send so it is visible while the request runs.
        showProgressDialog(R.string.dialog_enviandoPuntuacion);

        sr.send(params, this, null);
	}

	@Override
	public void onRequestResult(ApiResponse response, Map<String, Object> parametros, int requestId) {
		try {
			// The base handler runs first for every reply; the status then picks this screen's
			// reaction.
			super.handleResponse(response, parametros, requestId);

            switch (response.getStatus()) {
                // Statuses 0 and 2 only show the connection toast; this screen does not finish.
                case 0:
                case 2:
                    //Error inesperado
                    Toast.makeText(GameChallengeActivity.this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // myPoints comes from getPoints, while the correct-answer count is read
                    // separately from the ChallengeManager.
                    int myPoints = gameManager.getPoints();

                    if (isChallenger) {
                        z.a(gameInfo.getGameId(), statsPlayer.points + "/" + statsPlayer.games + "/" + statsPlayer.getAverageTimeText());
                        z.a(this,
                                gameInfo,
                                getNumQuestions(),
                                statsPlayer,
                                myPoints,
                                ((ChallengeManager) gameManager).getCorrectCount());
                    } else {
                        // Only this branch reads w, v and s from the reply; a non-String s throws
                        // ClassCastException and ends in the catch below.
                        int pointsDiff = response.getInt("w");
                        int eloResult = response.getInt("v");
                        String averageTs = (String) response.get("s");

                        z.a(this,
                                pointsDiff,
                                eloResult,
                                averageTs,
                                gameInfo,
                                getNumQuestions(),
                                statsPlayer,
                                myPoints,
                                ((ChallengeManager) gameManager).getCorrectCount());
                    }
                    break;
                // Status 16 opens the error dialog; any other status is ignored.
                case 16:
                    LeagueDialogs.showErrorDialog(this, true);
                    break;
            }
		} catch (Exception ex) {
            Toast.makeText(GameChallengeActivity.this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
			ex.printStackTrace();
		}
	}

}
