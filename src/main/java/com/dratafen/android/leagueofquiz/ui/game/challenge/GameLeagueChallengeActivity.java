/*
 * Runs one league-round challenge quiz on top of BaseGameActivity, with the same flow as the
 * head-to-head screen but without a challenger flag. onCreate builds or restores the
 * LeagueChallengeRound and a ChallengeManager(false), initViews shows the opponent and the streak
 * counter, and answer taps or timeouts go through checkAnswer. The next-question button closes an
 * open question, then either loads another or, when the game is over, posts the result. On success
 * the reply's "a" field picks between opening ResultLeagueChallengeActivity and an in-place call
 * that uses the reply's w and s values.
 */
package com.dratafen.android.leagueofquiz.ui.game.challenge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.Toast;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.custom.view.CircularImageView;
import com.dratafen.android.leagueofquiz.custom.view.CustomFontTextView;
import com.dratafen.android.leagueofquiz.data.databluzz.StatsAnswers;
import com.dratafen.android.leagueofquiz.data.databluzz.StatsPlayer;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.league.LeagueChallengeRound;
import com.dratafen.android.leagueofquiz.manager.ChallengeManager;

import quiz.common.app.core.net.api.ApiResponse;
import quiz.common.app.core.net.api.RequestParams;
import quiz.common.app.core.server.request.RankingRequest;
import quiz.common.app.core.server.request.impl.ChallengeRematchHelper;
import quiz.common.app.core.ui.game.BaseGameActivity;
import quiz.common.app.core.util.LeagueDialogs;

import java.util.HashMap;
import java.util.Map;

public class GameLeagueChallengeActivity extends BaseGameActivity {

	/**
	 * Holds the opponent and the round's game id and type; onCreate must set it before initViews
	 * reads its user.
	 */
	public LeagueChallengeRound gameInfo;
	/**
	 * Assigned only in initViews, so checkAnswer must not run before it.
	 */
	public TextSwitcher scoreSwitcher;
	
	@Override
	public void onTimerTick(long millisUntilFinished) {
		updateTimer(millisUntilFinished);
	}

	@Override
	public void onTimeout() {
		// Passes null because no answer button was pressed; the base checkAnswer decides how a
		// timeout is scored.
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
        // Called after super.finish so leaving uses the slide-right transition.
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
        // The first value is set before the animations are attached, so only later updates fade.
        scoreSwitcher.setText(String.valueOf(statsPlayer.streak));
        scoreSwitcher.setInAnimation(this, R.anim.textswitcher_fade_in);
        scoreSwitcher.setOutAnimation(this, R.anim.textswitcher_fade_out);
	}

	/**
	 * An open question is closed by the first press of game_nextquestion; the next press goes to
	 * submitResult. Unlisted ids are ignored.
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
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_challenge);

		//Cargo datos previos
		if (savedInstanceState == null) {
			// A fresh start reads the round from the intent and starts a new
			// ChallengeManager(false).
			gameInfo = getIntent().getParcelableExtra("gameInfo");
			gameManager = new ChallengeManager(false);
		} else {
			// After recreation the manager comes back from the bundle so progress survives; the
			// keys must match onSaveInstanceState.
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
		outState.putParcelable("gameInfo", gameInfo);
		outState.putParcelable("gameManager", gameManager);
		super.onSaveInstanceState(outState);
	}

	public void submitResult() {
        // Before the game is over this only loads the next question, with loadQuestion(true)
        // rather than the false used at start.
        if (!isGameOver()) {
            super.loadQuestion(true);
            return;
        }

        RankingRequest sr;

        sr = new ChallengeRematchHelper();

		int challengeId = gameInfo.getGameId();
        int type = gameInfo.getType();
        // daysLeft holds the manager's summary built from the average answer time text.
        String daysLeft = gameManager.getSummary(statsPlayer.getAverageTimeText());
        HashMap<Integer, StatsAnswers> answers = statsPlayer.getAnswers();

        // Sends the game id, round type, summary and answers map; unlike the head-to-head screen,
        // no challenger flag or correct count is sent.
        RequestParams params = new RequestParams(100);
        params.put("c", challengeId);
        params.put("t", type);
        params.put("a", daysLeft);
        params.put("m", answers);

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
			// Statuses 0 and 2 only show the connection toast and keep this screen open.
			case 0:
			case 2:
				//Error inesperado
                Toast.makeText(GameLeagueChallengeActivity.this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
				break;
			case 1:
                // When the reply has no "a" field the mode is 0, which leads to the results
                // screen.
                int mode = response.getInt("a", 0);

                if (mode == 0) {
                    // Values are captured in locals before finish so the intent is built from this
                    // game's state; the slide-left transition set after startActivity applies to
                    // the move to the results screen.
                    LeagueChallengeRound round = gameInfo;
                    int numQ = getNumQuestions();
                    StatsPlayer stats = statsPlayer;
                    int myPoints = gameManager.getPoints();

                    finish();
                    Intent intent = new Intent(GameLeagueChallengeActivity.this, ResultLeagueChallengeActivity.class);
                    intent.putExtra("numQ", numQ);
                    intent.putExtra("gameInfo", round);
                    intent.putExtra("statsPlayer", stats);
                    intent.putExtra("qt", myPoints);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else {
                    // Only the non-zero mode reads w and s; a non-String s throws and ends in the
                    // catch below.
                    int pointsLoss = response.getInt("w");
                    String averageTs = (String) response.get("s");

                    z.a(this,
                            pointsLoss,
                            averageTs,
                            gameInfo,
                            getNumQuestions(),
                            statsPlayer,
                            gameManager.getPoints());
                }
				break;
			// Status 16 opens the error dialog; other statuses are ignored.
			case 16:
                LeagueDialogs.showErrorDialog(this, true);
				break;
			}
		} catch (Exception ex) {
            Toast.makeText(GameLeagueChallengeActivity.this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
			ex.printStackTrace();
		}
	}

}
