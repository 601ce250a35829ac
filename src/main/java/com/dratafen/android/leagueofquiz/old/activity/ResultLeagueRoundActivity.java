/*
 * Shows the result of one league round. It reads a LeagueResultGame, the tournament name, the
 * question time limit, the winner and the round number from the intent, or from saved state after
 * recreation, and closes at once if no result is present. init waits for the first layout pass,
 * then fills the header, both players' names, avatars and scores, and adds an inflated stats panel
 * of mirrored progress bars. Each player's stats come from a "/"-separated string holding correct
 * answers, wrong answers and time.
 */
package com.dratafen.android.leagueofquiz.old.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.click2.AppUtils;
import app.ui.base.SessionActivity;

import com.dratafen.android.leagueofquiz.R;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueResultGame;
import com.dratafen.android.leagueofquiz.old.manager.GameConfig;

public class ResultLeagueRoundActivity extends SessionActivity {

    // ===========================================================
    // VARIABLES
    // ===========================================================

    public LeagueResultGame gameResult;
    /**
     * All of these are written to outState and read back, so recreation rebuilds the same screen.
     */
    public String tournamentName;
    public int timeLimit, winner, round;

    // ===========================================================
    // PUBLIC METHODS
    // ===========================================================

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_pubround);

        // Restore state
        if (savedInstanceState == null) {
            gameResult = getIntent().getParcelableExtra("r");
            tournamentName = getIntent().getStringExtra("tName");
            // Without the "qt" extra, the time limit falls back to GameConfig's timeout and the
            // round falls back to 1.
            timeLimit = getIntent().getIntExtra("qt", GameConfig.getInstance().getTimeout(false));
            winner = getIntent().getIntExtra("winner", 0);
            round = getIntent().getIntExtra("round", 1);
        } else {
            gameResult = savedInstanceState.getParcelable("r");
            tournamentName = savedInstanceState.getString("tName");
            // The saved-state branch passes no defaults, so a missing key reads as 0 through
            // Bundle.getInt.
            timeLimit = savedInstanceState.getInt("qt");
            winner = savedInstanceState.getInt("winner");
            round = savedInstanceState.getInt("round");
        }

        // Check game result
        if (gameResult == null) {
            // Returns before init, because every view update in init reads gameResult.
            finish();
            return;
        }

        // Init
        init();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("r", gameResult);
        outState.putString("tName", tournamentName);
        outState.putInt("qt", timeLimit);
        outState.putInt("winner", winner);
        outState.putInt("round", round);
        super.onSaveInstanceState(outState);
    }

    // ===========================================================
    // HELPER METHODS
    // ===========================================================

    public final void init() {
        // Wait for this view to have found the width
        findViewById(R.id.result_pubround_tournamentname_textview)
                .getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Runs on a global layout pass, once the views have been measured, and
                    // unregisters itself at the end so the panel is built once.
                    @Override
                    public void onGlobalLayout() {

                        // Set round
                        ((TextView)findViewById(R.id.result_pubround_resultround_textview)).setText(getString(R.string.jornadaN, round));

                        // Hide draw info
                        findViewById(R.id.result_pubround_infodraw_textview).setVisibility(View.GONE);

                        // Tournament data
                        ((TextView)findViewById(R.id.result_pubround_tournamentname_textview)).setText(tournamentName);

                        // Player data
                        ((TextView)findViewById(R.id.result_pubround_me_name_textview)).setText(gameResult.player1.getName());
                        ((TextView)findViewById(R.id.result_pubround_vs_name_textview)).setText(gameResult.player2.getName());

                        AppUtils.loadUserAvatar(ResultLeagueRoundActivity.this, gameResult.player1, (ImageView) findViewById(R.id.result_pubround_me_avatar_imageview),
                                ResultLeagueRoundActivity.this);
                        AppUtils.loadUserAvatar(ResultLeagueRoundActivity.this, gameResult.player2, (ImageView) findViewById(R.id.result_pubround_vs_avatar_imageview),
                                ResultLeagueRoundActivity.this);

                        // The player's string must hold at least three "/"-separated fields. For
                        // "5/3/12.4", index 0 gives 5 correct, 1 gives 3 wrong and 2 gives a time
                        // of 12.4.
                        String correct = gameResult.getPlayer1Name().split("/")[0];
                        // "-1" marks a value that is absent and is shown as "-". The same rule
                        // applies to every field below.
                        correct = correct.equals("-1") ? "-" : correct;
                        String enemyCorrect = gameResult.getPlayer2Name().split("/")[0];
                        enemyCorrect = enemyCorrect.equals("-1") ? "-" : enemyCorrect;
                        ((TextView)findViewById(R.id.result_pubround_me_score_textview)).setText(correct);
                        ((TextView)findViewById(R.id.result_pubround_vs_score_textview)).setText(enemyCorrect);

                        // ------------------------- Game status -------------------------

                        LinearLayout mainLayout = findViewById(R.id.result_pubround_container_linearlayout);

                        // Add game stats
                        View gameStatusLayout = getLayoutInflater().inflate(R.layout.include_pubround_gamestatus, null);
                        // Game string
                        ((TextView) gameStatusLayout.findViewById(R.id.include_pubround_game_textview)).setText(getString(R.string.stats));
                        // Hide game result
                        gameStatusLayout.findViewById(R.id.include_pubround_gameresult_textview).setVisibility(View.GONE);

                        String wrong = gameResult.getPlayer1Name().split("/")[1];
                        wrong = wrong.equals("-1") ? "-" : wrong;
                        // The time is normalized before the "-1" check, so that check sees the
                        // normalized text.
                        String time = gameResult.getPlayer1Name().split("/")[2];
                        time = AppUtils.normalizeDecimal(time);
                        time = time.equals("-1") ? "-" : time;
                        String enemyWrong = gameResult.getPlayer2Name().split("/")[1];
                        enemyWrong = enemyWrong.equals("-1") ? "-" : enemyWrong;
                        String enemyTime = gameResult.getPlayer2Name().split("/")[2];
                        enemyTime = AppUtils.normalizeDecimal(enemyTime);
                        enemyTime = enemyTime.equals("-1") ? "-" : enemyTime;

                        ((TextView) gameStatusLayout.findViewById(R.id.pubround_gamestatus_me_correct_textview)).setText(correct);
                        RoundCornerProgressBar myCorrectBar = gameStatusLayout.findViewById(R.id.pubround_gamestatus_me_correct_progressbar);
                        // Correct and wrong counts share a fixed scale of 8.
                        myCorrectBar.setMax(8.0F);
                        // The current player's bars are reversed and the opponent's are not, so
                        // each pair grows outward from the centre as a mirror.
                        myCorrectBar.setReverse(true);
                        // A "-" placeholder is passed to parseIntOrDefault with 0 as the fallback
                        // value.
                        myCorrectBar.setProgress(AppUtils.parseIntOrDefault(0, correct));
                        ((TextView) gameStatusLayout.findViewById(R.id.pubround_gamestatus_vs_correct_textview)).setText(enemyCorrect);
                        RoundCornerProgressBar enemyCorrectBar = gameStatusLayout.findViewById(R.id.pubround_gamestatus_vs_correct_progressbar);
                        enemyCorrectBar.setMax(8.0F);
                        enemyCorrectBar.setReverse(false);
                        enemyCorrectBar.setProgress(AppUtils.parseIntOrDefault(0, enemyCorrect));

                        ((TextView) gameStatusLayout.findViewById(R.id.pubround_gamestatus_me_wrong_textview)).setText(wrong);
                        RoundCornerProgressBar myWrongBar = gameStatusLayout.findViewById(R.id.pubround_gamestatus_me_wrong_progressbar);
                        myWrongBar.setMax(8.0F);
                        myWrongBar.setReverse(true);
                        myWrongBar.setProgress(AppUtils.parseIntOrDefault(0, wrong));
                        ((TextView) gameStatusLayout.findViewById(R.id.pubround_gamestatus_vs_wrong_textview)).setText(enemyWrong);
                        RoundCornerProgressBar enemyWrongBar = gameStatusLayout.findViewById(R.id.pubround_gamestatus_vs_wrong_progressbar);
                        enemyWrongBar.setMax(8.0F);
                        enemyWrongBar.setReverse(false);
                        enemyWrongBar.setProgress(AppUtils.parseIntOrDefault(0, enemyWrong));

                        ((TextView) gameStatusLayout.findViewById(R.id.pubround_gamestatus_me_time_textview)).setText(time + " s");
                        RoundCornerProgressBar meTimeBar = gameStatusLayout.findViewById(R.id.pubround_gamestatus_me_time_progressbar);
                        meTimeBar.setMax(timeLimit);
                        meTimeBar.setReverse(true);
                        // Seconds are multiplied by 1000 to match timeLimit's scale: 12.4 s gives
                        // a progress of 12400 against timeLimit.
                        meTimeBar.setProgress(AppUtils.parseFloatSafe(time) * 1000);
                        ((TextView) gameStatusLayout.findViewById(R.id.pubround_gamestatus_vs_time_textview)).setText(enemyTime + " s");
                        RoundCornerProgressBar vsTimeBar = gameStatusLayout.findViewById(R.id.pubround_gamestatus_vs_time_progressbar);
                        vsTimeBar.setMax(timeLimit);
                        vsTimeBar.setReverse(false);
                        vsTimeBar.setProgress(AppUtils.parseFloatSafe(enemyTime) * 1000);

                        // Added before the listener is removed. Because onGlobalLayout fires on
                        // every layout pass, leaving the listener registered would add another
                        // stats panel each time.
                        mainLayout.addView(gameStatusLayout);

                        // Remove on global layout listener
                        findViewById(R.id.result_pubround_tournamentname_textview)
                                .getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }
}
