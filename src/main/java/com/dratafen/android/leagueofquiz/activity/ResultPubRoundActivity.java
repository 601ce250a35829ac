/*
 * Shows the outcome of one pub tournament round against a single opponent. It fills in both
 * players' names, avatars and scores, a round verdict, and one inflated row per game with correct,
 * wrong and time figures for each side. The round result, tournament name and question count
 * arrive as intent extras under the keys "r", "tName" and "qt". onSaveInstanceState writes them
 * back under the same keys, so a recreated activity reads them from the bundle instead. Filling
 * the views waits for the first global layout, and the screen closes at once when no round result
 * is available.
 */
package com.dratafen.android.leagueofquiz.activity;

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
import com.dratafen.android.leagueofquiz.custom.view.roundcornerprogressbar.RoundCornerProgressBar;
import com.dratafen.android.leagueofquiz.data.databluzz.ResultChallenge;
import com.dratafen.android.leagueofquiz.data.databluzz.pubtournament.PubResultRound;

import quiz.league.app.core.session.UserSession;
import quiz.league.app.core.ui.common.base.LeagueBaseActivity;

public class ResultPubRoundActivity extends LeagueBaseActivity {

    /**
     * Round being shown; populateViews dereferences it throughout, which is why onCreate finishes
     * before any layout work when it is null.
     */
    public PubResultRound roundResult;
    public String tournamentName;
    /**
     * Used only as the maximum of the two per-game time bars; it is 0 when the launching intent
     * carries no "qt" extra.
     */
    public int questionCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_pubround);

        // A null bundle means a fresh launch, so values come from the intent; after recreation
        // they come from the bundle filled by onSaveInstanceState.
        if (savedInstanceState == null) {
            roundResult = getIntent().getParcelableExtra("r");
            tournamentName = getIntent().getStringExtra("tName");
            questionCount = getIntent().getIntExtra("qt", 0);
        } else {
            roundResult = savedInstanceState.getParcelable("r");
            tournamentName = savedInstanceState.getString("tName");
            questionCount = savedInstanceState.getInt("qt");
        }

        // Returning here keeps runAfterFirstLayout from registering its listener, so populateViews
        // never runs against a null round.
        if (roundResult == null) {
            finish();
            return;
        }

        runAfterFirstLayout();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match the ones read in onCreate; a missing "r" on recreation would make the
        // screen close itself.
        outState.putParcelable("r", roundResult);
        outState.putString("tName", tournamentName);
        outState.putInt("qt", questionCount);
        super.onSaveInstanceState(outState);
    }

    /**
     * Registers a one-shot layout listener on the tournament name view and fills the screen from
     * inside it. Removing the listener after the first call matters because populateViews appends
     * game rows to the container each time it runs. A listener left in place would add another
     * full set of rows on every later layout pass.
     */
    public void runAfterFirstLayout() {
        final View nameView = findViewById(R.id.result_pubround_tournamentname_textview);
        ViewTreeObserver vto = nameView.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                populateViews();

                ViewTreeObserver obs = nameView.getViewTreeObserver();
                obs.removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void populateViews() {
        // A draw needs the max score to equal the opponent's score and a non-zero round score.
        // With max 2, opponent 2 and score 1 this is true; the same scores with a round score of 0
        // give false.
        boolean isDraw = roundResult.getMaxScore() == roundResult.getOpponentScore() && roundResult.getScore() != 0;
        TextView infoDrawTextView = findViewById(R.id.result_pubround_infodraw_textview);
        if (isDraw) {
            infoDrawTextView.setVisibility(View.VISIBLE);
            int totalCorrectsMe, totalCorrectsOpponent, totalWrongMe, totalWrongOpponent;
            float totalTimeMe, totalTimeOpponent;
            totalCorrectsMe = totalCorrectsOpponent = totalWrongMe = totalWrongOpponent = 0;
            totalTimeMe = totalTimeOpponent = 0;

            // Summed over every game to decide whether the draw text is set. Each name field holds
            // three slash-separated parts (corrects, wrongs, time), and a field with fewer than
            // three parts would throw on the index.
            if (roundResult.getResults() != null) {
                for (ResultChallenge rc : roundResult.getResults()) {
                    // Entries without my part are skipped entirely, while a missing opponent part
                    // is replaced by the -1/-1/-1 placeholder so the split still yields three
                    // pieces.
                    if (rc.getMyName() == null) {
                        continue;
                    }
                    String opName = rc.getOpponentName() != null ? rc.getOpponentName() : "-1/-1/-1";
                    String correctsMe = rc.getMyName().split("/")[0];
                    String wrongMe = rc.getMyName().split("/")[1];
                    String timeMe = z.b(rc.getMyName().split("/")[2]);
                    String correctsOp = opName.split("/")[0];
                    String wrongOp = opName.split("/")[1];
                    String timeOp = z.b(opName.split("/")[2]);

                    // Math.max keeps any negative value from lowering a total, so placeholder or
                    // negative parts add nothing to the sums.
                    totalCorrectsMe += Math.max(0, z.a(correctsMe, 0));
                    totalCorrectsOpponent += Math.max(0, z.a(correctsOp, 0));
                    totalWrongMe += Math.max(0, z.a(wrongMe, 0));
                    totalWrongOpponent += Math.max(0, z.a(wrongOp, 0));
                    totalTimeMe += Math.max(0.0F, z.a(timeMe, 0.0F));
                    totalTimeOpponent += Math.max(0.0F, z.a(timeOp, 0.0F));
                }
            }

            // The draw text is set only when corrects, wrongs and times all match. Otherwise the
            // view stays visible with whatever text the layout gave it.
            boolean isFullDraw = totalCorrectsMe == totalCorrectsOpponent && totalWrongMe == totalWrongOpponent && totalTimeMe == totalTimeOpponent;
            if (isFullDraw) {
                String draw = getString(R.string.infodraw_round);
                infoDrawTextView.setText(draw);

            }
        } else {
            infoDrawTextView.setVisibility(View.GONE);
        }

        // Tournament Name
        TextView tournamentNameTextView = findViewById(R.id.result_pubround_tournamentname_textview);
        tournamentNameTextView.setText(tournamentName);

        // My Name
        TextView myNameTextView = findViewById(R.id.result_pubround_me_name_textview);
        myNameTextView.setText(UserSession.getInstance().getUserName());

        // Opponent Name
        TextView opponentNameTextView = findViewById(R.id.result_pubround_vs_name_textview);
        opponentNameTextView.setText(roundResult.getUser().getName());

        // My Avatar
        ImageView myAvatar = findViewById(R.id.result_pubround_me_avatar_imageview);
        z.a(this, myAvatar, this);

        // Opponent Avatar
        ImageView opponentAvatar = findViewById(R.id.result_pubround_vs_avatar_imageview);
        z.a(this, roundResult.getUser(), opponentAvatar, this);

        // My Score
        TextView myScoreTextView = findViewById(R.id.result_pubround_me_score_textview);
        myScoreTextView.setText(String.valueOf(roundResult.getMaxScore()));

        // Opponent Score
        TextView opponentScoreTextView = findViewById(R.id.result_pubround_vs_score_textview);
        opponentScoreTextView.setText(String.valueOf(roundResult.getOpponentScore()));

        // Round Result
        TextView resultRoundTextView = findViewById(R.id.result_pubround_resultround_textview);
        // Round verdict: 1 shows won, -1 shows lost, and any other value, such as 0, shows the
        // in-play text.
        int result = roundResult.getScore();
        switch (result) {
            case 1:
                resultRoundTextView.setText(getString(R.string.roundWon));
                break;
            case -1:
                resultRoundTextView.setText(getString(R.string.roundLost));
                break;
            default:
                resultRoundTextView.setText(getString(R.string.enJuego));
                break;
        }

        // Result "X" Games Status
        if (roundResult.getResults() != null) {
            LinearLayout container = findViewById(R.id.result_pubround_container_linearlayout);
            LayoutInflater mInflater = getLayoutInflater();
            // Game labels count from 1, so the third entry is labelled with the game string
            // followed by 3.
            int numGame = 1;
            for (ResultChallenge gs : roundResult.getResults()) {
                // Inflated with no parent, so the row root's layout attributes from XML are not
                // applied; addView below attaches the row to the container.
                View gameStatus = mInflater.inflate(R.layout.include_pubround_gamestatus, null);
                TextView gameTextView = gameStatus.findViewById(R.id.include_pubround_game_textview);
                gameTextView.setText(getString(R.string.game) + " " + numGame);
                TextView gameResultTextView = gameStatus.findViewById(R.id.include_pubround_gameresult_textview);

                // Per-game status: 1 shows a win in dark green, -1 a loss in dark red, -2 a draw
                // in yellow, and any other value pending in grey.
                switch (gs.getResult()) {
                    case 1:
                        gameResultTextView.setText(getString(R.string.statusRound_win));
                        gameResultTextView.setTextColor(ContextCompat.getColor(this, R.color.greenDark));
                        break;
                    case -1:
                        gameResultTextView.setText(getString(R.string.statusRound_lost));
                        gameResultTextView.setTextColor(ContextCompat.getColor(this, R.color.redDark));
                        break;
                    case -2:
                        gameResultTextView.setText(getString(R.string.statusRound_drawn));
                        gameResultTextView.setTextColor(ContextCompat.getColor(this, R.color.yellow_crown));
                        break;
                    default:
                        gameResultTextView.setText(getString(R.string.statusRound_pending));
                        gameResultTextView.setTextColor(ContextCompat.getColor(this, R.color.medium2_grey));
                        break;
                }

                // Missing parts are written back onto the entry itself as -1/-1/-1, so the result
                // objects inside roundResult keep the placeholder after this runs.
                if (gs.getMyName() == null) {
                    gs.setMyName("-1/-1/-1");
                }
                if (gs.getOpponentName() == null) {
                    gs.setOpponentName("-1/-1/-1");
                }

                String correctsMe = gs.getMyName().split("/")[0];
                // Each part equal to -1 is displayed as a dash. The progress bars below receive
                // these same strings, so a dash reaches z.a together with its default argument.
                if (correctsMe.equals("-1")) {
                    correctsMe = "-";
                }
                String wrongMe = gs.getMyName().split("/")[1];
                if (wrongMe.equals("-1")) {
                    wrongMe = "-";
                }
                String timeMe = z.b(gs.getMyName().split("/")[2]);
                if (timeMe.equals("-1")) {
                    timeMe = "-";
                }
                String correctsOpponent = gs.getOpponentName().split("/")[0];
                if (correctsOpponent.equals("-1")) {
                    correctsOpponent = "-";
                }
                String wrongOpponent = gs.getOpponentName().split("/")[1];
                if (wrongOpponent.equals("-1")) {
                    wrongOpponent = "-";
                }
                String timeOpponent = z.b(gs.getOpponentName().split("/")[2]);
                if (timeOpponent.equals("-1")) {
                    timeOpponent = "-";
                }

                // Results
                TextView myCorrectTextView = gameStatus.findViewById(R.id.pubround_gamestatus_me_correct_textview);
                myCorrectTextView.setText(correctsMe);
                RoundCornerProgressBar myCorrectProgressBar = gameStatus.findViewById(R.id.pubround_gamestatus_me_correct_progressbar);
                // Correct and wrong bars are scaled to roundResult's question count. My bars run
                // reversed and the opponent's run forward, so the two sides mirror each other.
                myCorrectProgressBar.setMax(roundResult.getQuestions());
                myCorrectProgressBar.setReverse(true);
                myCorrectProgressBar.setProgress(z.a(correctsMe, 0));

                TextView opponentCorrectTextView = gameStatus.findViewById(R.id.pubround_gamestatus_vs_correct_textview);
                opponentCorrectTextView.setText(correctsOpponent);
                RoundCornerProgressBar opponentCorrectProgressBar = gameStatus.findViewById(R.id.pubround_gamestatus_vs_correct_progressbar);
                opponentCorrectProgressBar.setMax(roundResult.getQuestions());
                opponentCorrectProgressBar.setReverse(false);
                opponentCorrectProgressBar.setProgress(z.a(correctsOpponent, 0));

                TextView myWrongTextView = gameStatus.findViewById(R.id.pubround_gamestatus_me_wrong_textview);
                myWrongTextView.setText(wrongMe);
                RoundCornerProgressBar myWrongProgressBar = gameStatus.findViewById(R.id.pubround_gamestatus_me_wrong_progressbar);
                myWrongProgressBar.setMax(roundResult.getQuestions());
                myWrongProgressBar.setReverse(true);
                myWrongProgressBar.setProgress(z.a(wrongMe, 0));

                TextView opponentWrongTextView = gameStatus.findViewById(R.id.pubround_gamestatus_vs_wrong_textview);
                opponentWrongTextView.setText(wrongOpponent);
                RoundCornerProgressBar opponentWrongProgressBar = gameStatus.findViewById(R.id.pubround_gamestatus_vs_wrong_progressbar);
                opponentWrongProgressBar.setMax(roundResult.getQuestions());
                opponentWrongProgressBar.setReverse(false);
                opponentWrongProgressBar.setProgress(z.a(wrongOpponent, 0));

                TextView myTimeTextView = gameStatus.findViewById(R.id.pubround_gamestatus_me_time_textview);
                myTimeTextView.setText(timeMe + " s");
                RoundCornerProgressBar myTimeProgressBar = gameStatus.findViewById(R.id.pubround_gamestatus_me_time_progressbar);
                // Unlike the four bars above, the time bars take questionCount as their maximum,
                // and their progress is the z.a result multiplied by 1000.
                myTimeProgressBar.setMax(questionCount);
                myTimeProgressBar.setReverse(true);
                myTimeProgressBar.setProgress(z.a(timeMe, 0.0F) * 1000.0F);

                TextView opponentTimeTextView = gameStatus.findViewById(R.id.pubround_gamestatus_vs_time_textview);
                opponentTimeTextView.setText(timeOpponent + " s");
                RoundCornerProgressBar opponentTimeProgressBar = gameStatus.findViewById(R.id.pubround_gamestatus_vs_time_progressbar);
                opponentTimeProgressBar.setMax(questionCount);
                opponentTimeProgressBar.setReverse(false);
                opponentTimeProgressBar.setProgress(z.a(timeOpponent, 0.0F) * 1000.0F);

                container.addView(gameStatus);

                numGame = numGame + 1;
            }
        }
    }
}
