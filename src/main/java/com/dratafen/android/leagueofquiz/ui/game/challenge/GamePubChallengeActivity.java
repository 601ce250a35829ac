/*
 * Runs one pub-tournament challenge round on top of BaseGameActivity, in the same way as the other
 * challenge screens. onCreate builds or restores the round, a ChallengeManager(false) and a
 * challenge id from the intent, then marks the shared pub state as started. Answer taps and
 * timeouts go through checkAnswer, and the next-question button closes an open question, then
 * loads the next one or posts the result. A successful reply stores its round id list on gameInfo
 * before its "a" field picks between ResultPubChallengeActivity and an in-place call using the
 * reply's w, r and s values.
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
import com.dratafen.android.leagueofquiz.data.databluzz.pubtournament.PubChallengeRound;
import com.dratafen.android.leagueofquiz.manager.ChallengeManager;

import quiz.common.app.core.net.api.ApiResponse;
import quiz.common.app.core.net.api.RequestParams;
import quiz.common.app.core.state.AppStateManager;
import quiz.common.app.core.server.request.RankingRequest;
import quiz.common.app.core.server.request.impl.ChallengeRematchHelper;
import quiz.common.app.core.ui.game.BaseGameActivity;
import quiz.common.app.core.util.LeagueDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GamePubChallengeActivity extends BaseGameActivity {

	/**
	 * Holds the opponent, game id and round number; onCreate must set it before initViews reads
	 * its user.
	 */
	public PubChallengeRound gameInfo;
    /**
     * Taken from the intent key "challengeID", defaulting to 0, and kept across recreation; it is
     * sent as "c", separate from gameInfo's game id.
     */
    public int challengeId;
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
		// Runs after the base check so the counter shows the streak after this answer.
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
	 * The first press of game_nextquestion closes an open question; the next goes to submitResult.
	 * Unlisted ids are ignored.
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
			// A fresh start reads both ids and the round from the intent and starts a new
			// ChallengeManager(false).
			challengeId = getIntent().getIntExtra("challengeID", 0);
			gameInfo = getIntent().getParcelableExtra("gameInfo");
			gameManager = new ChallengeManager(false);
		} else {
            // After recreation the manager and ids come back from the bundle; the keys must match
            // onSaveInstanceState.
            challengeId = savedInstanceState.getInt("challengeID");
			gameInfo = savedInstanceState.getParcelable("gameInfo");
			gameManager = savedInstanceState.getParcelable("gameManager");
		}
		
		//Inicializacion de vistas y juego
		initViews();
        bindActivity(this);
        super.loadQuestion(false);

        // Runs on every creation, including recreation after rotation, and only after the first
        // question has been loaded.
        AppStateManager.getInstance().pubState.started = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
        outState.putInt("challengeID", challengeId);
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

        RankingRequest sr;

        sr = new ChallengeRematchHelper();

        // myId captures the field before the local challengeId below shadows it: with challengeID
        // 42 from the intent and game id 7, "c" gets 42 and "r" gets 7.
        int myId = challengeId;
		int challengeId = gameInfo.getGameId();
        String daysLeft = gameManager.getSummary(statsPlayer.getAverageTimeText());
        HashMap<Integer, StatsAnswers> answers = statsPlayer.getAnswers();

        // The request type is set through setType here instead of the constructor argument used on
        // the other challenge screens.
        RequestParams params = new RequestParams();
        params.setType(83);
        params.put("m", answers);
        params.put("c", myId);
        params.put("r", challengeId);
        params.put("a", daysLeft);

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
			case 0:
			// Statuses 0 and 2 only show the connection toast and keep this screen open.
			case 2:
				//Error inesperado
                Toast.makeText(GamePubChallengeActivity.this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
				break;
			case 1:
                // When the reply has no "a" field the mode is 0, which leads to the results
                // screen.
                int mode = response.getInt("a", 0);
                @SuppressWarnings("unchecked")
                ArrayList<Integer> roundIds = (ArrayList<Integer>) response.getList("l", Integer.class);

                // Stored before branching, so the round passed on in either branch carries the new
                // ids.
                gameInfo.setRoundIds(roundIds);

                if (mode == 0) {
                    // Values are captured in locals before finish; the slide-left transition set
                    // after startActivity applies to the move to the results screen.
                    PubChallengeRound round = gameInfo;
                    int numQ = getNumQuestions();
                    StatsPlayer stats = statsPlayer;
                    int myPoints = gameManager.getPoints();

                    finish();
                    Intent intent = new Intent(GamePubChallengeActivity.this, ResultPubChallengeActivity.class);
                    intent.putExtra("numQ", numQ);
                    intent.putExtra("gameInfo", round);
                    intent.putExtra("statsPlayer", stats);
                    intent.putExtra("qt", myPoints);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else {
                    // Only the non-zero mode reads w, r and s, and it also passes the round's own
                    // number; a non-String s throws and ends in the catch below.
                    int division = response.getInt("w");
                    int rounds = response.getInt("r");
                    String averageTs = (String) response.get("s");

                    z.a(this,
                            division,
                            gameInfo.getRoundNumber(),
                            rounds,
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
            Toast.makeText(GamePubChallengeActivity.this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
			ex.printStackTrace();
		}
	}

}
