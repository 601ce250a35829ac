/*
 * Shows a player's results for a pub challenge round: the tournament name, both players' names and
 * avatars, one status row per round, and the player's own correct, wrong and time bars. On a fresh
 * start onCreate takes the round, the StatsPlayer, the question count and the question time from
 * the launching intent; after recreation it takes them from the bundle saved by
 * onSaveInstanceState. It closes at once when the question count is zero. Otherwise waitForLayout
 * registers a one-shot layout listener on the time bar, and that listener calls showResults to
 * fill every view in one pass.
 */
package com.dratafen.android.leagueofquiz.ui.game.challenge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.custom.view.CircularImageView;
import com.dratafen.android.leagueofquiz.custom.view.roundcornerprogressbar.IconRoundCornerProgressBar;
import com.dratafen.android.leagueofquiz.data.databluzz.StatsPlayer;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.pubtournament.PubChallengeRound;

import quiz.app.core.common.data.Avatars;
import quiz.app.core.common.data.api.ApiResponse;
import quiz.app.core.common.managers.Analytics;
import quiz.app.core.common.managers.UserSession;
import quiz.app.core.common.ui.base.activity.BaseQuizActivity;

import java.util.Map;

public class ResultPubChallengeActivity extends BaseQuizActivity {
    /**
     * questionCount is the max of the correct and wrong bars; questionTime is the max of the time
     * bar and must be on the same scale as the average time times 1000.
     */
    public int questionCount, questionTime;
    public PubChallengeRound challengeRound;
    public StatsPlayer playerStats;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    // Fills in the results once the progress bars have been laid out
    public void waitForLayout() {
        final View progressBar = findViewById(R.id.result_reto_challenger_time_progressbar);
        ViewTreeObserver viewTreeObserver = progressBar.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                showResults();
                final ViewTreeObserver viewTreeObserver = progressBar.getViewTreeObserver();
                // Removal matters here because each run of showResults appends new round rows, so
                // a second call would duplicate the whole round list.
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void showResults() {
        TextView torneoTextView = findViewById(R.id.result_reto_challenger_tournament_textview);
        torneoTextView.setText(challengeRound.getDisplayName(this));

        TextView correctTextView = findViewById(R.id.result_reto_challenger_score_textview);
        correctTextView.setText(String.valueOf(playerStats.streak));

        TextView playerTextView = findViewById(R.id.result_reto_challenger_player_nombre_textview);
        playerTextView.setText(UserSession.getInstance().getName());

        CircularImageView playerImageView = findViewById(R.id.result_reto_challenger_player_avatar_imageview);
        // The player's avatar is a bundled drawable picked by the session's avatar index, which
        // must lie within Avatars.avatars or the lookup throws ArrayIndexOutOfBoundsException.
        playerImageView.setImageDrawable(ContextCompat.getDrawable(this, Avatars.avatars[UserSession.getInstance().getAvatarIndex()]));

        UserInfo userVs = this.challengeRound.getUser();

        TextView vsPlayerTextView = findViewById(R.id.result_reto_challenger_vs_nombre_textview);
        vsPlayerTextView.setText(userVs.getName());

        ImageView vsAvatarImageView = findViewById(R.id.result_reto_challenger_vs_avatar_imageview);
        z.a(this, userVs.getAge(), userVs.getAvatarUrl(), vsAvatarImageView, this);

        LinearLayout divisionLinearLayout = findViewById(R.id.result_pubchallenge_finish_round_linearlayout);
        LayoutInflater linflater = getLayoutInflater();
        // rondaId is the 1-based label of each row, counted in the order getRoundIds returns,
        // while roundId feeds the status slots; three round ids give rows labelled 1, 2 and 3.
        int rondaId = 1;

        for (Integer roundId : this.challengeRound.getRoundIds()) {
            // Each row is inflated with no parent and then appended to the container; an empty id
            // list adds no rows.
            View rowViewDivision = linflater.inflate(R.layout.include_pubchallenge_round_status, null);
            TextView rondaTextView = rowViewDivision.findViewById(R.id.pubchallenge_round_status_round_textview);
            rondaTextView.setText(getString(R.string.round_n, rondaId));

            CircularImageView status1ImageView = rowViewDivision.findViewById(R.id.pubchallenge_round_status_status1_imageview);
            // Slots 1 and 2 of a row each take a circle colour and a text from z calls given the
            // same round id and that slot's number.
            status1ImageView.setCircleBackgroundColor(z.a(this, roundId, 1));

            TextView status1TextView = rowViewDivision.findViewById(R.id.pubchallenge_round_status_status1_textview);
            status1TextView.setText(z.b(this, roundId, 1));

            CircularImageView status2ImageView = rowViewDivision.findViewById(R.id.pubchallenge_round_status_status2_imageview);
            status2ImageView.setCircleBackgroundColor(z.a(this, roundId, 2));

            TextView status2TextView = rowViewDivision.findViewById(R.id.pubchallenge_round_status_status2_textview);
            status2TextView.setText(z.b(this, roundId, 2));

            divisionLinearLayout.addView(rowViewDivision);
            rondaId++;
        }

        TextView correctTextView2 = findViewById(R.id.result_reto_challenger_correct_textview);
        correctTextView2.setText("" + playerStats.points);

        IconRoundCornerProgressBar correctProgressBar = findViewById(R.id.result_reto_challenger_correct_progressbar);
        correctProgressBar.setMax(questionCount);
        // Unlike the league result screen, none of these bars calls setReverse.
        correctProgressBar.setProgress(playerStats.points);

        TextView wrongTextView = findViewById(R.id.result_reto_challenger_wrong_textview);
        wrongTextView.setText("" + playerStats.games);

        IconRoundCornerProgressBar wrongProgressBar = findViewById(R.id.result_reto_challenger_wrong_progressbar);
        wrongProgressBar.setMax(questionCount);
        wrongProgressBar.setProgress(playerStats.games);

        TextView timeTextView = findViewById(R.id.result_reto_challenger_time_textview);
        timeTextView.setText("" + playerStats.getAverageTimeText() + " s");

        IconRoundCornerProgressBar timeProgressBar = findViewById(R.id.result_reto_challenger_time_progressbar);
        timeProgressBar.setMax(questionTime);
        // Progress is the average time times 1000 against questionTime; an average of 4.5 gives
        // 4500.
        timeProgressBar.setProgress(playerStats.getAverageTime() * 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_pubchallenge);

        showBanner(getString(R.string.banner_challenger_interstitial), false);

        // The intent is read and the pub result view tracked only on a fresh start; a recreated
        // activity restores from the bundle without tracking again.
        if (savedInstanceState == null) {
            Analytics.getInstance().trackPubResultView();
            this.challengeRound = getIntent().getParcelableExtra("gameInfo");
            this.questionCount = getIntent().getIntExtra("numQ", 0);
            this.playerStats = getIntent().getParcelableExtra("statsPlayer");
            this.questionTime = getIntent().getIntExtra("qt", 0);
        } else {
            this.challengeRound = savedInstanceState.getParcelable("gameInfo");
            this.questionCount = savedInstanceState.getInt("numQ");
            this.playerStats = savedInstanceState.getParcelable("statsPlayer");
            this.questionTime = savedInstanceState.getInt("qt");
        }

        // A missing question count reads as 0, which closes the screen before the layout listener
        // is registered.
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
        outState.putInt("qt", questionTime);
        // These keys mirror the ones onCreate reads on restore; changing one side alone leaves
        // that field at 0 or null after recreation.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResponse(ApiResponse response, Map<String, Object> args, int requestId) {

    }
}
