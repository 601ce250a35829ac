/*
 * Shows the end screen of a pub challenge match. It compares the player with the rival, reports
 * the round outcome, and lists one status row per round. onCreate reads the match outcome, round
 * data, the rival's score string, the player's stats and the question settings from the intent on
 * first launch, or from saved state after recreation. waitForLayout then defers populateResults
 * until the time progress bar has been laid out. onSaveInstanceState writes back the same keys
 * that onCreate reads. For some round outcomes a result dialog is created, and onDestroy passes it
 * to z.a.
 */
package com.dratafen.android.leagueofquiz.ui.game.challenge;

import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.custom.view.CircularImageView;
import com.dratafen.android.leagueofquiz.custom.view.roundcornerprogressbar.RoundCornerProgressBar;
import com.dratafen.android.leagueofquiz.data.databluzz.StatsPlayer;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.pubtournament.PubChallengeRound;

import app.quiz.core.common.widget.dialog.ResultDialog;
import app.quiz.core.common.net.api.ApiResponse;
import app.quiz.core.common.helper.Analytics;
import app.quiz.core.common.helper.UserSession;
import app.quiz.core.common.screen.base.activity.BaseQuizActivity;

import java.util.Map;

public class ResultPubChallengeFinishedActivity extends BaseQuizActivity {
	/**
	 * Time of the last accepted tap, in elapsedRealtime milliseconds. onClickView ignores taps
	 * that arrive less than 300 ms after it.
	 */
	public long lastClickTime = 0;
	/**
	 * Maximum for the correct and wrong progress bars. When it is zero, onCreate finishes the
	 * screen before anything is drawn.
	 */
	public int questionCount;
	/**
	 * Maximum for both time bars. The time values fed to those bars are multiplied by 1000 first,
	 * so this is read on that scale.
	 */
	public int questionTime;
	/**
	 * Only its sign matters: positive shows the win text, negative shows the loss text, and zero
	 * shows the draw text.
	 */
	public int matchResult;
	/**
	 * Picks the branch for the round message: 2, 3, or any other value.
	 */
	public int roundNumber;
	/**
	 * Zero skips the round message entirely. -1 is a lost round, and 1 or 2 choose the win texts,
	 * depending on roundNumber.
	 */
	public int roundResult;
	/**
	 * Split on "/" into at least three parts, as described where it is parsed. Fewer parts make
	 * the indexing in populateResults throw.
	 */
	public String vsScore;

	public StatsPlayer statsPlayer;
	public PubChallengeRound pubChallengeRound;

