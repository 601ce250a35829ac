/*
 * Fills the single-player result screen from four values, the question count, category id, player
 * stats and question time, which onCreate reads from the intent on a fresh start or from the saved
 * bundle otherwise, using the keys onSaveInstanceState writes. All view filling waits for a
 * one-shot global layout listener on the time bar, which picks the background colour and pattern
 * by category and sets each bar's maximum before its progress. onClickView handles two buttons:
 * sharing the score through the Facebook share dialog, and opening RankingActivity for the same
 * category.
 */
package com.dratafen.android.leagueofquiz.old.ui.game.oneplayer;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import app.ui.base.SessionActivity;
import app.util2.QuizHelpers;
import com.facebook.share.widget.ShareDialog;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.activity.RankingActivity;
import com.akexorcist.roundcornerprogressbar.IconRoundCornerProgressBar;
import com.akexorcist.roundcornerprogressbar.common.BaseRoundCornerProgressBar;
import com.dratafen.android.leagueofquiz.old.data.databluzz.StatsPlayer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;

/**
 * Result screen for a single-player game. It shows a category-coloured background and pattern, the
 * score as the main figure, and bars for points, bonus and average time.
 */
public class ResultOnePlayerActivity extends SessionActivity {

    /**
     * Maximum of the points and bonus bars.
     */
    public int numQuestions;
    public int categoryId;
    public StatsPlayer playerStats;
    /**
     * Maximum of the time bar, which compares it with the average time multiplied by 1000.
     */
    public int questionTime;

    /**
     * Time of the last accepted click, used to drop taps that come within 300 ms of it.
     */
    public long lastClickTime = 0L;

    public void onClickView(final View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 300){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.oneplayer_result_share_button_linearlayout:
                // When the share dialog cannot show link content nothing happens, although the tap
                // still counts for the 300 ms debounce.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    // The message takes the score and the lower-cased category label.
                    String message = getString(R.string.shareOnePlayer, playerStats.score, QuizHelpers.getCategoryLabel(categoryId, ResultOnePlayerActivity.this).toLowerCase());
                    ShareLinkContent shareContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.dratafen.android.leagueofquiz"))
                            .setQuote(message)
                            .setShareHashtag(new ShareHashtag.Builder().setHashtag(getString(R.string.hashtag1)).build())
                            .build();

                    ShareDialog.show(this, shareContent);
                }
                break;
            case R.id.oneplayer_result_ranking_button_linearlayout:
                // Ir a ranking de la categoria
                Intent intent = new Intent(this, RankingActivity.class);
                // The ranking screen gets the same categoryID key this screen reads, including -1
                // for the default.
                intent.putExtra("categoryID", categoryId);
                startActivity(intent);
                // Slides in from the left, the opposite of the slide-right used when this screen
                // finishes.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_oneplayer);

        if (savedInstanceState == null) {
            // Recuperamos datos
            numQuestions = getIntent().getIntExtra("numQ", 0);
            // -1 is the default when the extra is missing, and it selects pattern_all in the
            // layout listener.
            categoryId = getIntent().getIntExtra("categoryID", -1);
            playerStats = getIntent().getParcelableExtra("statsPlayer");
            questionTime = getIntent().getIntExtra("qt", 0);
        } else {
            numQuestions = savedInstanceState.getInt("numQ");
            categoryId = savedInstanceState.getInt("categoryID");
            playerStats = savedInstanceState.getParcelable("statsPlayer");
            questionTime = savedInstanceState.getInt("qt");
        }

        // Recuperamos referencias
        final View timeProgressBar = findViewById(R.id.result_oneplayer_time_progressbar);

