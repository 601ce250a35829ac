/*
 * Shows the outcome of one finished league challenge round: a win, loss or draw text, a signed
 * point change, and the player's stats beside the opponent's with paired progress bars. onCreate
 * loads the round, the player's StatsPlayer, the opponent's slash-separated score string, the
 * result sign, the question count and the question time. On a fresh start these come from the
 * launching intent, and after recreation from the bundle that onSaveInstanceState writes under the
 * same keys. Filling the views is deferred to waitForLayout, whose one-shot layout listener calls
 * showResults once the progress bars are measured. A question count of zero closes the activity
 * before any view is filled.
 */
package com.dratafen.android.leagueofquiz.ui.game.challenge;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.custom.view.roundcornerprogressbar.RoundCornerProgressBar;
import com.dratafen.android.leagueofquiz.data.databluzz.StatsPlayer;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.league.LeagueChallengeRound;

import quiz.app.core.common.managers.Analytics;
import quiz.app.core.common.managers.UserSession;
import quiz.app.core.common.data.api.ApiResponse;
import quiz.app.core.common.ui.base.activity.BaseQuizActivity;

import java.util.Map;

public class ResultLeagueChallengeFinishedActivity extends BaseQuizActivity {
    /**
     * Only the sign of result is read: positive wins, negative loses, zero draws. questionCount is
     * the max of the correct and wrong bars, and questionTime is the max of both time bars.
     */
    public int questionCount, result, questionTime;
    public LeagueChallengeRound challengeRound;
    /**
     * The opponent's score as slash-separated parts, split in showResults; it must hold at least
     * three parts.
     */
    public String vsScore;
    public StatsPlayer playerStats;

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so the slide replaces the default exit animation; it
        // also runs when onCreate closes early.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    // Fills in the results once the progress bars have been laid out
    public void waitForLayout() {
        final View progressBar = findViewById(R.id.result_reto_challenged_vs_time_progressbar);
        ViewTreeObserver viewTreeObserver = progressBar.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                showResults();
                final ViewTreeObserver viewTreeObserver = progressBar.getViewTreeObserver();
                // Removing the listener keeps showResults to a single run; otherwise each later
                // layout pass, including those caused by the visibility changes it makes, would
                // fill the views again.
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void showResults() {
        TextView torneoTextView = findViewById(R.id.result_challenge_challenged_tournament_textview);
        torneoTextView.setText(challengeRound.getDisplayName(this));

        TextView resultView = findViewById(R.id.result_challenge_challenged_result_textview);
        // xp is the point change shown: 2 for a win, 1 for a draw, 0 for a loss. For result = 3
        // the win text is set, xp = 2, and the variation text turns green and reads "+2"; a draw
        // gives a yellow "+1" and a loss a red "0".
        int xp = 0;

        if (this.result > 0) {
            resultView.setText(getString(R.string.result_hasganado));
            xp = 2;
        } else if (this.result < 0) {
            resultView.setText(getString(R.string.result_hasperdido));
            xp = 0;
        } else {
            resultView.setText(getString(R.string.result_hasempatado));
            xp = 1;
        }

        View divisionLinearLayout = findViewById(R.id.result_pubchallenge_finish_round_linearlayout);
        // The per-round list is hidden on this screen, while the variation row below is made
        // visible.
        divisionLinearLayout.setVisibility(View.GONE);

        TextView infoDrawTextView = findViewById(R.id.result_challenge_infodraw_textview);
        // At most one hint is set, the first check taking priority; if neither check passes, the
        // hint view keeps the visibility the layout gives it.
        if (z.a(playerStats, vsScore)) {
            infoDrawTextView.setText(getString(R.string.infodraw));
            infoDrawTextView.setVisibility(View.VISIBLE);
        } else if (z.b(playerStats, vsScore)) {
            infoDrawTextView.setText(getString(R.string.winByWrong));
            infoDrawTextView.setVisibility(View.VISIBLE);
        }

        View divisionVariationLinearLayout = findViewById(R.id.result_pubchallenge_finished_variacionpsr_linearlayout);
        divisionVariationLinearLayout.setVisibility(View.VISIBLE);

        TextView divisionVariationTextView = findViewById(R.id.result_pubchallenge_finished_variacionpsr_textview);
        if (xp >= 2) {
            divisionVariationTextView.setTextColor(ContextCompat.getColor(this, R.color.greenLight));
        } else if (xp <= 0) {
            divisionVariationTextView.setTextColor(ContextCompat.getColor(this, R.color.redLight));
        }else{
            divisionVariationTextView.setTextColor(ContextCompat.getColor(this, R.color.yellow_crown));
        }

        if (xp > 0) {
            divisionVariationTextView.setText("+" + xp);
        } else {
            divisionVariationTextView.setText(String.valueOf(xp));
        }

        TextView meScoreTextView = findViewById(R.id.result_reto_challenged_me_score_textview);
        meScoreTextView.setText(z.i(playerStats.streak));

        TextView mePlayerTextView = findViewById(R.id.result_reto_challenged_player_name_textview);
        mePlayerTextView.setText(UserSession.getInstance().getName());

        ImageView mePlayerImageView = findViewById(R.id.result_reto_challenged_player_avatar_imageview);
        z.a(this, mePlayerImageView, this);

        UserInfo userVs = this.challengeRound.getUser();

        // vsScore is "correct/wrong/time"; "-1" marks a missing value
        String correctVs = vsScore.split("/")[0];
        if (correctVs.equals("-1")) {
            correctVs = "-";
        }
        // Each part re-splits vsScore; a string with fewer than three parts throws
        // ArrayIndexOutOfBoundsException at these index reads.
        String wrongVs = vsScore.split("/")[1];
        if (wrongVs.equals("-1")) {
            wrongVs = "-";
        }
        // The time part goes through z.b before the -1 check, so the check applies to the returned
        // text, not the raw part.
        String timeVs = z.b(vsScore.split("/")[2]);
        if (timeVs.equals("-1")) {
            timeVs = "-";
        }

        TextView vsScoreTextView = findViewById(R.id.result_reto_challenged_vs_score_textview);
        vsScoreTextView.setText(correctVs);

        TextView vsPlayerTextView = findViewById(R.id.result_challenge_challenged_vs_name_textview);
        vsPlayerTextView.setText(userVs.getName());

        ImageView vsAvatarImageView = findViewById(R.id.result_reto_challenged_vs_avatar_imageview);
        z.a(this, userVs.getAge(), userVs.getAvatarUrl(), vsAvatarImageView, this);

        TextView meCorrectTextView = findViewById(R.id.result_reto_challenged_me_correct_textview);
        meCorrectTextView.setText(z.i(playerStats.points));

        RoundCornerProgressBar meCorrectProgressBar = findViewById(R.id.result_reto_challenged_me_correct_progressbar);
        meCorrectProgressBar.setMax(questionCount);
        // Only the player's bars call setReverse(true); the opponent's bars keep their default
        // setting.
        meCorrectProgressBar.setReverse(true);
        meCorrectProgressBar.setProgress(playerStats.points);

        TextView vsCorrectTextView = findViewById(R.id.result_reto_challenged_vs_correct_textview);
        vsCorrectTextView.setText(correctVs);

        RoundCornerProgressBar vsCorrectProgressBar = findViewById(R.id.result_reto_challenged_vs_correct_progressbar);
        vsCorrectProgressBar.setMax(questionCount);
        // A dash stands for a missing value, so the bar shows 0; any other part must parse as an
        // integer or parseInt throws NumberFormatException.
        if(correctVs.equals("-")){
            vsCorrectProgressBar.setProgress(0);
        }else{
            vsCorrectProgressBar.setProgress(Integer.parseInt(correctVs));
        }

        TextView meWrongTextView = findViewById(R.id.result_reto_challenged_me_wrong_textview);
        meWrongTextView.setText(z.i(playerStats.games));

        RoundCornerProgressBar meWrongProgressBar = findViewById(R.id.result_reto_challenged_me_wrong_progressbar);
        meWrongProgressBar.setMax(questionCount);
        meWrongProgressBar.setReverse(true);
        meWrongProgressBar.setProgress(playerStats.games);

        TextView vsWrongTextView = findViewById(R.id.result_reto_challenged_vs_wrong_textview);
        vsWrongTextView.setText(wrongVs);

        RoundCornerProgressBar vsWrongProgressBar = findViewById(R.id.result_reto_challenged_vs_wrong_progressbar);
        vsWrongProgressBar.setMax(questionCount);
        if(wrongVs.equals("-")){
            vsWrongProgressBar.setProgress(0);
        }else{
            vsWrongProgressBar.setProgress(Integer.parseInt(wrongVs));
        }

        TextView meTimeTextView = findViewById(R.id.result_reto_challenged_me_time_textview);
        meTimeTextView.setText("" + playerStats.getAverageTimeText() + " s");

        RoundCornerProgressBar meTimeProgressBar = findViewById(R.id.result_reto_challenged_me_time_progressbar);
        meTimeProgressBar.setMax(questionTime);
        meTimeProgressBar.setReverse(true);
        // Progress is the average time times 1000 against a max of questionTime, so questionTime
        // must be on that same scale; an average of 4.5 fills 4500 of it.
        meTimeProgressBar.setProgress(playerStats.getAverageTime() * 1000);

        TextView vsTimeTextView = findViewById(R.id.result_reto_challenged_vs_time_textview);
        vsTimeTextView.setText(timeVs + " s");

        RoundCornerProgressBar vsTimeProgressBar = findViewById(R.id.result_reto_challenged_vs_time_progressbar);
        vsTimeProgressBar.setMax(questionTime);
        if(timeVs.equals("-")){
            vsTimeProgressBar.setProgress(0);
        }else{
            // Uses the same scale as the player's time bar: a time part of "6.2" gives a progress
            // of about 6200.
            vsTimeProgressBar.setProgress(Float.parseFloat(timeVs) * 1000);
        }
    }

    /**
     * Holds the elapsedRealtime of the last accepted click; it starts at 0, so the first click is
     * accepted once the device has been up longer than 300 ms.
     */
    public long mLastClickTime = 0;

    public void onClickView(View view) {
        // mis-clicking prevention, using threshold of 300 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 300L) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        int id = view.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_pubchallenge_finish);

        showBanner(getString(R.string.banner_league_interstitial), true);

        // The intent is read and the result view tracked only on a fresh start; after recreation
        // the values come from the bundle and the view is not tracked again.
        if (savedInstanceState == null) {
            Analytics.getInstance().trackResultView();
            this.result = getIntent().getIntExtra("w", 0);
            this.vsScore = getIntent().getStringExtra("vsScore");
            this.challengeRound = getIntent().getParcelableExtra("gameInfo");
            this.questionCount = getIntent().getIntExtra("numQ", 0);
            this.playerStats = getIntent().getParcelableExtra("statsPlayer");
            this.questionTime = getIntent().getIntExtra("qt", 0);
        } else {
            this.result = savedInstanceState.getInt("w");
            this.vsScore = savedInstanceState.getString("vsScore");
            this.challengeRound = savedInstanceState.getParcelable("gameInfo");
            this.questionCount = savedInstanceState.getInt("numQ");
            this.playerStats = savedInstanceState.getParcelable("statsPlayer");
            this.questionTime = savedInstanceState.getInt("qt");
        }

        // questionCount is 0 when the extra or bundle key is absent; such a launch closes at once
        // and never registers the layout listener.
        if (questionCount == 0) {
            this.finish();
            return;
        }

        this.waitForLayout();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("gameInfo", challengeRound);
        outState.putInt("numQ", questionCount);
        outState.putParcelable("statsPlayer", playerStats);
        outState.putInt("w", result);
        outState.putString("vsScore", vsScore);
        outState.putInt("qt", questionTime);
        // These keys mirror the ones onCreate reads on restore; renaming one side alone would
        // leave that field at 0 or null after recreation.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResponse(ApiResponse response, Map<String, Object> args, int requestId) {

    }
}