	/**
	 * Stays null unless populateResults created a dialog. onDestroy passes it to z.a either way.
	 */
	public ResultDialog resultDialog;
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	/**
	 * Registers a one-shot layout listener on the time progress bar, so populateResults fills the
	 * views only after the first layout pass.
	 */
	public void waitForLayout() {
		final View progressView = findViewById(R.id.result_reto_challenged_vs_time_progressbar);
		ViewTreeObserver vto = progressView.getViewTreeObserver();

		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// The listener removes itself right after populating. Without that, every later
				// layout pass would run populateResults again and append a second set of round
				// rows to the round layout.
				populateResults();
				ViewTreeObserver obs = progressView.getViewTreeObserver();

				// Chooses the non-deprecated removal method on Jelly Bean and later, and the older
				// name below that.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					obs.removeOnGlobalLayoutListener(this);
				} else {
					obs.removeGlobalOnLayoutListener(this);
				}
			}
		});
	}

	public void populateResults() {
		TextView tournamentTextView = findViewById(R.id.result_challenge_challenged_tournament_textview);
		tournamentTextView.setText(pubChallengeRound.getTournamentName(this));

		TextView resultroundTextView = findViewById(R.id.result_pubchallenge_finish_resultround_textview);

		// Example: roundNumber 2 with roundResult -1 shows the second-tournament text and a dialog
		// created with 2. Round 3 with 1 or 2 uses 3. Any other round with 2 uses 1. Round 3 with
		// any value other than -1, 1 or 2 leaves the text unchanged.
		if (roundResult != 0) {
			if (roundNumber == 2) {
				if (roundResult == -1) {
					resultroundTextView.setText(getString(R.string.roundSecondTournament_info));
					resultDialog = ResultDialog.create(this, pubChallengeRound.getTournamentName(this), 2);
					resultDialog.show();
				}
				else {
					resultroundTextView.setText(getString(R.string.roundWonTournament_info));
					resultDialog = ResultDialog.create(this, pubChallengeRound.getTournamentName(this), 1);
					resultDialog.show();
				}
			}
			else if (roundNumber == 3) {
				if (roundResult == -1) {
					resultroundTextView.setText(getString(R.string.roundLost_info));
				}
				else if (roundResult == 1 || roundResult == 2) {
					resultroundTextView.setText(getString(R.string.roundThirdTournament_info));
					resultDialog = ResultDialog.create(this, pubChallengeRound.getTournamentName(this), 3);
					resultDialog.show();
				}
			}
			else {
				if (roundResult == -1) {
					resultroundTextView.setText(getString(R.string.roundLost_info));
				}
				else if (roundResult == 1) {
					resultroundTextView.setText(getString(R.string.roundWon_info));
				}
				else if (roundResult == 2) {
					resultroundTextView.setText(getString(R.string.roundWonTournament_info));
					resultDialog = ResultDialog.create(this, pubChallengeRound.getTournamentName(this), 1);
					resultDialog.show();
				}

				// Visibility is set only in this branch. In the round 2 and round 3 branches the
				// view keeps the visibility given by the layout.
				resultroundTextView.setVisibility(View.VISIBLE);
			}
		}

		TextView resultTextView = findViewById(R.id.result_challenge_challenged_result_textview);
		if (matchResult > 0) {
			resultTextView.setText(getString(R.string.result_hasganado));
		}
		else if (matchResult < 0) {
			resultTextView.setText(getString(R.string.result_hasperdido));
		}
		else {
			resultTextView.setText(getString(R.string.result_hasempatado));
		}

		TextView infodrawTextView = findViewById(R.id.result_challenge_infodraw_textview);
		// Both helper checks get the player's stats and the rival's raw score string. When both
		// match, only the first text is used.
		if (z.a(statsPlayer, vsScore)) {
			infodrawTextView.setText(getString(R.string.infodraw));
			infodrawTextView.setVisibility(View.VISIBLE);
		}
		else if (z.b(statsPlayer, vsScore)) {
			infodrawTextView.setText(getString(R.string.winByWrong));
			infodrawTextView.setVisibility(View.VISIBLE);
		}

		LinearLayout roundLinearLayout = findViewById(R.id.result_pubchallenge_finish_round_linearlayout);
		LayoutInflater inflater = getLayoutInflater();

		// Rows are numbered from 1 in the order getRoundStatuses returns them. Each status value
		// goes to z.a for a colour and to z.b for a label, once for slot 1 and once for slot 2.
		int roundIndex = 1;
		for (Integer pubchallengeId : pubChallengeRound.getRoundStatuses()) {
			// Inflated with attachToRoot false so the layout parent supplies the layout params.
			// The row is then added explicitly with addView.
			View workView = inflater.inflate(R.layout.include_pubchallenge_round_status, roundLinearLayout, false);

			TextView roundTextView = workView.findViewById(R.id.pubchallenge_round_status_round_textview);
			roundTextView.setText(getString(R.string.round_n, roundIndex));

			CircularImageView status1TextView = workView.findViewById(R.id.pubchallenge_round_status_status1_imageview);
			status1TextView.setCircleBackgroundColor(z.a(this, pubchallengeId, 1));
			TextView status1StatusTextView = workView.findViewById(R.id.pubchallenge_round_status_status1_textview);
			status1StatusTextView.setText(z.b(this, pubchallengeId, 1));

			CircularImageView status2TextView = workView.findViewById(R.id.pubchallenge_round_status_status2_imageview);
			status2TextView.setCircleBackgroundColor(z.a(this, pubchallengeId, 2));
			TextView status2StatusTextView = workView.findViewById(R.id.pubchallenge_round_status_status2_textview);
			status2StatusTextView.setText(z.b(this, pubchallengeId, 2));

			roundLinearLayout.addView(workView);

			roundIndex++;
		}

		TextView meScoreTextView = findViewById(R.id.result_reto_challenged_me_score_textview);
		meScoreTextView.setText(z.i(statsPlayer.score));

		TextView mePlayerTextView = findViewById(R.id.result_reto_challenged_player_name_textview);
		mePlayerTextView.setText(UserSession.getInstance().getUsername());

		ImageView mePlayerAvatarImageView = findViewById(R.id.result_reto_challenged_player_avatar_imageview);
		z.a(this, mePlayerAvatarImageView, this);

		UserInfo challengedInfo = pubChallengeRound.getRival();
		// vsScore is "correct/wrong/time"; -1 marks a missing value
		String vsScoreCorrect = vsScore.split("/")[0].equals("-1") ? "-" : vsScore.split("/")[0];
		String vsScoreWrong = vsScore.split("/")[1].equals("-1") ? "-" : vsScore.split("/")[1];
		String vsScoreTime = z.b(vsScore.split("/")[2]);
		if (vsScoreTime.equals("-1")) {
			vsScoreTime = "-";
		}

		TextView vsPlayerScoreTextView = findViewById(R.id.result_reto_challenged_vs_score_textview);
		vsPlayerScoreTextView.setText(vsScoreCorrect);

		TextView vsPlayerNameTextView = findViewById(R.id.result_challenge_challenged_vs_name_textview);
		vsPlayerNameTextView.setText(challengedInfo.getName());

		ImageView vsPlayerAvatarImageView = findViewById(R.id.result_reto_challenged_vs_avatar_imageview);
		z.a(this, challengedInfo.getAvatarId(), challengedInfo.getAvatarUrl(), vsPlayerAvatarImageView, this);

		TextView meCorrectTextView = findViewById(R.id.result_reto_challenged_me_correct_textview);
		meCorrectTextView.setText(z.i(statsPlayer.correct));

		RoundCornerProgressBar meCorrectProgressBar = findViewById(R.id.result_reto_challenged_me_correct_progressbar);
		meCorrectProgressBar.setMax(questionCount);
		// Only the player's bars are reversed. The rival's bars keep the default direction.
		meCorrectProgressBar.setReverse(true);
		meCorrectProgressBar.setProgress(statsPlayer.correct);

		TextView vsCorrectTextView = findViewById(R.id.result_reto_challenged_vs_correct_textview);
		vsCorrectTextView.setText(vsScoreCorrect);

		RoundCornerProgressBar vsCorrectProgressBar = findViewById(R.id.result_reto_challenged_vs_correct_progressbar);
		vsCorrectProgressBar.setMax(questionCount);
		// A "-" placeholder cannot be parsed, so the bar falls back to 0. Otherwise the text is
		// parsed, for example "7" gives progress 7 out of questionCount.
		if (vsScoreCorrect.equals("-")) {
			vsCorrectProgressBar.setProgress(0);
		}
		else {
			vsCorrectProgressBar.setProgress(Integer.parseInt(vsScoreCorrect));
		}

		TextView meWrongTextView = findViewById(R.id.result_reto_challenged_me_wrong_textview);
		meWrongTextView.setText(z.i(statsPlayer.wrong));

		RoundCornerProgressBar meWrongProgressBar = findViewById(R.id.result_reto_challenged_me_wrong_progressbar);
		meWrongProgressBar.setMax(questionCount);
		meWrongProgressBar.setReverse(true);
		meWrongProgressBar.setProgress(statsPlayer.wrong);

		TextView vsWrongTextView = findViewById(R.id.result_reto_challenged_vs_wrong_textview);
		vsWrongTextView.setText(vsScoreWrong);

		RoundCornerProgressBar vsWrongProgressBar = findViewById(R.id.result_reto_challenged_vs_wrong_progressbar);
		vsWrongProgressBar.setMax(questionCount);
		if (vsScoreWrong.equals("-")) {
			vsWrongProgressBar.setProgress(0);
		}
		else {
			vsWrongProgressBar.setProgress(Integer.parseInt(vsScoreWrong));
		}

		TextView meTimeTextView = findViewById(R.id.result_reto_challenged_me_time_textview);
		meTimeTextView.setText(statsPlayer.getTimeText() + " s");

		RoundCornerProgressBar meTimeProgressBar = findViewById(R.id.result_reto_challenged_me_time_progressbar);
		meTimeProgressBar.setMax(questionTime);
		meTimeProgressBar.setReverse(true);
		// Seconds are scaled by 1000 to match questionTime. For example, 12 gives 12000.
		meTimeProgressBar.setProgress(statsPlayer.getTime() * 1000);

		TextView vsTimeTextView = findViewById(R.id.result_reto_challenged_vs_time_textview);
		vsTimeTextView.setText(vsScoreTime + " s");

		RoundCornerProgressBar vsTimeProgressBar = findViewById(R.id.result_reto_challenged_vs_time_progressbar);
		vsTimeProgressBar.setMax(questionTime);
		if (vsScoreTime.equals("-")) {
			vsTimeProgressBar.setProgress(0);
		}
		else {
			// A parsed time such as "12.5" becomes progress 12500 on the same scale as the
			// player's bar.
			vsTimeProgressBar.setProgress(Float.parseFloat(vsScoreTime) * 1000);
		}
	}

	public void onClickView(View view) {
		// elapsedRealtime is monotonic, so changing the wall clock cannot defeat this 300 ms tap
		// debounce.
		if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();

		//noinspection SwitchIntDef
		switch (view.getId()) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_pubchallenge_finish);

		// The interstitial is requested before the state is read, so it is requested even when the
		// screen finishes right away below.
		loadInterstitial(getString(R.string.banner_challenged_interstitial), false);

		// A null bundle means first launch. Only then is the screen reported to Analytics and the
		// data read from the intent.
		if (savedInstanceState == null) {
			Analytics.getInstance().onScreenCreated();

			matchResult = getIntent().getIntExtra("w", 0);
			roundNumber = getIntent().getIntExtra("round", 0);
			roundResult = getIntent().getIntExtra("r", 0);
			vsScore = getIntent().getStringExtra("vsScore");
			pubChallengeRound = getIntent().getParcelableExtra("gameInfo");
			questionCount = getIntent().getIntExtra("numQ", 0);
			statsPlayer = getIntent().getParcelableExtra("statsPlayer");
			questionTime = getIntent().getIntExtra("qt", 0);
		}
		else {
			matchResult = savedInstanceState.getInt("w");
			roundNumber = savedInstanceState.getInt("round");
			roundResult = savedInstanceState.getInt("r");
			vsScore = savedInstanceState.getString("vsScore");
			pubChallengeRound = savedInstanceState.getParcelable("gameInfo");
			questionCount = savedInstanceState.getInt("numQ");
			statsPlayer = savedInstanceState.getParcelable("statsPlayer");
			questionTime = savedInstanceState.getInt("qt");
		}

		// A missing "numQ" extra defaults to 0 here. Returning before waitForLayout keeps
		// populateResults from running without match data.
		if (questionCount == 0) {
			finish();
			return;
		}

		waitForLayout();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		z.a(resultDialog);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Keys must match the ones onCreate reads in its restore branch, or the values come back
		// as defaults after recreation.
		savedInstanceState.putParcelable("gameInfo", pubChallengeRound);
		savedInstanceState.putInt("numQ", questionCount);
		savedInstanceState.putParcelable("statsPlayer", statsPlayer);
		savedInstanceState.putInt("w", matchResult);
		savedInstanceState.putInt("round", roundNumber);
		savedInstanceState.putInt("r", roundResult);
		savedInstanceState.putString("vsScore", vsScore);
		savedInstanceState.putInt("qt", questionTime);

		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onResponse(ApiResponse apiResponse, Map<String, Object> parameters, int requestCode) {

	}
}
