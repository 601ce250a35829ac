/*
 * Shows the outcome of one league round between two players. onCreate reads the result, tournament
 * name, question count, winner and round from the intent or saved state, and closes at once when
 * no result is present. Otherwise it waits for the first layout pass and then calls populateViews.
 * Each player's stats come as a slash-separated string read as correct, wrong and average time,
 * where -1 shows as a dash. populateViews writes names, avatars and scores, and inflates one stats
 * block whose bars compare the two players.
 */
package com.dratafen.android.leagueofquiz.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.custom.view.roundcornerprogressbar.RoundCornerProgressBar;
import com.dratafen.android.leagueofquiz.data.databluzz.league.LeagueResultGame;

import d.b.a.a.i.Analytics;
import d.b.a.a.k.b.a.LeagueBaseActivity;

public class ResultLeagueRoundActivity extends LeagueBaseActivity {

    /**
     * Parcelable round result; every view in populateViews is derived from it, so onCreate refuses
     * to continue without it.
     */
    public LeagueResultGame leagueResult;
    public String tournamentName;
    /**
     * Taken from the "qt" extra, defaulting to Analytics' question time; used as the max of both
     * time bars.
     */
    public int questionCount;
    public int winner;
    /**
     * Round number shown in the title string; defaults to 1 when the extra is missing.
     */
    public int round;

