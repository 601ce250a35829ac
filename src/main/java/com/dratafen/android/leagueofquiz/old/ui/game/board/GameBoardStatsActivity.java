/*
 * Shows end-of-board statistics for each player in a parcelable list taken from the intent, or
 * from saved state after a restore. init fills rows already present in the layout in list order.
 * Each player gets a name, avatar and wedges, then one total bar and seven per-category bars of
 * correct against wrong answers. The grand totals follow. The movements button passes the same
 * game id and list to GameBoardStatsMovesActivity, and server replies are ignored.
 */
package com.dratafen.android.leagueofquiz.old.ui.game.board;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.dratafen.android.leagueofquiz.R;
import com.akexorcist.roundcornerprogressbar.IconRoundCornerProgressBar;
import com.akexorcist.roundcornerprogressbar.common.BaseRoundCornerProgressBar;
import com.dratafen.android.leagueofquiz.old.data.databluzz.BoardPlayerInfoStats;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameConfig;

import java.util.ArrayList;
import java.util.Map;

import app.ui.base.RewardedAdActivity;

import app.data.payload.PayloadReader;

import app.click2.AppUtils;
import app.click2.WedgeUtils;

public class GameBoardStatsActivity extends RewardedAdActivity {

    public static final int defaultValue = 0;

    /**
     * Time of the last accepted tap, on the elapsedRealtime clock, for the 300 ms repeat-tap guard
     * in onClickView.
     */
    public long lastClickTime = defaultValue;

    public int gameId;
    public ArrayList<BoardPlayerInfoStats> playerStats;

    @Override
    public void onServerResponse(PayloadReader result, Map<String, Object> inParams, int status) {
    }

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    public void init() {
        // Load the activity toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        ViewGroup playerInfoLayout =
                (RelativeLayout) findViewById(R.id.board_stats_container_player_info_relativelayout);
        ViewGroup questionsLayout =
                (RelativeLayout) findViewById(R.id.board_stats_container_question_info_relativelayout);

        // Rows start at child 1 of both containers and advance together, one per player; the
        // layout must hold a row for every player, or getChildAt returns null and the cast row
        // fails.
        int index = 1;
        ViewGroup linearLayout;
        for (BoardPlayerInfoStats bpi : playerStats) {
            linearLayout = (RelativeLayout) playerInfoLayout.getChildAt(index);
            final UserInfo userInfo = bpi.getUserInfo();

            ((TextView) linearLayout.findViewById(R.id.board_stats_player_name_textview)).setText(userInfo.getName());

            AppUtils.loadUserAvatar(this, userInfo, (ImageView) linearLayout.findViewById(R.id.board_stats_player_avatar_imageview), this);

            WedgeUtils.tintWedgesRotated(this, bpi.getWedges(), (LinearLayout) linearLayout.findViewById(R.id.board_stats_player_score_linearlayout));

            linearLayout.setVisibility(View.VISIBLE);

            // In the question row, child 0 holds the name, child 1 the total bar and children 3 to
            // 9 the seven category bars; child 2 is left as it is.
            linearLayout = (LinearLayout) questionsLayout.getChildAt(index);
            ((TextView) linearLayout.getChildAt(0)).setText(bpi.getUserInfo().getName());

            int totalCorrect = 0;
            int totalWrong = 0;
            // Reads exactly seven entries, so each answer list needs at least seven; player totals
            // count only these.
            for (int i = 0; i < 7; i++) {
                int windowCor = bpi.getCorrectAnswers().get(i);
                int windowWro = bpi.getWrongAnswers().get(i);
                totalCorrect += windowCor;
                totalWrong += windowWro;

                setBarValues((LinearLayout) linearLayout.getChildAt(i + 3), windowCor, windowWro);
            }
            // Example: correct counts 2,1,0,0,3,0,1 and wrong counts 1,0,2,0,0,1,0 give a total
            // bar of 7 correct against 4 wrong.
            setBarValues((LinearLayout) linearLayout.getChildAt(1), totalCorrect, totalWrong);

            linearLayout.setVisibility(View.VISIBLE);

            index++;
        }

        int totalQuestions = 0;
        int totalCorrect = 0;
        int totalWrong = 0;
        // Grand totals add every entry of each list, not only the first seven.
        for (BoardPlayerInfoStats bpi : playerStats) {
            int cat = 0;
            for (int w : bpi.getCorrectAnswers()) {
                cat += w;
            }
            totalCorrect += cat;

            cat = 0;
            for (int w : bpi.getWrongAnswers()) {
                cat += w;
            }
            totalWrong += cat;
        }
        // Example: two players with 5 correct and 3 wrong each give 16 questions, 10 correct, 8
        // wrong.
        totalQuestions = totalCorrect + totalWrong;
        ((TextView) findViewById(R.id.board_stats_questions_total_textview))
                .setText(String.valueOf(totalQuestions));
        ((TextView) findViewById(R.id.board_stats_questions_correct_textview))
                .setText(String.valueOf(totalCorrect));
        ((TextView) findViewById(R.id.board_stats_questions_wrong_textview))
                .setText(String.valueOf(totalWrong));
    }

    public void onClickView(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.board_stats_movements_linearlayout:
                Intent intent = new Intent(this, GameBoardStatsMovesActivity.class);
                intent.putExtra("gameId", gameId);
                // The stats list goes out as a parcelable extra under the same "statsList" key
                // this screen reads.
                intent.putExtra("statsList", playerStats);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_board_stats);
        initBanner(getString(R.string.banner_board_stats), false);

        // On restore the data comes from the bundle, and both config singletons are fetched with
        // their results unused. A fresh start reads the intent, where a missing game id becomes 0.
        if (savedInstanceState != null) {
            gameId = savedInstanceState.getInt("gameId");
            playerStats = savedInstanceState.getParcelableArrayList("statsList");
            GameConfig.getInstance();
            AppPreferences.getInstance();
        } else {
            gameId = getIntent().getIntExtra("gameId", 0);
            playerStats = getIntent().getParcelableArrayListExtra("statsList");
        }

        init();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes the screen through the overridden finish, so the slide animation
                // plays.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("gameId", gameId);
        outState.putParcelableArrayList("statsList", playerStats);

        super.onSaveInstanceState(outState);
    }

    /**
     * Expects a bar row whose child 0 is an IconRoundCornerProgressBar and whose children 1 and 2
     * are the correct and wrong labels. The bar's maximum is correct plus wrong, so 3 correct and
     * 1 wrong fill three quarters; 0 and 0 give a maximum and progress of 0.
     */
    public static void setBarValues(LinearLayout linearLayout, int correct, int wrong) {
        BaseRoundCornerProgressBar progressBar = (IconRoundCornerProgressBar) linearLayout.getChildAt(0);
        TextView correctTextView = (TextView) linearLayout.getChildAt(1);
        TextView wrongTextView = (TextView) linearLayout.getChildAt(2);

        int total = correct + wrong;
        progressBar.setMax(total);
        progressBar.setProgress(correct);
        correctTextView.setText(String.valueOf(correct));
        wrongTextView.setText(String.valueOf(wrong));

        // Forces a redraw so the new maximum and progress are drawn.
        progressBar.invalidate();
    }

}
