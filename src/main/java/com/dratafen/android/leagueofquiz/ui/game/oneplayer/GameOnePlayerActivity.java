/*
 * Runs a single-player quiz round on top of GameBaseActivity. launch packs the question list and
 * category into an intent. onCreate then builds a fresh OnePlayerManager, or restores it from
 * saved state, calls initGame, sets up the score switcher and category label, registers for timer
 * callbacks and loads the first question. Answer taps and timeouts both go through checkAnswer,
 * which refreshes the shown score. The next-question button goes through sendScore, which keeps
 * loading questions until the game is finished. It then submits the score once, tracked by
 * scoreSent, and after a successful send hands the results to z.a.
 */
package com.dratafen.android.leagueofquiz.ui.game.oneplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.Question;
import com.dratafen.android.leagueofquiz.data.databluzz.StatsAnswers;
import com.dratafen.android.leagueofquiz.manager.OnePlayerManager;

import app.quiz.core.common.net.api.ApiResponse;
import app.quiz.core.common.net.api.RequestParams;
import app.quiz.core.common.helper.Analytics;
import app.quiz.core.common.server.request.RankingRequest;
import app.quiz.core.common.server.request.score.ScoreRequest;
import app.quiz.core.common.screen.game.GameBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GameOnePlayerActivity extends GameBaseActivity {
	public long lastClickTime = 0;

	public int categoryId;
	/**
	 * Set only when the server answers with code 1. It is saved and restored, so a recreated
	 * screen does not submit the same score again.
	 */
	public boolean scoreSent = false;

	public TextSwitcher scoreSwitcher;

	public static void launch(Activity activity, ArrayList<Question> questionList, int categoryId) {
		Intent intent = new Intent(activity, GameOnePlayerActivity.class);
		intent.putExtra("q", questionList);
		intent.putExtra("categoryID", categoryId);
		activity.startActivity(intent);

		activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	@Override
	public void onTimeOut() {
		// A timeout is checked like an answer, with null standing in for the tapped answer button.
		checkAnswer(null);
	}

	@Override
	public void checkAnswer(View view) {
		super.checkAnswer(view);

		// Runs after the base check, so the switcher shows the score as updated by that answer.
		scoreSwitcher.setText(String.valueOf(statsPlayer.score));
	}

	@Override
	public void onNextQuestion() {
		showNextQuestion();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	public void onClickView(View view) {
		if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();

		//noinspection SwitchIntDef
		switch (view.getId()) {
			case R.id.game_nextquestion:
				sendScore();
				break;

			case R.id.game_reportquestion:
				reportQuestion();
				break;

			case R.id.game_answer1:
			case R.id.game_answer2:
			case R.id.game_answer3:
			case R.id.game_answer4:
				checkAnswer(view);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_oneplayer);

		if (savedInstanceState == null) {
			Analytics.getInstance().onScreenCreated();

			// -1 is the fallback when no category extra was passed.
			categoryId = getIntent().getIntExtra("categoryID", -1);
			gameManager = new OnePlayerManager();
		}
		else {
			categoryId = savedInstanceState.getInt("categoryID");
			gameManager = savedInstanceState.getParcelable("gameManager");
			scoreSent = savedInstanceState.getBoolean("scoreSent");
		}

		// gameManager is assigned on both paths above before initGame runs, and statsPlayer is
		// read right after it.
		initGame();

		scoreSwitcher = findViewById(R.id.game_score_textswitcher);
		scoreSwitcher.setText(String.valueOf(statsPlayer.score));
		scoreSwitcher.setInAnimation(this, R.anim.textswitcher_fade_in);
		scoreSwitcher.setOutAnimation(this, R.anim.textswitcher_fade_out);

		TextView categoryTextView = findViewById(R.id.game_category_textview);
		categoryTextView.setText(z.d(this, categoryId));

		setTimerListener(this);
		super.loadQuestion(false);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putInt("categoryID", categoryId);
		savedInstanceState.putParcelable("gameManager", gameManager);
		savedInstanceState.putBoolean("scoreSent", scoreSent);

		super.onSaveInstanceState(savedInstanceState);
	}

	public void sendScore() {
		// Until the game is finished the button only loads the next question. The argument true
		// differs from the false used for the first load in onCreate.
		if (! isGameFinished()) {
			super.loadQuestion(true);
			return;
		}

		// Once a send has succeeded, later taps skip the request and go straight to z.a with the
		// same data the success path uses.
		if (scoreSent) {
			z.a(this, categoryId, getQuestionCount(), statsPlayer, gameManager.getQuestionTime());
		}
		else {
			RankingRequest scoreRequest = new ScoreRequest();

			int category = categoryId;
			int score = statsPlayer.score;
			HashMap<Integer, StatsAnswers> answerStats = statsPlayer.getAnswers();
			String gameUID = gameManager.getGameUid(null);

			RequestParams params = new RequestParams();
			// The answer map, score, category and game id are sent under the keys m, s, c and a.
			// The reply arrives in onResponse, because this activity is passed as the listener.
			params.setMethod(6);
			params.put("m", answerStats);
			params.put("s", score);
			params.put("c", category);
			params.put("a", gameUID);

			showProgressDialog(R.string.dialog_enviandoPuntuacion);

			scoreRequest.execute(params, this, null);
		}
	}

	@Override
	public void onResponse(ApiResponse apiResponse, Map<String, Object> parameters, int requestCode) {
		try {
			super.handleResponse(apiResponse, parameters, requestCode);
			int returnCode = apiResponse.getCode();

			// Codes 0 and 2 only show a toast and leave scoreSent false, so the next tap on the
			// button sends again. Code 1 marks the score as sent and hands the results to z.a.
			// Other codes do nothing here.
			switch (returnCode) {
				case 0:
				case 2:
					Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
					break;

				case 1:
					scoreSent = true;
					z.a(this, categoryId, getQuestionCount(), statsPlayer, gameManager.getQuestionTime());
					break;
			}
		}
		catch (Exception e) {
			Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();

			e.printStackTrace();
		}
	}

	@Override
	public void onTimerTick(long timeLeft) {
		updateTimer(timeLeft);
	}
}
