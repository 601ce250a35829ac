/*
 * Shows a challenge result from the challenged player's side: the player's own numbers beside the
 * opponent's, a won/lost/draw header, and rematch and share buttons. On first creation the values
 * come from intent extras and a played game is counted in GameConfig; on recreation they come from
 * saved state under the same keys. A zero question count closes the screen. init defers filling
 * the views until the first global layout of a progress bar, then removes its listener so the
 * views are filled once. The opponent's numbers are parsed from vsScore, a slash-separated string
 * in which "-1" is shown as "-".
 */
package com.dratafen.android.leagueofquiz.old.ui.game.challenge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.Screens;

import com.dratafen.android.leagueofquiz.R;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameChallengeTurnInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.StatsPlayer;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameConfig;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;

import java.util.Map;

import app.ui.base.RewardedAdActivity;
import app.util2.QuizHelpers;
import app.util2.ChallengeHelper;
import app.data.payload.PayloadReader;
import com.facebook.share.widget.ShareDialog;
import app.click2.AppUtils;

public class ResultChallengedActivity extends RewardedAdActivity {
    /**
     * The sign of winMargin picks the header: greater than 0 means won, less than 0 lost, 0 a
     * draw. pointsDifference is shown with its sign, and a value of 0 in a friendly game shows the
     * friendly-game note.
     */
    public int winMargin, pointsDifference;
    /**
     * Holds the opponent's correct count, bonus and average time separated by "/", for example
     * "7/3/4.2". It needs at least three parts, or the split index in init throws.
     */
    public String vsScore;
    public GameChallengeTurnInfo gameInfo;
    public int questionCount;
    public StatsPlayer statsPlayer;
    /**
     * The time bars use this as their maximum and scale average times by 1000 against it.
     */
    public int timeLimit; // Time limit per question
    /**
     * Shown through the challenge_score_personal string and kept across recreation under "score".
     */
    public int score;

    /**
     * Used by onClickView to ignore taps that come within 300 ms of the last accepted one.
     */
    public long lastClickTime = 0;  // Last time screen was touched