        // Calculamos posiciones de barras
        timeProgressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Runs on the first layout pass after onCreate and removes itself at the end, so the
            // views are filled once instead of on every later layout pass.
            @Override
            public final void onGlobalLayout() {

                // Recuperamos referencias
                View backgroundFrame = findViewById(R.id.oneplayer_result_background_framelayout);
                // The background colour comes from QuizHelpers.getCategoryColor with the category
                // id and 0 as its third argument.
                @ColorInt int backgroundColor = QuizHelpers.getCategoryColor(categoryId, ResultOnePlayerActivity.this, 0);
                backgroundFrame.setBackgroundColor(backgroundColor);

                final ImageView backgroundImage = (ImageView) findViewById(R.id.oneplayer_result_background_imageview);
                Drawable backgroundDraw;
                // Ids -1 to 6 each pick their own pattern; any other id, such as 7, falls through
                // to the tournament pattern.
                switch (categoryId) {
                    case -1:
                        backgroundDraw = ContextCompat.getDrawable(ResultOnePlayerActivity.this, R.drawable.pattern_all);
                        break;
                    case 0:
                        backgroundDraw = ContextCompat.getDrawable(ResultOnePlayerActivity.this, R.drawable.pattern_general);
                        break;
                    case 1:
                        backgroundDraw = ContextCompat.getDrawable(ResultOnePlayerActivity.this, R.drawable.pattern_geografia);
                        break;
                    case 2:
                        backgroundDraw = ContextCompat.getDrawable(ResultOnePlayerActivity.this, R.drawable.pattern_shows);
                        break;
                    case 3:
                        backgroundDraw = ContextCompat.getDrawable(ResultOnePlayerActivity.this, R.drawable.pattern_history);
                        break;
                    case 4:
                        backgroundDraw = ContextCompat.getDrawable(ResultOnePlayerActivity.this, R.drawable.pattern_artliterature);
                        break;
                    case 5:
                        backgroundDraw = ContextCompat.getDrawable(ResultOnePlayerActivity.this, R.drawable.pattern_science);
                        break;
                    case 6:
                        backgroundDraw = ContextCompat.getDrawable(ResultOnePlayerActivity.this, R.drawable.pattern_sport);
                        break;
                    default:
                        backgroundDraw = ContextCompat.getDrawable(ResultOnePlayerActivity.this, R.drawable.pattern_tournament);
                        break;
                }
                backgroundImage.setImageDrawable(backgroundDraw);

                // Recuperamos referencias
                final TextView labelText = (TextView) findViewById(R.id.oneplayer_result_category_textview);
                labelText.setText(QuizHelpers.getCategoryLabel(categoryId, ResultOnePlayerActivity.this));

                // Establecemos datos
                TextView mainScoreTextView = (TextView) findViewById(R.id.oneplayer_result_score_textview);
                // The score is the headline figure, while points and bonus each get a bar sized
                // against numQuestions.
                mainScoreTextView.setText(playerStats.score + "");

                BaseRoundCornerProgressBar resultsProgress;
                // Establecemos datos
                TextView resultValue = (TextView) findViewById(R.id.result_oneplayer_correct_textview);
                resultValue.setText(playerStats.points + "");
                resultsProgress = (IconRoundCornerProgressBar) findViewById(R.id.result_oneplayer_correct_progressbar);
                // The maximum is set before the progress; with numQuestions 10 and 7 points the
                // bar is 70% full.
                resultsProgress.setMax(numQuestions);
                resultsProgress.setProgress(playerStats.points);

                // Establecemos datos
                resultValue = (TextView) findViewById(R.id.result_oneplayer_wrong_textview);
                resultValue.setText(playerStats.bonus + "");
                resultsProgress = (IconRoundCornerProgressBar) findViewById(R.id.result_oneplayer_wrong_progressbar);
                resultsProgress.setMax(numQuestions);
                resultsProgress.setProgress(playerStats.bonus);

                // Establecemos datos
                resultValue = (TextView) findViewById(R.id.result_oneplayer_time_textview);
                resultValue.setText(playerStats.getAverageTimeText() + " s");
                resultsProgress = (IconRoundCornerProgressBar) findViewById(R.id.result_oneplayer_time_progressbar);
                resultsProgress.setMax(questionTime);
                // For example, an average of 3.2 becomes 3200 against a maximum of questionTime,
                // so a questionTime of 8000 fills 40% of the bar.
                resultsProgress.setProgress(playerStats.getAverageTime() * 1000);

                // Eliminamos listener
                timeProgressBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Keys must match the restore branch of onCreate, or a recreated screen gets 0 or null for
        // that value.
        outState.putInt("numQ", numQuestions);
        outState.putInt("categoryID", categoryId);
        outState.putParcelable("statsPlayer", playerStats);
        outState.putInt("qt", questionTime);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void finish() {
        super.finish();
        // Closing always slides out to the right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
