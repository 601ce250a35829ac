/*
 * Shows the outcome of one pub tournament round: the round verdict, both players' names, avatars
 * and scores, and one row per game with correct, wrong and time bars for each side. The round
 * data, tournament name and question time come from intent extras, or after recreation from the
 * saved state, under the same keys "r", "tName" and "qt". onCreate calls init only after
 * confirming a result exists. init fills every view inside a global layout callback that removes
 * itself after its first run.
 */
package com.dratafen.android.leagueofquiz.old.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dratafen.android.leagueofquiz.R;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.dratafen.android.leagueofquiz.old.data.databluzz.ResultChallenge;
import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubResultRound;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;

import app.click2.AppUtils;
import app.ui.base.SessionActivity;

public class ResultPubRoundActivity extends SessionActivity {

    /**
     * Per-question time limit, used as the maximum of both time bars in every game row; defaults
     * to 0 when the "qt" extra is absent.
     */
    public int questionTime;
    /**
     * Round data behind every view on this screen; onCreate closes the activity before init runs
     * if this is null.
     */
    public PubResultRound result;
    public String tournamentName;

    /**
     * Applying the slide-right animation inside finish means every close gets it, including the
     * early finish in onCreate.
     */
    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_pubround);

        // A null bundle means a fresh launch, so values come from the intent; otherwise they come
        // from the copies onSaveInstanceState wrote, which is why the keys must match in both
        // places.
        if (savedInstanceState == null) {
            result = getIntent().getParcelableExtra("r");
            tournamentName = getIntent().getStringExtra("tName");
            questionTime = getIntent().getIntExtra("qt", 0);
        }
        else {
            result = savedInstanceState.getParcelable("r");
            tournamentName = savedInstanceState.getString("tName");
            questionTime = savedInstanceState.getInt("qt");
        }

        // Every view in init reads result, so without it the screen is closed rather than filled,
        // and the return keeps init from running.
        if (result == null) {
            finish();
            return;
        }

        init();
    }

    /**
     * Views are filled on the first global layout pass of the tournament name view rather than
     * directly here; the listener unregisters itself at its end.
     */
    public final void init() {
        final TextView tournamentTextView = findViewById(R.id.result_pubround_tournamentname_textview);
        tournamentTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // INFODRAW TEXT VIEW VISIBILITY
                final TextView infodraw = findViewById(R.id.result_pubround_infodraw_textview);
                //Infodraw
                if (result.getMyScore() == result.getOpponentScore() && result.getScore() != 0) {
                    // Reached only when both scores are equal and the round score is not 0. The
                    // per-game stats of both sides are then summed to test whether the tie holds
                    // on every count.
                    infodraw.setVisibility(View.VISIBLE);
                    // Running totals across all games; each parsed value is clamped at 0, so "-1"
                    // fields for missing data add nothing.
                    int correctAddPlayer = 0;
                    int correctAddRival = 0;
                    int wrongAddPlayer = 0;
                    int wrongAddRival = 0;
                    float timeAddPlayer = 0;
                    float timeAddRival = 0;
                    if (result.getChallenges() != null) for (ResultChallenge r : result.getChallenges()) {
                        // Games without the player's own result are skipped; a missing opponent
                        // result is replaced by resetOpponentResult before it is split.
                        if (r.getMyResult() != null) {
                            if (r.getOpponentResult() == null) r.resetOpponentResult();
                            // Each result string is split on "/" as correct/wrong/time, e.g.
                            // "7/3/12.5" gives 7 correct, 3 wrong and 12.5 seconds; the time field
                            // passes through normalizeDecimal before it is parsed.
                            String correctPlayer = r.getMyResult().split("/")[0];
                            String wrongPlayer = r.getMyResult().split("/")[1];
                            String timePlayer = AppUtils.normalizeDecimal(r.getMyResult().split("/")[2]);
                            String correctRival = r.getOpponentResult().split("/")[0];
                            String wrongRival = r.getOpponentResult().split("/")[1];
                            String timeRival = AppUtils.normalizeDecimal(r.getOpponentResult().split("/")[2]);

                            correctAddPlayer += Math.max(0, AppUtils.parseIntOrDefault(0, correctPlayer));
                            correctAddRival += Math.max(0, AppUtils.parseIntOrDefault(0, correctRival));
                            wrongAddPlayer += Math.max(0, AppUtils.parseIntOrDefault(0, wrongPlayer));
                            wrongAddRival += Math.max(0, AppUtils.parseIntOrDefault(0, wrongRival));
                            timeAddPlayer += Math.max(0, AppUtils.parseFloatSafe(timePlayer));
                            timeAddRival += Math.max(0, AppUtils.parseFloatSafe(timeRival));
                        }
                    }
                    // The text changes to infodraw_round only when correct, wrong and time totals
                    // all match; otherwise the view stays visible with its layout text. Example:
                    // player "5/2/10" and "4/1/8" against rival "6/1/9" and "3/2/9" gives 9 vs 9
                    // correct, 3 vs 3 wrong and 18 vs 18 seconds.
                    if (correctAddPlayer == correctAddRival && wrongAddPlayer == wrongAddRival && timeAddPlayer == timeAddRival)
                        infodraw.setText(getString(R.string.infodraw_round));
                } else infodraw.setVisibility(View.GONE);
                // END INFODRAW VISIBILITY

                // TOURNAMENT NAME
                ((TextView) findViewById(R.id.result_pubround_tournamentname_textview)).setText(tournamentName);
                // PLAYER INFO
                ((TextView) findViewById(R.id.result_pubround_me_name_textview)).setText(AppPreferences.getInstance().getAlias());
                // RIVAL INFO
                ((TextView) findViewById(R.id.result_pubround_vs_name_textview)).setText(result.getUser().getName());

                // The activity is passed to both avatar loaders twice, as the first and third
                // argument.
                AppUtils.loadCurrentUserAvatar(ResultPubRoundActivity.this, (ImageView) findViewById(R.id.result_pubround_me_avatar_imageview), ResultPubRoundActivity.this);
                AppUtils.loadUserAvatar(ResultPubRoundActivity.this, result.getUser(), (ImageView) findViewById(R.id.result_pubround_vs_avatar_imageview), ResultPubRoundActivity.this);

                ((TextView) findViewById(R.id.result_pubround_me_score_textview)).setText(String.valueOf(result.getMyScore()));
                ((TextView) findViewById(R.id.result_pubround_vs_score_textview)).setText(String.valueOf(result.getOpponentScore()));

                // Result TextView
                final TextView resultTextView = findViewById(R.id.result_pubround_resultround_textview);
                // Round verdict: -1 shows lost and 1 shows won; 0 and any other value fall back to
                // the in-play text.
                switch (result.getScore()) {
                    case -1:
                        resultTextView.setText(getString(R.string.roundLost));
                        break;
                    case 0:
                        resultTextView.setText(getString(R.string.enJuego));
                        break;
                    case 1:
                        resultTextView.setText(getString(R.string.roundWon));
                        break;
                    default:
                        resultTextView.setText(getString(R.string.enJuego));
                        break;
                }
                // END RESULT TEXTVIEW

                if (result.getChallenges() != null) {
                    // Each game in the list becomes one inflated row, appended to this container
                    // in list order.
                    LinearLayout container = findViewById(R.id.result_pubround_container_linearlayout);
                    LayoutInflater layoutInflater = getLayoutInflater();
                    // Row label counter, starting at 1 so the first row reads "game 1".
                    int i = 1;
                    for (ResultChallenge r : result.getChallenges()) {
                        // Inflated with a null parent, so the row stays detached until addView at
                        // the end of the loop.
                        View gameStatusLayout = layoutInflater.inflate(R.layout.include_pubround_gamestatus, null);

                        ((TextView) gameStatusLayout.findViewById(R.id.include_pubround_game_textview)).setText(getString(R.string.game) + " " + i);

                        final TextView gameResultTextView = gameStatusLayout.findViewById(R.id.include_pubround_gameresult_textview);
                        // Per-game status picks both text and colour: -2 drawn in yellow, -1 lost
                        // in dark red, 1 won in dark green, anything else pending in grey.
                        switch (r.getResult()) {
                            case -2:
                                gameResultTextView.setText(getString(R.string.statusRound_drawn));
                                gameResultTextView.setTextColor(ContextCompat.getColor(ResultPubRoundActivity.this, R.color.yellow_crown));
                                break;
                            case -1:
                                gameResultTextView.setText(getString(R.string.statusRound_lost));
                                gameResultTextView.setTextColor(ContextCompat.getColor(ResultPubRoundActivity.this, R.color.redDark));
                                break;
                            case 1:
                                gameResultTextView.setText(getString(R.string.statusRound_win));
                                gameResultTextView.setTextColor(ContextCompat.getColor(ResultPubRoundActivity.this, R.color.greenDark));
                                break;
                            default:
                                gameResultTextView.setText(getString(R.string.statusRound_pending));
                                gameResultTextView.setTextColor(ContextCompat.getColor(ResultPubRoundActivity.this, R.color.medium2_grey));
                                break;
                        }

                        String correctPlayer;
                        String wrongPlayer;
                        String timePlayer;
                        String correctRival;
                        String wrongRival;
                        String timeRival;

                        // Fill in default stats when they are missing
                        if (r.getMyResult() == null) r.resetMyResult();
                        // Unlike the draw check, games with no own result are still listed here,
                        // so both sides get reset defaults before splitting.
                        if (r.getOpponentResult() == null) r.resetOpponentResult();

                        correctPlayer = r.getMyResult().split("/")[0];
                        // Each "-1" field is shown as "-", and that same "-" string is what the
                        // matching bar passes to the parser with default 0.
                        if (correctPlayer.equals("-1")) correctPlayer = "-";
                        wrongPlayer = r.getMyResult().split("/")[1];
                        if (wrongPlayer.equals("-1")) wrongPlayer = "-";
                        timePlayer = AppUtils.normalizeDecimal(r.getMyResult().split("/")[2]);
                        if (timePlayer.equals("-1")) timePlayer = "-";
                        correctRival = r.getOpponentResult().split("/")[0];
                        if (correctRival.equals("-1")) correctRival = "-";
                        wrongRival = r.getOpponentResult().split("/")[1];
                        if (wrongRival.equals("-1")) wrongRival = "-";
                        timeRival = AppUtils.normalizeDecimal(r.getOpponentResult().split("/")[2]);
                        if (timeRival.equals("-1")) timeRival = "-";

                        // CORRECT BARS
                        ((TextView) gameStatusLayout.findViewById(R.id.pubround_gamestatus_me_correct_textview)).setText(correctPlayer);

                        RoundCornerProgressBar correctRoundCornerProgressBar = gameStatusLayout.findViewById(R.id.pubround_gamestatus_me_correct_progressbar);
                        // Count bars take the round's question count as maximum, so 7 correct out
                        // of 10 questions fills 70 percent. Player bars are reversed and rival
                        // bars are not, so the two sides fill in opposite directions.
                        correctRoundCornerProgressBar.setMax(result.getQuestions());
                        correctRoundCornerProgressBar.setReverse(true);
                        correctRoundCornerProgressBar.setProgress(AppUtils.parseIntOrDefault(0, correctPlayer));


                        ((TextView) gameStatusLayout.findViewById(R.id.pubround_gamestatus_vs_correct_textview)).setText(correctRival);

                        RoundCornerProgressBar correctRivalRoundCornerProgressBar = gameStatusLayout.findViewById(R.id.pubround_gamestatus_vs_correct_progressbar);
                        correctRivalRoundCornerProgressBar.setMax(result.getQuestions());
                        correctRivalRoundCornerProgressBar.setReverse(false);
                        correctRivalRoundCornerProgressBar.setProgress(AppUtils.parseIntOrDefault(0, correctRival));
                        // END PROGRESS BARS

                        // WRONG BARS
                        ((TextView) gameStatusLayout.findViewById(R.id.pubround_gamestatus_me_wrong_textview)).setText(wrongPlayer);

                        // Wrong-answer bars use the same maximum and the same reversed and
                        // unreversed pairing as the correct bars.
                        RoundCornerProgressBar wrongRoundCornerProgressBar = gameStatusLayout.findViewById(R.id.pubround_gamestatus_me_wrong_progressbar);
                        wrongRoundCornerProgressBar.setMax(result.getQuestions());
                        wrongRoundCornerProgressBar.setReverse(true);
                        wrongRoundCornerProgressBar.setProgress(AppUtils.parseIntOrDefault(0, wrongPlayer));

                        ((TextView) gameStatusLayout.findViewById(R.id.pubround_gamestatus_vs_wrong_textview)).setText(wrongRival);

                        RoundCornerProgressBar wrongRivalRoundCornerProgressBar = gameStatusLayout.findViewById(R.id.pubround_gamestatus_vs_wrong_progressbar);
                        wrongRivalRoundCornerProgressBar.setMax(result.getQuestions());
                        wrongRivalRoundCornerProgressBar.setReverse(false);
                        wrongRivalRoundCornerProgressBar.setProgress(AppUtils.parseIntOrDefault(0, wrongRival));
                        //  END PROGRESS BARS

                        // TIME BARS
                        ((TextView) gameStatusLayout.findViewById(R.id.pubround_gamestatus_me_time_textview)).setText(timePlayer.concat(" s"));

                        RoundCornerProgressBar timeRoundCornerProgressBar = gameStatusLayout.findViewById(R.id.pubround_gamestatus_me_time_progressbar);
                        // Time bars use questionTime as maximum while the seconds value is
                        // multiplied by 1000, e.g. 12.5 s sets progress 12500. The label keeps
                        // seconds with an " s" suffix, so a missing time reads "- s".
                        timeRoundCornerProgressBar.setMax(questionTime);
                        timeRoundCornerProgressBar.setReverse(true);
                        timeRoundCornerProgressBar.setProgress(AppUtils.parseFloatSafe(timePlayer) * 1000);

                        ((TextView) gameStatusLayout.findViewById(R.id.pubround_gamestatus_vs_time_textview)).setText(timeRival.concat(" s"));

                        RoundCornerProgressBar timeRivalRoundCornerProgressBar = gameStatusLayout.findViewById(R.id.pubround_gamestatus_vs_time_progressbar);
                        timeRivalRoundCornerProgressBar.setMax(questionTime);
                        timeRivalRoundCornerProgressBar.setReverse(false);
                        timeRivalRoundCornerProgressBar.setProgress(AppUtils.parseFloatSafe(timeRival) * 1000);
                        // END PROGRESS BARS

                        container.addView(gameStatusLayout);
                        // Incremented only after the row is added, so the labels follow list
                        // order.
                        i++;
                    }
                }

                // Removing the listener after the first pass keeps later layout passes from
                // appending every game row again.
                tournamentTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Keys mirror those read in onCreate's restore branch; a changed key here would leave that
        // field null or 0 after recreation.
        outState.putParcelable("r", result);
        outState.putString("tName", tournamentName);
        outState.putInt("qt", questionTime);

        super.onSaveInstanceState(outState);
    }
}