    /**
     * Defers populateViews until the tournament-name view has been laid out. The listener removes
     * itself after the first call, so later layout passes do not add a second stats block.
     */
    public void onLayoutReady() {

        final View nameView = findViewById(R.id.result_pubround_tournamentname_textview);

        nameView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                populateViews();
                nameView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        });

    }

    public void populateViews() {

        ((TextView) findViewById(R.id.result_pubround_resultround_textview)).setText(getString(R.string.jornadaN, round));

        // The draw-info text is always hidden on this screen.
        findViewById(R.id.result_pubround_infodraw_textview).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.result_pubround_tournamentname_textview)).setText(tournamentName);

        ((TextView) findViewById(R.id.result_pubround_me_name_textview)).setText(leagueResult.getFirstPlayer().getName());
        ((TextView) findViewById(R.id.result_pubround_vs_name_textview)).setText(leagueResult.getSecondPlayer().getName());

        z.a(ResultLeagueRoundActivity.this,leagueResult.getFirstPlayer(), (ImageView) findViewById(R.id.result_pubround_me_avatar_imageview), this);
        z.a(ResultLeagueRoundActivity.this,leagueResult.getSecondPlayer(), (ImageView) findViewById(R.id.result_pubround_vs_avatar_imageview), this);

        // The first slash-separated field is the correct-answer count, so "5/3/2.4" yields "5". A
        // "-1" becomes "-".
        String correctAnswers = leagueResult.getFirstName().split("/")[0];

        if (correctAnswers.equals("-1")) {
            correctAnswers = "-";
        }

        String vsCorrectAnswers = leagueResult.getSecondName().split("/")[0];

        if (vsCorrectAnswers.equals("-1")) {
            vsCorrectAnswers = "-";
        }

        ((TextView) findViewById(R.id.result_pubround_me_score_textview)).setText(correctAnswers);
        ((TextView) findViewById(R.id.result_pubround_vs_score_textview)).setText(vsCorrectAnswers);

        // ===== MOSTRAR RESULTADOS DE CADA JUGADOR
        // Añadir estadísticas
        final LinearLayout gameStatus = (LinearLayout) findViewById(R.id.result_pubround_container_linearlayout);
        // Inflated without a parent and attached to the container at the end of this method.
        final View statsView = getLayoutInflater().inflate(R.layout.include_pubround_gamestatus, null);
        ((TextView) statsView.findViewById(R.id.include_pubround_game_textview)).setText(getString(R.string.stats));
        statsView.findViewById(R.id.include_pubround_gameresult_textview).setVisibility(View.GONE);

        // Fields 1 and 2 of the same strings hold the wrong answers and the average time, each
        // with the same "-1" to "-" rule.
        String wrongAnswers = leagueResult.getFirstName().split("/")[1];

        if (wrongAnswers.equals("-1")) {
            wrongAnswers = "-";
        }

        String firstAverage = leagueResult.getFirstName().split("/")[2];
        firstAverage = z.b(firstAverage);

        if (firstAverage.equals("-1")) {
            firstAverage = "-";
        }

        String vsWrongAnswers = leagueResult.getSecondName().split("/")[1];

        if (vsWrongAnswers.equals("-1")) {
            vsWrongAnswers = "-";
        }

        String secondAverage = leagueResult.getSecondName().split("/")[2];
        secondAverage = z.b(secondAverage);

        if (secondAverage.equals("-1")) {
            secondAverage = "-";
        }

        // Me
        ((TextView) statsView.findViewById(R.id.pubround_gamestatus_me_correct_textview)).setText(correctAnswers);
        // Correct and wrong bars have a max of 8. The player's bars are reversed and the
        // opponent's are not, so the two sides mirror each other.
        RoundCornerProgressBar progressBar = (RoundCornerProgressBar) statsView.findViewById(R.id.pubround_gamestatus_me_correct_progressbar);
        progressBar.setMax(8.0F);
        progressBar.setReverse(true);
        progressBar.setProgress(z.a(correctAnswers, 0));

        // VS
        ((TextView) statsView.findViewById(R.id.pubround_gamestatus_vs_correct_textview)).setText(vsCorrectAnswers);
        progressBar = (RoundCornerProgressBar) statsView.findViewById(R.id.pubround_gamestatus_vs_correct_progressbar);
        progressBar.setMax(8.0F);
        progressBar.setReverse(false);
        progressBar.setProgress(z.a(vsCorrectAnswers, 0));


        ((TextView) statsView.findViewById(R.id.pubround_gamestatus_me_wrong_textview)).setText(wrongAnswers);
        progressBar = (RoundCornerProgressBar) statsView.findViewById(R.id.pubround_gamestatus_me_wrong_progressbar);
        progressBar.setMax(8.0F);
        progressBar.setReverse(true);
        progressBar.setProgress(z.a(wrongAnswers, 0));

        ((TextView) statsView.findViewById(R.id.pubround_gamestatus_vs_wrong_textview)).setText(vsWrongAnswers);
        progressBar = (RoundCornerProgressBar) statsView.findViewById(R.id.pubround_gamestatus_vs_wrong_progressbar);
        progressBar.setMax(8.0F);
        progressBar.setReverse(false);
        progressBar.setProgress(z.a(vsWrongAnswers, 0));


        // Me
        ((TextView) statsView.findViewById(R.id.pubround_gamestatus_me_time_textview)).setText(firstAverage + " s");
        progressBar = (RoundCornerProgressBar) statsView.findViewById(R.id.pubround_gamestatus_me_time_progressbar);
        progressBar.setMax(questionCount);
        progressBar.setReverse(true);
        progressBar.setProgress(z.a(firstAverage, 0f) * 1000);

        // VS
        ((TextView) statsView.findViewById(R.id.pubround_gamestatus_vs_time_textview)).setText(secondAverage + " s");
        progressBar = (RoundCornerProgressBar) statsView.findViewById(R.id.pubround_gamestatus_vs_time_progressbar);
        progressBar.setMax(questionCount);
        progressBar.setReverse(false);
        progressBar.setProgress(z.a(secondAverage, 0f) * 1000);

        // Added once per call; the one-shot layout listener keeps it from being added twice.
        gameStatus.addView(statsView);

    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_pubround);

        // Intent extras supply defaults on first launch. The saved bundle, written by
        // onSaveInstanceState under the same keys, is used after recreation.
        if (savedInstanceState == null) {
            leagueResult = getIntent().getParcelableExtra("r");
            tournamentName = getIntent().getStringExtra("tName");
            questionCount = getIntent().getIntExtra("qt", Analytics.getInstance().getQuestionTime(false));
            winner = getIntent().getIntExtra("winner", 0);
            round = getIntent().getIntExtra("round", 1);
        } else {
            leagueResult = savedInstanceState.getParcelable("r");
            tournamentName = savedInstanceState.getString("tName");
            questionCount = savedInstanceState.getInt("qt");
            winner = savedInstanceState.getInt("winner");
            round = savedInstanceState.getInt("round");
        }

        // Returns before onLayoutReady, so populateViews never runs with a null result.
        if (leagueResult == null) {
            finish();
            return;
        }

        onLayoutReady();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores each field under the key onCreate reads back after recreation.
        outState.putParcelable("r", leagueResult);
        outState.putString("tName", tournamentName);
        outState.putInt("qt", questionCount);
        outState.putInt("winner", winner);
        outState.putInt("round", round);
        super.onSaveInstanceState(outState);
    }


}