    @Override
    public final void onServerResponse(PayloadReader payload, Map<String, Object> original_payload, int request_code) {
        try {
            // Action 11 closes the screen; every other action shows a connection toast. Exceptions
            // are only logged.
            super.onServerResponse(payload, original_payload, request_code);
            switch (payload.getAction()) {
                case 11:
                    finish();
                    break;
                default:
                    // Connection error
                    Toast.makeText(ResultChallengedActivity.this,
                            getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception exc) {
            Log.e("ResultChallengedAct", Log.getStackTraceString(exc));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_challenge_challenged);

        // Publicity
        this.showInterstitial(getString(R.string.banner_challenged_interstitial), false);

        if (savedInstanceState == null) { // First creation
            // Called only on first creation, so a rotation does not count the same game twice.
            GameConfig.getInstance().onGamePlayed();

            // Get game info
            Intent intent = getIntent();
            // Each missing int extra falls back to 0. A missing "w" therefore shows a draw, and a
            // missing "numQ" closes the screen.
            this.winMargin = intent.getIntExtra("w", 0);
            this.pointsDifference = intent.getIntExtra("vpsr", 0);
            this.vsScore = intent.getStringExtra("vsScore");
            this.gameInfo = intent.getParcelableExtra("gameInfo");
            this.questionCount = intent.getIntExtra("numQ", 0);
            this.statsPlayer = intent.getParcelableExtra("statsPlayer");
            this.timeLimit = intent.getIntExtra("qt", 0);
            this.score = intent.getIntExtra("score", 0);
        } else { // State restoration
            // Get game info
            this.winMargin = savedInstanceState.getInt("w");
            this.pointsDifference= savedInstanceState.getInt("vpsr");
            this.vsScore = savedInstanceState.getString("vsScore");
            this.gameInfo = savedInstanceState.getParcelable("gameInfo");
            this.questionCount = savedInstanceState.getInt("numQ");
            this.statsPlayer = savedInstanceState.getParcelable("statsPlayer");
            this.timeLimit = savedInstanceState.getInt("qt");
            this.score = savedInstanceState.getInt("score");
        }

        // No questions: nothing to show
        if (this.questionCount == 0) {
            // Returning before init means no progress bar is given a maximum of 0 and no stats are
            // read.
            finish();
            return;
        }

        this.init();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The keys mirror the restore branch of onCreate, so all eight values survive recreation.
        outState.putParcelable("gameInfo", gameInfo);
        outState.putInt("numQ", questionCount);
        outState.putParcelable("statsPlayer", statsPlayer);
        outState.putInt("w", winMargin);
        outState.putInt("vpsr", pointsDifference);
        outState.putString("vsScore", vsScore);
        outState.putInt("qt", timeLimit);
        outState.putInt("score", score);

        super.onSaveInstanceState(outState);
    }

    public final void init() {
        final View progress = findViewById(R.id.result_reto_challenged_vs_time_progressbar);
        // The callback runs on every global layout until it removes itself at the end, so all the
        // view filling happens on the first layout pass.
        progress.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // Tournament text
                        TextView tournamentTextView = findViewById(R.id.result_challenge_challenged_tournament_textview);
                        tournamentTextView.setText(gameInfo.labelFor(ResultChallengedActivity.this));

                        // SCORE RANKING GENERICO
                        ((TextView) findViewById(R.id.result_reto_challenger_score_ranking_textview))
                                .setText(getString(R.string.challenge_score_personal, score));

                        // Handle score
                        AppUtils.showSignedScore(
                                ResultChallengedActivity.this,
                                (TextView) findViewById(R.id.result_reto_challenged_variacionpsr_textview),
                                pointsDifference);

                        // Info text
                        TextView infoDraw = findViewById(R.id.result_challenge_infodraw_textview);

                        // Only the first matching case applies. A friendly game with no points
                        // change shows the friendly note. Identical answers only make the view
                        // visible, keeping whatever text the layout gives it. Equal correct
                        // answers with fewer wrong ones shows the winByWrong text.
                        if (gameInfo.getFriendly() == 1 && pointsDifference == 0) { // Friendly game
                            infoDraw.setText(getString(R.string.info_game_friendly));
                            infoDraw.setVisibility(View.VISIBLE);
                        } else if (Screens.sameAnswers(statsPlayer, vsScore)) {
                            infoDraw.setVisibility(View.VISIBLE);
                        } else if (Screens.sameRightFewerWrong(statsPlayer, vsScore)) {
                            infoDraw.setText(getString(R.string.winByWrong));
                            infoDraw.setVisibility(View.VISIBLE);
                        }

                        // Result text
                        TextView header_text = findViewById(R.id.result_challenge_challenged_result_textview);
                        // A win also changes the rematch button label to the challenge text.
                        if (winMargin > 0) { // Won
                            header_text.setText(getString(R.string.result_hasganado));
                            // Change button text
                            ((TextView) findViewById(R.id.challenged_result_revancha_textview)).setText(getString(R.string.retar_mayus));
                        } else if (winMargin < 0) { // Lose
                            header_text.setText(getString(R.string.result_hasperdido));
                        } else { // Draw
                            header_text.setText(getString(R.string.result_hasempatado));
                        }

                        // Personal score text
                        String me_score = AppUtils.formatOptionalInt(statsPlayer.score);
                        ((TextView) findViewById(R.id.result_reto_challenged_me_score_textview)).setText(me_score);

                        // Personal info
                        TextView percent = findViewById(R.id.result_reto_challenged_player_name_textview);
                        // The player's own name comes from the locally stored alias, not from
                        // gameInfo, whose user is the opponent.
                        percent.setText(AppPreferences.getInstance().getAlias());
                        ImageView profilePicture = findViewById(R.id.result_reto_challenged_player_avatar_imageview);
                        AppUtils.loadCurrentUserAvatar(
                                ResultChallengedActivity.this, profilePicture,
                                ResultChallengedActivity.this);

                        // OPONENTE RESULTADOS
                        UserInfo vsInfo = gameInfo.getUser();

                        // Score
                        String vs_correct = vsScore.split("/")[0];
                        // A "-1" part becomes "-". For example, "-1/-1/-1" shows "-" for correct,
                        // bonus and time, and the matching bars are set to 0 below.
                        vs_correct = vs_correct.equals("-1") ? "-" : vs_correct;
                        String vs_bonus = vsScore.split("/")[1];
                        vs_bonus = vs_bonus.equals("-1") ? "-" : vs_bonus;
                        String vs_aver_time = vsScore.split("/")[2];
                        // The time is normalized before the "-1" check, so the check sees the
                        // normalized string.
                        vs_aver_time = AppUtils.normalizeDecimal(vs_aver_time);
                        vs_aver_time = vs_aver_time.equals("-1") ? "-" : vs_aver_time;

                        // Find and set views
                        TextView vs_score_textview = findViewById(R.id.result_reto_challenged_vs_score_textview);
                        vs_score_textview.setText(vs_correct);
                        TextView vs_userName_textview = findViewById(R.id.result_challenge_challenged_vs_name_textview);
                        vs_userName_textview.setText(vsInfo.getName());
                        ImageView vs_thumbnail_imageview = findViewById(R.id.result_reto_challenged_vs_avatar_imageview);
                        AppUtils.loadUserAvatar(
                                ResultChallengedActivity.this, vsInfo, vs_thumbnail_imageview,
                                ResultChallengedActivity.this);

                        TextView me_correct_textview = findViewById(R.id.result_reto_challenged_me_correct_textview);
                        me_correct_textview.setText(AppUtils.formatOptionalInt(statsPlayer.points));
                        RoundCornerProgressBar me_correct_progressbar = findViewById(R.id.result_reto_challenged_me_correct_progressbar);
                        me_correct_progressbar.setMax(questionCount);
                        // The player's own bars are drawn reversed so they grow in the opposite
                        // direction to the opponent's.
                        me_correct_progressbar.setReverse(true);
                        me_correct_progressbar.setProgress(statsPlayer.points);

                        TextView vs_correct_textview = findViewById(R.id.result_reto_challenged_vs_correct_textview);
                        vs_correct_textview.setText(vs_correct);
                        RoundCornerProgressBar vs_correct_progressbar = findViewById(R.id.result_reto_challenged_vs_correct_progressbar);
                        vs_correct_progressbar.setMax(questionCount);
                        // "-" maps to an empty bar; any other value must parse as an integer or
                        // parseInt throws.
                        if (vs_correct.equals("-")) {
                            vs_correct_progressbar.setProgress(0);
                        } else {
                            vs_correct_progressbar.setProgress(Integer.parseInt(vs_correct));
                        }

                        TextView me_wrong_textview = findViewById(R.id.result_reto_challenged_me_wrong_textview);
                        me_wrong_textview.setText(AppUtils.formatOptionalInt(statsPlayer.bonus));
                        RoundCornerProgressBar me_wrong_progressbar = findViewById(R.id.result_reto_challenged_me_wrong_progressbar);
                        me_wrong_progressbar.setMax(questionCount);
                        me_wrong_progressbar.setReverse(true);
                        me_wrong_progressbar.setProgress(statsPlayer.bonus);

                        TextView vs_wrong_textview = findViewById(R.id.result_reto_challenged_vs_wrong_textview);
                        vs_wrong_textview.setText(vs_bonus);
                        RoundCornerProgressBar vs_wrong_progressbar = findViewById(R.id.result_reto_challenged_vs_wrong_progressbar);
                        vs_wrong_progressbar.setMax(questionCount);
                        if (vs_bonus.equals("-")) {
                            vs_wrong_progressbar.setProgress(0);
                        } else {
                            vs_wrong_progressbar.setProgress(Integer.parseInt(vs_bonus));
                        }

                        TextView me_average_time = findViewById(R.id.result_reto_challenged_me_time_textview);
                        me_average_time.setText(statsPlayer.getAverageTimeText() + " s");
                        RoundCornerProgressBar me_aver_time_progressbar = findViewById(R.id.result_reto_challenged_me_time_progressbar);
                        me_aver_time_progressbar.setMax(timeLimit);
                        me_aver_time_progressbar.setReverse(true);
                        // The average time is scaled by 1000 against timeLimit. For example, an
                        // average of 4.2 gives a progress of 4200.
                        me_aver_time_progressbar.setProgress(statsPlayer.getAverageTime() * 1000);

                        TextView vs_average_time = findViewById(R.id.result_reto_challenged_vs_time_textview);
                        vs_average_time.setText(vs_aver_time + " s");
                        RoundCornerProgressBar vs_aver_time_progressbar = findViewById(R.id.result_reto_challenged_vs_time_progressbar);
                        vs_aver_time_progressbar.setMax(timeLimit);
                        if (vs_aver_time.equals("-")) {
                            vs_aver_time_progressbar.setProgress(0);
                        } else {
                            // The opponent's time goes through the same scaling, so "4.2" also
                            // gives 4200.
                            vs_aver_time_progressbar.setProgress(Float.parseFloat(vs_aver_time) * 1000);
                        }

                        // Remove listener
                        progress.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    public void onClickView(View v) {
        // Prevent views from being available under a short period of time
        if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
           return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.challenged_result_revancha_button_linearlayout:
                // A rematch reuses this game's category and targets the same opponent.
                ChallengeHelper.challengeUser(
                        gameInfo.getCategory(),
                        gameInfo.getUser(),
                        this);
                break;
            case R.id.challenged_result_share_button_linearlayout:
                // Sharing is attempted only when the share dialog reports that it can show link
                // content; otherwise the tap does nothing.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    String category = QuizHelpers.getCategoryLabel(gameInfo.getCategory(), this);
                    // The category label is lower-cased before it goes into the share sentence.
                    category = category.toLowerCase();

                    // Share to facebook
                    String shareText = getString(R.string.share_resultChallenge,
                            gameInfo.getUser().getName(), category);
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.dratafen.android.leagueofquiz"))
                            .setQuote(shareText)
                            .setShareHashtag(new ShareHashtag.Builder().setHashtag(getString(R.string.hashtag1)).build())
                            .build();
                    ShareDialog.show(this, content);
                }
                break;
        }
    }

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
