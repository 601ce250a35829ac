/*
 * Shows a player's profile. onCreate takes a UserInfo from the launching intent or the saved
 * state, fills the header, inflates one of two content layouts and calls loadProfile. The answer
 * reaches onRequestResult. A successful response goes to showProfileData, which binds Elo figures,
 * animated per-topic bars, rankings with a line chart, versus tables and trophies, then flips the
 * ViewFlipper from progress child 0 to content child 2. Failures reach showConnectionError. A user
 * id of 0 marks the own profile, which start() builds from UserSession when given null, and
 * onOffsetChanged fades the name views as the app bar collapses.
 */
package com.dratafen.android.leagueofquiz.ui.profile;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.helper.ActivityHelper;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.custom.view.BackgroundView;
import com.dratafen.android.leagueofquiz.custom.view.roundcornerprogressbar.IconRoundCornerProgressBar;
import com.dratafen.android.leagueofquiz.data.databluzz.StatsAnswers;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.model.api.ApiResponse;
import com.dratafen.android.leagueofquiz.model.api.RequestParams;
import com.dratafen.android.leagueofquiz.model.stats.StatRow;
import com.dratafen.android.leagueofquiz.model.trophy.Trophy;
import com.dratafen.android.leagueofquiz.request.profile.RankingRequest;
import com.dratafen.android.leagueofquiz.request.profile.impl.RankingRequestImpl;
import com.dratafen.android.leagueofquiz.session.UserSession;
import com.dratafen.android.leagueofquiz.ui.base.activity.BaseActivity;
import com.dratafen.android.leagueofquiz.utils.ApiException;
import com.dratafen.android.leagueofquiz.utils.FontHelper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements AppBarLayout.OnOffsetChangedListener so onOffsetChanged receives the bar's vertical
 * offset. onCreate hands this activity to appBar, and the fields below keep the fade state between
 * callbacks.
 */
public class PlayerProfileActivity extends BaseActivity
        implements AppBarLayout.OnOffsetChangedListener {

    // Activity Views
    public AppBarLayout appBar;
    /**
     * Toolbar text holding the user name; it is hidden at creation and faded in only when the app
     * bar is nearly collapsed.
     */
    public TextView toolbarNameView;
    /**
     * Large name block in the expanded header; it fades out once the bar has collapsed 30% of its
     * scroll range.
     */
    public LinearLayout nameLayout;
    public RelativeLayout placeholderLayout;
    public FrameLayout nameFrameLayout;
    public Toolbar toolbar;

    // Global UserInfo
    public UserInfo userInfo;

    // Global values to animate Toolbar
    public int appBarScrollRange;
    /**
     * These two flags record the current fade state so each fade starts only when the scroll
     * percentage crosses its threshold, not on every offset callback. Their initial values match
     * the starting look: title hidden, name shown.
     */
    public boolean toolbarTitleShown = false;
    public boolean nameLayoutShown = true;

    // Global values for showProfileData()
    public int totalCorrect = 0;
    /**
     * Running sums over all topics. They are reset at the start of showProfileData and read
     * afterwards for the overall statistics row.
     */
    public int totalAnswers = 0;

    // =============================================================================================
    // BASE ACTIVITY FUNCTIONS
    // =============================================================================================
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the UserInfo across recreation. onCreate reads it back from this bundle whenever
        // savedInstanceState is non-null, instead of from the intent.
        outState.putParcelable("userInfo", userInfo);
        super.onSaveInstanceState(outState);
    }

    /**
     * Handles the ranking request's answer. Loading is hidden and any request error reported
     * first. Status 1 binds the data, treating user id 0 as the own profile; status 0 or 2 shows a
     * connection error; any other status changes nothing further. Any exception thrown while
     * binding, including ApiException from reading the response, also ends in showConnectionError,
     * so a response that cannot be read is shown like a failed one.
     */
    @Override
    public void onRequestResult(ApiResponse response, Map<String, Object> params, int key) {
        try {
            // hide loading
            hideLoading();

            // show error of request
            ActivityHelper.showRequestError(this, response, params, key);

            switch (response.getStatus()) {
                // request is OK
                case 1:
                    showProfileData(response, userInfo.getUserId() == 0);
                    break;

                // request failed
                case 0:
                case 2:
                    // show error connection to user
                    showConnectionError(key);
                    break;
            }
        } catch (Exception e) {
            showConnectionError(key);
            e.printStackTrace();
        }
    }

    /**
     * Key 8 is the value loadProfile gives RequestParams, so a failed profile load replaces the
     * whole screen with the flipper's error child 1. Any other key only shows a short toast and
     * leaves the screen as it is.
     */
    public final void showConnectionError(int key) {
        if (key == 8) { // if reload profile
            // set viewflipper to error screen
            ViewFlipper vf = findViewById(R.id.playerprofile_viewflipper);
            vf.setDisplayedChild(1);
        } else { // any other key
            // show error dialog
            Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
    }

    // =============================================================================================
    // ACTIVITY FUNCTION
    // =============================================================================================
    @Override
    public void finish() {
        // The exit transition is set right after super.finish, so every close, including the
        // toolbar home arrow, slides the screen out to the right, the reverse of the slide-left
        // used in start().
        super.finish();
        // TRANSACTION: Slide out Right
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Builds the static parts of the screen before any data arrives: header texts, avatar, flag
     * and country from UserInfo, the toolbar, and one empty stat row per topic, then starts the
     * load. Views that showProfileData later fills must already exist, so the content layout is
     * attached before loadProfile runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playerprofile);

        // Set userInfo
        if (savedInstanceState == null) {
            // Only a fresh start reads the intent extra. After recreation the saved copy is used
            // and the intent's copy is ignored.
            userInfo = getIntent().getParcelableExtra("userInfo");
        } else {
            userInfo = savedInstanceState.getParcelable("userInfo");
        }

        // ---------------------------------
        // Init views
        // ---------------------------------
        toolbar = findViewById(R.id.toolbar);
        toolbarNameView = findViewById(R.id.playerprofile_name_toolbar_textview);
        nameLayout = findViewById(R.id.playerprofile_name_linearlayout);
        appBar = findViewById(R.id.appbar);
        placeholderLayout = findViewById(R.id.playerprofile_placeholder_relativelayout);
        nameFrameLayout = findViewById(R.id.playerprofile_name_framelayout);

        // SET user name in toolbar
        toolbarNameView.setText(userInfo.getName());

        // SET user name
        TextView nameTxt = (TextView) findViewById(R.id.playerprofile_name_textview);
        nameTxt.setText(userInfo.getName());

        // SET coins
        BackgroundView placeholderBgView = findViewById(R.id.playerprofile_placeholder_pattern_backgroundview);
        placeholderBgView.loadImageFullWidth(userInfo.getCoins(), R.dimen.playerprofile_placeholder_height);

        // SET avatar
        ActivityHelper.loadAvatar(this, userInfo, (ImageView)findViewById(R.id.avatar_collapse_imageview), this);

        // SET user flag
        ((ImageView) findViewById(R.id.playerprofile_flag_imageview)).setImageResource(
                ActivityHelper.getFlagResource(this, userInfo.getPhotoUrl())
        );

        // SET user flag name
        ((TextView) findViewById(R.id.playerprofile_flag_textview)).setText(
                ActivityHelper.getCountryName(this, userInfo.getPhotoUrl())
        );

        // SET user frase
        if (userInfo.getUserId() == 0) {
            ((TextView) findViewById(R.id.playerprofile_frase_textview)).setText(userInfo.getFrame());
        }

        // set content scrim to toolbar
        CollapsingToolbarLayout ctl = findViewById(R.id.collapsing);
        ctl.setContentScrimColor(ContextCompat.getColor(this, R.color.toolbarBackground));

        // change toolbar
        toolbar.setTitle("");
        appBar.a((AppBarLayout.OnOffsetChangedListener)this);
        // The toolbar becomes the action bar before getSupportActionBar is called on the next
        // line; in the other order there would be no action bar to return.
        setSupportActionBar(toolbar);
        getSupportActionBar().c(true);

        // Hide toolbar title at start
        animateFade(toolbarNameView, 0, View.INVISIBLE);

        // Set Parallax to header
        CollapsingToolbarLayout.LayoutParams placeholderParams = (CollapsingToolbarLayout.LayoutParams) placeholderLayout.getLayoutParams();
        CollapsingToolbarLayout.LayoutParams frameParams = (CollapsingToolbarLayout.LayoutParams) nameFrameLayout.getLayoutParams();
        placeholderParams.b = (float) 0.90;
        frameParams.b = (float) 0.30;
        // Both changed params are written back with setLayoutParams so the new values are applied
        // to the two header views.
        placeholderLayout.setLayoutParams(placeholderParams);
        nameFrameLayout.setLayoutParams(frameParams);

        // ---------------------------------
        // Init content
        // ---------------------------------
        LinearLayout profileContent;
        // A non-zero id selects the versus layout. This matches showProfileData, which binds the
        // versus tables only when the id is not 0.
        if (userInfo.getUserId() != 0) {
            profileContent = (LinearLayout) View.inflate(this, R.layout.include_playerprofile_vs_layout, null);
        } else {
            profileContent = (LinearLayout) View.inflate(this, R.layout.include_playerprofile_my_layout, null);
        }

        // stats
        LinearLayout statsContainer = (LinearLayout) profileContent.findViewById(R.id.playerprofile_stats_container_linearlayout);
        // One row is inflated per StatRow, in list order. showProfileData later walks the same
        // list and finds each topic's row by its position, so the order here must match.
        ArrayList<StatRow> stats = ActivityHelper.getStatRows(this);
        for (int i = 0; i < stats.size(); i++) {
            LinearLayout statRow = (LinearLayout) View.inflate(this, R.layout.row_playerprofile_oneplayer_stats, null);
            int bgColor = ContextCompat.getColor(this, stats.get(i).colorResId);
            int statBarColor = ActivityHelper.getProgressColor(this, stats.get(i).topicId);
            IconRoundCornerProgressBar rcpb = (IconRoundCornerProgressBar) statRow.findViewById(R.id.row_playerprofile_stats_iconprogressbar);
            // A maximum of 1000 lets a percentage be shown to a tenth: showProfileData passes
            // mediumAvg * 10, so 72.5% becomes 725.
            rcpb.setMax(1000);
            // A value of -1 makes this call only set the icon and colours, so the row shows no
            // progress before loading.
            this.setupStatRow(statRow, stats.get(i).iconResId, bgColor, statBarColor, -1, 0);
            statsContainer.addView(statRow);
        }

        // add profile content
        LinearLayout mainContainer = findViewById(R.id.playerprofile_container_linearlayout);
        // The content is attached here so its views are reachable through findViewById when
        // showProfileData runs.
        mainContainer.addView(profileContent);

        // set retry listener
        View retryView = findViewById(R.id.retry_button);
        retryView.setOnClickListener(new RetryClickListener(this));

        // ---------------------------------
        // Load profile
        // ---------------------------------
        loadProfile();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // The toolbar's home arrow closes the screen through the overridden finish, so the
            // slide-out animation plays.
            case android.R.id.home:
                PlayerProfileActivity.this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*
     * loadProfile()
     */
    public void loadProfile() {

        // set viewflipper to progress screen
        ViewFlipper vf = findViewById(R.id.playerprofile_viewflipper);
        // Child 0 is the progress view. It is shown on every call, before the new request goes
        // out.
        vf.setDisplayedChild(0);

        // construct request
        RankingRequest rankingRequest = new RankingRequestImpl();

        // param mate id
        int mateId = userInfo.getUserId();

        // do request
        RequestParams params = new RequestParams(8);
        // The key 8 passed to RequestParams is what showConnectionError checks to tell a failed
        // profile load from other requests. "p" carries the user id, which is 0 for the own
        // profile, and "l" carries the session language.
        params.put("p", mateId);
        params.put("l", UserSession.getInstance().getLanguage());
        rankingRequest.execute(params, this, null);
    }

    // =============================================================================================
    // CUSTOM CALLS
    // =============================================================================================
    public static void start(Activity activity, UserInfo userInfo) {

        // A null UserInfo means the own profile. A UserInfo with id 0 is built from the
        // UserSession values, and that id 0 later selects the own-profile layout and binding.
        if (userInfo == null) {
            UserSession session = UserSession.getInstance();
            userInfo = new UserInfo();
            userInfo.setUserId(0);
            userInfo.setName(session.getName());
            userInfo.setAge(session.getAge());
            userInfo.setCoins(session.getCoins());
            userInfo.setPhotoUrl(session.getPhotoUrl());
            userInfo.setFrame(session.getFrame());
            userInfo.setAvatarUrl(session.getAvatarUrl());
        }

        // The UserInfo travels as a parcelable extra under "userInfo", the key onCreate reads on a
        // fresh start.
        Intent intent = new Intent(activity, PlayerProfileActivity.class).putExtra("userInfo", userInfo);
        activity.startActivity(intent);
        // TRANSACTION: Slide to Left
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Fades header views as the app bar collapses. percentage is the collapsed share of the scroll
     * range. With a range of 600, an offset of -200 gives 0.33, past 0.3, so the large name fades
     * out; -540 gives 0.9, so the toolbar title fades in. Scrolling back below a threshold
     * reverses that fade once.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBar, int verticalOffset) {

        // The scroll range is read on the first callback and cached, since the field starts at 0;
        // later callbacks reuse it.
        if(appBarScrollRange == 0) appBarScrollRange = appBar.getTotalScrollRange();

        float percentage = ((float)Math.abs(verticalOffset))/appBarScrollRange;

        // nameLayout: Animate fade to show/hide
        if (percentage >= 0.3f) {
            if (nameLayoutShown) {
                animateFade(nameLayout, 200, View.INVISIBLE);
                nameLayoutShown = false;
            }
        } else {
            if (!nameLayoutShown) {
                animateFade(nameLayout, 200, View.VISIBLE);
                nameLayoutShown = true;
            }
        }

        // toolbarNameView: Animate fade to show/hide
        if (percentage >= 0.9f) {
            if (!toolbarTitleShown) {
                animateFade(toolbarNameView, 200, View.VISIBLE);
                toolbarTitleShown = true;
            }
        } else {
            if (toolbarTitleShown) {
                animateFade(toolbarNameView, 200, View.INVISIBLE);
                toolbarTitleShown = false;
            }
        }
    }

    /**
     * Plays a fade lasting time milliseconds. The visibility argument only picks the direction:
     * VISIBLE fades alpha 0 to 1, anything else fades 1 to 0. The view's visibility property is
     * never changed, and setFillAfter keeps the final alpha after the animation ends, which keeps
     * a faded-out view unseen. A time of 0, as in onCreate, hides the view at once.
     */
    public static void animateFade(View view, long time, int visibility) {
        AlphaAnimation animation;
        if (visibility == View.VISIBLE) {
            animation = new AlphaAnimation(0, 1);
        } else {
            animation = new AlphaAnimation(1, 0);
        }
        animation.setDuration(time);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * Binds one successful profile response onto the views built in onCreate. Required keys are
     * read with getInt, getMap and getList; optional ones use optInt with a default. A throw here
     * is caught by onRequestResult and shown as a connection error. When ownProfile is true, the
     * phrase and the three versus tables are skipped.
     */
    public void showProfileData(ApiResponse r, boolean ownProfile) throws ApiException, IllegalAccessException, InstantiationException {

        // Per-topic answer counts, keyed by each topic's index in the StatRow list and read below
        // as stats.get(i).
        Map<Integer, StatsAnswers> stats = r.getMap("m", Integer.class, StatsAnswers.class);

        // animate in stats and Profile data
        LinearLayout statsContainer = (LinearLayout) findViewById(R.id.playerprofile_stats_container_linearlayout);

        // ---------------------------------
        // Global Elo
        // ---------------------------------
        ((TextView) findViewById(R.id.playerprofile_elo_psr_textview)).setText(String.valueOf(r.getInt("pe")));
        ((TextView) findViewById(R.id.playerprofile_elo_wins_textview)).setText(String.valueOf(r.getInt("we")));
        ((TextView) findViewById(R.id.playerprofile_elo_losts_textview)).setText(String.valueOf(r.getInt("le")));
        ((TextView) findViewById(R.id.playerprofile_elo_max_psr_textview)).setText(String.valueOf(r.optInt("pem", 0)));
        ((TextView) findViewById(R.id.playerprofile_elo_total_wins_textview)).setText(String.valueOf(r.optInt("wet", 0)));
        ((TextView) findViewById(R.id.playerprofile_elo_total_losts_textview)).setText(String.valueOf(r.optInt("let", 0)));

        // ---------------------------------
        // Stats (Rounds progressbars)
        // ---------------------------------
        ArrayList<StatRow> statsList = ActivityHelper.getStatRows(this);
        // Reset first so a repeated load does not add to the previous totals.
        this.totalCorrect = 0;
        this.totalAnswers = 0;
        for (int i = 0; i < statsList.size(); i++) {
            // Topic row i sits at container child i + 2; the overall row is child 0.
            LinearLayout statRow = (LinearLayout)statsContainer.getChildAt(i + 2);
            StatsAnswers statValue = stats.get(i);
            // A topic missing from the map gets a newly constructed StatsAnswers, so its row is
            // still bound rather than left in its initial state.
            if(statValue == null) {
                statValue = new StatsAnswers();
            }

            // count total corrects and answers (for showing general stats)
            this.totalCorrect += statValue.getCorrect();
            this.totalAnswers += statValue.getTotal();

            // style: background
            int bgColor = ContextCompat.getColor(this, statsList.get(i).colorResId);

            // style: progress bar
            int statBarColor = ActivityHelper.getProgressColor(this, statsList.get(i).topicId);

            // avg correct values
            int wrong = statValue.getTotal() - statValue.getCorrect();
            // wrong is total minus correct; 40 answers with 29 correct gives 11.
            float mediumAvg = ActivityHelper.getPercentage(statValue.getCorrect(), statValue.getTotal());

            // format medium average
            String avg;
            // Values above 0 and below 100 print the float as it is, so 72.5 gives "72.5%" and 50
            // gives "50.0%". A value of 0 or less prints "0%", and 100 or more prints "100%".
            if (mediumAvg < 100) {
                if (mediumAvg > 0) {
                    avg = mediumAvg + "%";
                } else {
                    avg = "0%";
                }
            } else {
                avg = "100%";
            }

            // bind values to layout
            ((TextView) statRow.findViewById(R.id.row_playerprofile_stats_percent_textview)).setText(avg);
            ((TextView) statRow.findViewById(R.id.row_playerprofile_stats_percent_textview)).setTextColor(bgColor);
            ((TextView) statRow.findViewById(R.id.row_playerprofile_stats_correct_textview)).setText(String.valueOf(statValue.getCorrect()));
            ((TextView) statRow.findViewById(R.id.row_playerprofile_stats_wrong_textview)).setText(String.valueOf(wrong));
            ((TextView) statRow.findViewById(R.id.row_playerprofile_stats_total_textview)).setText(getString(R.string.total, statValue.getTotal()));
            // The bar target is mediumAvg * 10 on the 1000 scale, truncated to int. Each topic
            // starts 60 ms after the one before: topic 0 uses 100 and topic 3 uses 280, so the
            // bars fill in order.
            this.setupStatRow(statRow, statsList.get(i).iconResId, bgColor, statBarColor, (int) (mediumAvg * 10), 100 + (i * 60));
        }


        // ---------------------------------
        // Total Stats (First progress bar)
        // ---------------------------------
        LinearLayout statRow = (LinearLayout)statsContainer.getChildAt(0);

        // style: background
        int bgColor = ActivityHelper.getTopicColor(this, -1, R.color.dark_grey);

        // style: progress bar
        int statBarColor = ActivityHelper.getProgressColor(this, -1);

        // avg correct values
        int total = totalAnswers;
        // The overall row uses the sums built in the loop above, so it must be bound after that
        // loop. Topics at 29/40 and 10/20 give 39 correct and 21 wrong out of 60.
        int correct = totalCorrect;
        int wrong = total - correct;
        float mediumAvg = ActivityHelper.getPercentage(correct, total);

        // format medium average
        String avg;
        if (mediumAvg < 100) {
            if (mediumAvg > 0) {
                avg = mediumAvg + "%";
            } else {
                avg = "0%";
            }
        } else {
            avg = "100%";
        }

        // bind values to layout
        ((TextView) statRow.findViewById(R.id.row_playerprofile_stats_percent_textview)).setText(avg);
        ((TextView) statRow.findViewById(R.id.row_playerprofile_stats_percent_textview)).setTextColor(bgColor);
        ((TextView) statRow.findViewById(R.id.row_playerprofile_stats_correct_textview)).setText(String.valueOf(totalCorrect));
        ((TextView) statRow.findViewById(R.id.row_playerprofile_stats_wrong_textview)).setText(String.valueOf(wrong));
        ((TextView) statRow.findViewById(R.id.row_playerprofile_stats_total_textview)).setText(getString(R.string.total, totalAnswers));
        ((IconRoundCornerProgressBar) statRow.findViewById(R.id.row_playerprofile_stats_iconprogressbar)).setMax(1000);
        // A delay of 30 ms starts the overall bar before any topic bar. Its max was set to 1000
        // just above, the same tenth-of-a-percent scale the topic rows use.
        setupStatRow(statRow, R.drawable.icon_topic_all_black, bgColor, statBarColor, (int) (mediumAvg * 10), 30);

        // ---------------------------------
        // Rankings
        // ---------------------------------
        // get rank number
        String worldRankNum = getString(R.string.rankEloNum, r.optInt("rkw", 0));
        String worldRankTotal = new StringBuilder()
                .append(" ")
                .append(getString(R.string.rankEloNumTotal, r.optInt("rkwt", 0)))
                .toString();

        // accentuate
        if (worldRankNum.startsWith("1th")){
            // Only a leading "1th", "2th" or "3th" in the formatted text becomes 1st, 2nd or 3rd,
            // so 11th or 12th keeps its suffix. The same rewrite is repeated for the flag rank,
            // the best rank and the trophy descriptions.
            worldRankNum = worldRankNum.replaceFirst("1th", "1st");
        } else if (worldRankNum.startsWith("2th")) {
            worldRankNum = worldRankNum.replaceFirst("2th", "2nd");
        } else if (worldRankNum.startsWith("3th")) {
            worldRankNum = worldRankNum.replaceFirst("3th", "3rd");
        }
        ((TextView) findViewById(R.id.playerprofile_ranking_world_textview)).setText(worldRankNum);
        ((TextView) findViewById(R.id.playerprofile_ranking_world_total_textview)).setText(worldRankTotal.toString());

        // flag
        String flagRankNum = getString(R.string.rankEloNum, r.optInt("rkf", 0));
        String flagRankTotal = new StringBuilder()
                .append(" ")
                .append(getString(R.string.rankEloNumTotal, r.optInt("rkft", 0)))
                .toString();

        // accentuate
        if (flagRankNum.startsWith("1th")){
            flagRankNum = flagRankNum.replaceFirst("1th", "1st");
        } else if (flagRankNum.startsWith("2th")) {
            flagRankNum = flagRankNum.replaceFirst("2th", "2nd");
        } else if (flagRankNum.startsWith("3th")) {
                flagRankNum = flagRankNum.replaceFirst("3th", "3rd");
        }
        ((TextView) findViewById(R.id.playerprofile_ranking_flag_textview)).setText(flagRankNum);
        ((TextView) findViewById(R.id.playerprofile_ranking_flag_total_textview)).setText(flagRankTotal.toString());

        ((ImageView) findViewById(R.id.playerprofile_ranking_flag_imageview)).setImageResource(
                ActivityHelper.getFlagResource(this, userInfo.getPhotoUrl())
        );

        // get best ranking info
        int bestRank = r.optInt("bsr", 0);
        int bestRankSeason = r.optInt("bsrs", 0);
        // Both the best rank and its season must be non-zero. Otherwise the chart, the
        // last-seasons title and the best-rank text are all hidden.
        if (bestRank != 0 && bestRankSeason != 0) {
            String bsrNum = getString(R.string.rankEloNum, bestRank);
            // accentuate
            if (bsrNum.startsWith("1th")) {
                bsrNum = bsrNum.replaceFirst("1th", "1st");
            } else if (bsrNum.startsWith("2th")) {
                bsrNum = bsrNum.replaceFirst("2th", "2nd");
            } else if (bsrNum.startsWith("3th")) {
                bsrNum = bsrNum.replaceFirst("3th", "3rd");
            }
            ((TextView) findViewById(R.id.playerprofile_ranking_best_textview))
                    .setText(getString(R.string.bestRankingSeason, bsrNum, bestRankSeason));

            // get last rankings
            List<Integer> lastRanks = (List<Integer>) r.getList("lstr", Integer.class);
            int lastSeason = r.optInt("lsts", 0);

            // get first season
            int chartSeason = Math.max(1, lastSeason - lastRanks.size() + 1);

            // last ranks to points
            int chartSeasonI = 0;
            ArrayList<Entry> values = new ArrayList<>();
            for (int s = chartSeason; s <= lastSeason; s++) {
                int r2 = (int)lastRanks.get(chartSeasonI);
                // Ranks of 0 or less are left out, which leaves a gap for that season instead of a
                // point.
                if (r2 > 0) {
                    values.add(new Entry(s, r2));
                }
                chartSeasonI++;
            }
            // If no season had a positive rank, the chart and the best-rank text are hidden, while
            // the last-seasons title stays visible.
            if (values.size() == 0) {
                findViewById(R.id.playerprofile_ranking_linechart).setVisibility(View.GONE);
                findViewById(R.id.playerprofile_ranking_best_textview).setVisibility(View.GONE);
            } else {
                // ================================================================
                // Ranking Line Chart view
                // ================================================================
                LineChart chart = (LineChart) findViewById(R.id.playerprofile_ranking_linechart);
                chart.getDescription().a = false;
                chart.setBackgroundColor(-1);
                chart.setDrawGridBackground(false);
                chart.getDescription().a = false;
                chart.setTouchEnabled(false);
                chart.getLegend().a = false;
                chart.getAxisRight().a = false;
                // Below API level 21 the chart draws without hardware acceleration.
                if (Build.VERSION.SDK_INT < 21) {
                    chart.setHardwareAccelerationEnabled(false);
                }

                // ================================================================
                // Create LineDataSet
                // ================================================================
                LineDataSet set;
                // The line is built from the season and rank entries collected above, with an
                // empty label.
                set = new LineDataSet(values, ""); // LINE Season/Ranking

                // add style to line
                set.O = false;
                set.a(false);
                set.F = LineDataSet.Mode.HORIZONTAL_BEZIER;
                set.a(true);
                set.o = Utils.a(10.0F);
                int valueColor = ContextCompat.getColor(this, R.color.medium2_grey);
                set.b.clear();
                set.b.add(valueColor);
                set.D = Utils.a(1.5F);
                int lineColor = ContextCompat.getColor(this, R.color.main_bluzz);
                if (set.a == null) {
                    set.a = new ArrayList<>();
                }
                set.a.clear();
                set.a.add(lineColor);
                int circleColor = ContextCompat.getColor(this, R.color.main_bluzz);
                if (set.G == null) {
                    set.G = new ArrayList<>();
                }
                set.G.clear();
                set.G.add(circleColor);
                set.I = Utils.a(3.0F);
                set.a(new DataSetValueFormatter(this));

                // ================================================================
                // Add values
                // ================================================================
                LineData data = new LineData(set);
                // The data is attached before the axes are configured; chart.invalidate at the end
                // redraws with every setting applied.
                chart.setData(data);

                // ================================================================
                // YAxisLeft Style
                // ================================================================
                int ymin = Math.max(1, r.optInt("minv", 0));
                int ymax = Math.max(1, r.optInt("maxv", 0));

                YAxis leftAxis = chart.getAxisLeft();
                leftAxis.d(ymin);
                leftAxis.c((float) ymax);
                leftAxis.a(false);
                leftAxis.O = 0.0F;
                leftAxis.P = 0.0F;
                leftAxis.a(11.0F);
                leftAxis.K = true;
                leftAxis.b(2.0F);
                leftAxis.c(ContextCompat.getColor(this, R.color.medium3_grey));
                leftAxis.a(ContextCompat.getColor(this, R.color.medium3_grey));
                leftAxis.J = true;
                leftAxis.p = 2;
                leftAxis.s = false;
                leftAxis.s = true;
                leftAxis.a(FontHelper.getTypeface(this, "fonts/Montserrat-Regular.otf"));

                // AxisLeft Formatter
                AxisLeftFormatter customFormatter = new AxisLeftFormatter(this);
                leftAxis.a(customFormatter);

                // ================================================================
                // XAxis Style
                // ================================================================
                XAxis config = chart.getXAxis();
                config.O = XAxis.XAxisPosition.BOTTOM;
                config.a(FontHelper.getTypeface(this, "fonts/Montserrat-Regular.otf"));
                // The x-axis spans chartSeason to lastSeason, the same range as the entries' x
                // values.
                config.d(chartSeason);
                config.b(2.0F);
                config.a(11.0F);
                config.c((float) lastSeason);
                config.c(ContextCompat.getColor(this, R.color.medium3_grey));
                config.a(ContextCompat.getColor(this, R.color.medium3_grey));
                config.N = true;
                config.a(false);
                config.q = 1.0F;
                config.r = true;

                // AxisBottom Formatter
                AxisBottomFormatter customBottomFormatter = new AxisBottomFormatter(this);
                config.a(customBottomFormatter);

                // repaint
                chart.invalidate();
            }
        } else {
            findViewById(R.id.playerprofile_ranking_linechart).setVisibility(View.GONE);
            findViewById(R.id.playerprofile_ranking_lastseasons_textview).setVisibility(View.GONE);
            findViewById(R.id.playerprofile_ranking_best_textview).setVisibility(View.GONE);
        }

        // The phrase and versus tables are bound only for another player; the own profile's phrase
        // came from UserInfo in onCreate.
        if (!ownProfile) {

            // ---------------------------------
            // User Frase
            // ---------------------------------
            String frase = (String)r.get("f");
            ((TextView) findViewById(R.id.playerprofile_frase_textview)).setText(frase);

            // ---------------------------------
            // Table x/c
            // ---------------------------------
            int wonOneVsOne = r.getInt("x");
            int lostOneVsOne = r.getInt("c");
            ((TextView) findViewById(R.id.playerprofile_versus_board_wins_textview)).setText(String.valueOf(wonOneVsOne));
            ((TextView) findViewById(R.id.playerprofile_versus_board_losts_textview)).setText(String.valueOf(lostOneVsOne));
            ProgressBar simpleProgress = (ProgressBar) findViewById(R.id.playerprofile_versus_board_progressbar);
            int oneVsOnePlays = wonOneVsOne + lostOneVsOne;
            // With no games the bar shows half full, 1 of 2, instead of empty. Otherwise wins fill
            // their share, so 6 won and 4 lost gives 6 of 10.
            if(oneVsOnePlays == 0) {
                simpleProgress.setMax(2);
                simpleProgress.setProgress(1);
            } else {
                simpleProgress.setMax(oneVsOnePlays);
                simpleProgress.setProgress(wonOneVsOne);
            }

            // ---------------------------------
            // Table Challenges
            // ---------------------------------
            int wonChallenges = r.optInt("w", 0);
            int lostChallenges = r.optInt("l", 0);
            ((TextView) findViewById(R.id.playerprofile_versus_challenge_wins_textview)).setText(String.valueOf(wonChallenges));
            ((TextView) findViewById(R.id.playerprofile_versus_challenge_losts_textview)).setText(String.valueOf(lostChallenges));
            simpleProgress = (ProgressBar) findViewById(R.id.playerprofile_versus_challenge_progressbar);
            int challengesPlays = wonChallenges + lostChallenges;
            // The same half-full rule applies when no challenges were played.
            if(challengesPlays == 0) {
                simpleProgress.setMax(2);
                simpleProgress.setProgress(1);
            } else {
                simpleProgress.setMax(challengesPlays);
                simpleProgress.setProgress(wonChallenges);
            }

            // ---------------------------------
            // Table League Elo
            // ---------------------------------
            int wonLeagueElo = r.optInt("wle", 0);
            int lostLeagueElo = r.optInt("lle", 0);
            ((TextView) findViewById(R.id.playerprofile_versus_league_wins_textview)).setText(String.valueOf(wonLeagueElo));
            ((TextView) findViewById(R.id.playerprofile_versus_league_losts_textview)).setText(String.valueOf(lostLeagueElo));
            simpleProgress = (ProgressBar) findViewById(R.id.playerprofile_versus_league_progressbar);
            int leagueEloPlays = wonLeagueElo + lostLeagueElo;
            // The same half-full rule applies to the league table when no league games were
            // played.
            if(leagueEloPlays == 0) {
                simpleProgress.setMax(2);
                simpleProgress.setProgress(1);
            } else {
                simpleProgress.setMax(leagueEloPlays);
                simpleProgress.setProgress(wonLeagueElo);
            }
        }

        // ---------------------------------
        // Table Trophies includes
        // ---------------------------------
        int typeLeagueElo = 0;
        // Trophy type codes for the summary rows; these are the same codes trophyKeyPrefix and the
        // last-trophies switch use.
        int typeOneWorld = 2;
        int typePubTournament = 3;
        int typePubLeague = 4;
        int typePrivateLeague = 5;
        int typeOneFlag = 6;

        LinearLayout trophiesLayout = (LinearLayout) findViewById(R.id.include_trophies_content_linearlayout);
        // Medal totals across types; first sums the keys ending in 1, such as "telo1" and "tone1".
        int first = sumTrophyCount(r, 1);
        int second = sumTrophyCount(r, 2);
        int third = sumTrophyCount(r, 3);
        ((TextView) trophiesLayout.findViewById(R.id.include_trophies_first_textview)).setText(String.valueOf(first));
        ((TextView) trophiesLayout.findViewById(R.id.include_trophies_second_textview)).setText(String.valueOf(second));
        ((TextView) trophiesLayout.findViewById(R.id.include_trophies_third_textview)).setText(String.valueOf(third));

        int publicLeagues = r.optInt("npubl", 0);
        int privateLeagues = r.optInt("nprivl", 0);

        View trophyItem = trophiesLayout.findViewById(R.id.include_trophies_detail_elo_linearlayout);
        // Each summary row shows its type's counts for places 1 to 3. Only the two league rows
        // pass a played count; the others pass -1, which leaves the played text untouched.
        bindTrophyRow(r, trophyItem, typeLeagueElo, -1);

        trophyItem = trophiesLayout.findViewById(R.id.include_trophies_detail_oneworld_linearlayout);
        bindTrophyRow(r, trophyItem, typeOneWorld, -1);

        trophyItem = trophiesLayout.findViewById(R.id.include_trophies_detail_pubtournament_linearlayout);
        bindTrophyRow(r, trophyItem, typePubTournament, -1);

        trophyItem = trophiesLayout.findViewById(R.id.include_trophies_detail_publeague_linearlayout);
        bindTrophyRow(r, trophyItem, typePubLeague, publicLeagues);

        trophyItem = trophiesLayout.findViewById(R.id.include_trophies_detail_privleague_linearlayout);
        bindTrophyRow(r, trophyItem, typePrivateLeague, privateLeagues);

        trophyItem = trophiesLayout.findViewById(R.id.include_trophies_detail_onecountry_linearlayout);
        bindTrophyRow(r, trophyItem, typeOneFlag, -1);

        // ---------------------------------
        // Table last trophies
        // ---------------------------------
        List<Trophy> lastTrophies = r.getList("tll", Trophy.class);
        // An empty list hides the last-trophies title. Otherwise one row_trophy row is appended
        // per trophy, in list order, after the content already in the layout.
        if (lastTrophies.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(this);
            LinearLayout llContensInc = (LinearLayout) findViewById(R.id.include_trophies_content_linearlayout);
            for (Trophy trophy : lastTrophies) {
                // inflate row
                RelativeLayout rlTrophy = (RelativeLayout) inflater.inflate(R.layout.row_trophy, llContensInc, false);

                TextView trophyTitle = rlTrophy.findViewById(R.id.row_trophy_title_text);
                TextView trophyDesc = rlTrophy.findViewById(R.id.row_trophy_description_text);

                // Title and description depend on the trophy type, with the same codes as the
                // summary rows; unknown types show "-" for both.
                switch(trophy.getType())
                {
                    // Elo league
                    case 0:
                        // A name of "ELO" titles the row with the Elo league text; any other name
                        // is shown after the season word.
                        if (trophy.getName().equals("ELO")) {
                            trophyTitle.setText(getString(R.string.ligaELO));
                        } else {
                            trophyTitle.setText(
                                getString(R.string.season) + " " + trophy.getName()
                            );
                        }
                        String trofeoDesc = getString(R.string.trofeo_desc_elo, trophy.getPosition(), trophy.getParticipants());

                        // accentuate
                        if (trofeoDesc.startsWith("1th")){
                            trofeoDesc = trofeoDesc.replaceFirst("1th", "1st");
                        } else if (trofeoDesc.startsWith("2th")) {
                            trofeoDesc = trofeoDesc.replaceFirst("2th", "2nd");
                        } else if (trofeoDesc.startsWith("3th")) {
                            trofeoDesc = trofeoDesc.replaceFirst("3th", "3rd");
                        }

                        trophyDesc.setText(trofeoDesc);
                        break;
                    // Private & Amateur tournaments
                    case 1:
                    case 5:
                        trophyTitle.setText(trophy.getName());

                        trofeoDesc = getString(R.string.trofeo_desc, trophy.getPosition(), trophy.getParticipants());

                        // accentuate
                        if (trofeoDesc.startsWith("1th")){
                            trofeoDesc = trofeoDesc.replaceFirst("1th", "1st");
                        } else if (trofeoDesc.startsWith("2th")) {
                            trofeoDesc = trofeoDesc.replaceFirst("2th", "2nd");
                        } else if (trofeoDesc.startsWith("3th")) {
                            trofeoDesc = trofeoDesc.replaceFirst("3th", "3rd");
                        }

                        trophyDesc.setText(trofeoDesc);
                        break;
                    // One world
                    case 2:
                        // A name of "ONE" drops the season prefix and leaves only the topic name.
                        trophyTitle.setText(
                                (trophy.getName().equals("ONE") ? "" : getString(R.string.seasonAbrev, trophy.getName()) + " ")
                                + ActivityHelper.getTopicName(this, trophy.getTopic())
                        );

                        trofeoDesc = getString(R.string.trofeo_desc, trophy.getPosition(), trophy.getParticipants());

                        // accentuate
                        if (trofeoDesc.startsWith("1th")){
                            trofeoDesc = trofeoDesc.replaceFirst("1th", "1st");
                        } else if (trofeoDesc.startsWith("2th")) {
                            trofeoDesc = trofeoDesc.replaceFirst("2th", "2nd");
                        } else if (trofeoDesc.startsWith("3th")) {
                            trofeoDesc = trofeoDesc.replaceFirst("3th", "3rd");
                        }

                        trophyDesc.setText(trofeoDesc);
                        break;
                    // Public tournaments
                    case 3:
                        trophyTitle.setText(trophy.getName());
                        trophyDesc.setText(ActivityHelper.getTopicName(this, trophy.getTopic()));
                        break;
                    // Public league
                    case 4:
                        trophyTitle.setText(getString(R.string.publeague) + " #" + trophy.getName());
                        trophyDesc.setText(ActivityHelper.getTopicName(this, trophy.getTopic()));
                        break;
                    // One World >by Country<
                    case 6:
                        // Built like type 2, with the trophy's country name appended after " - ".
                        String countryName = ActivityHelper.getCountryName(this, trophy.getCountry());
                        trophyTitle.setText(
                                (trophy.getName().equals("ONE") ? "" : getString(R.string.seasonAbrev, trophy.getName()) + " ")
                                + ActivityHelper.getTopicName(this, trophy.getTopic()) + " - " + countryName
                        );

                        trofeoDesc = getString(R.string.trofeo_desc, trophy.getPosition(), trophy.getParticipants());

                        // accentuate
                        if (trofeoDesc.startsWith("1th")){
                            trofeoDesc = trofeoDesc.replaceFirst("1th", "1st");
                        } else if (trofeoDesc.startsWith("2th")) {
                            trofeoDesc = trofeoDesc.replaceFirst("2th", "2nd");
                        } else if (trofeoDesc.startsWith("3th")) {
                            trofeoDesc = trofeoDesc.replaceFirst("3th", "3rd");
                        }

                        trophyDesc.setText(trofeoDesc);
                        break;
                    default:
                        trophyTitle.setText("-");
                        trophyDesc.setText("-");
                        break;
                }

                ImageView trophyImg = rlTrophy.findViewById(R.id.row_trophy_image);
                // Positions 2 and 3 get their matching cup; every other position, including 1,
                // gets the first-place cup.
                if (trophy.getPosition() == 3) {
                    trophyImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_cup_third));
                } else if (trophy.getPosition() == 2) {
                    trophyImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_cup_second));
                } else {
                    trophyImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_cup_first));
                }

                // add trophy row
                llContensInc.addView(rlTrophy);
            }

        } else {
            trophiesLayout.findViewById(R.id.include_trophies_lasttrophies_title_textview).setVisibility(View.GONE);
        }

        // reset viewflipper to show >profile content<
        ViewFlipper vf = findViewById(R.id.playerprofile_viewflipper);
        // Content child 2 is shown only after every section is bound. A throw midway leaves the
        // progress view up until onRequestResult handles the error.
        vf.setDisplayedChild(2);
    }

    // sums the medals of one kind over all trophy types except private tournaments
    public final int sumTrophyCount(ApiResponse r, int medal) {
        // Missing keys add nothing because each lookup passes 0 as the fallback. For medal 2 the
        // keys read are telo2, tone2, tpubt2, tpubl2, tprivl2 and tonef2.
        int count = 0;
        count += r.optInt(trophyKeyPrefix( 0 ) + String.valueOf(medal), 0);
        count += r.optInt(trophyKeyPrefix( 2 ) + String.valueOf(medal), 0);
        count += r.optInt(trophyKeyPrefix( 3 ) + String.valueOf(medal), 0);
        count += r.optInt(trophyKeyPrefix( 4 ) + String.valueOf(medal), 0);
        count += r.optInt(trophyKeyPrefix( 5 ) + String.valueOf(medal), 0);
        count += r.optInt(trophyKeyPrefix( 6 ) + String.valueOf(medal), 0);

        return count;
    }
    /**
     * Maps a trophy type code to the prefix of its response keys; callers append the place number
     * 1 to 3. Unknown codes give "-", so their lookups fall back to the 0 passed by callers.
     */
    public final String trophyKeyPrefix(int type) {
        String key;
        switch (type)
        {
            case 0:
                key = "telo";
                break;
            case 1:
                key = "tprivt";
                break;
            case 2:
                key = "tone";
                break;
            case 3:
                key = "tpubt";
                break;
            case 4:
                key = "tpubl";
                break;
            case 5:
                key = "tprivl";
                break;
            case 6:
                key = "tonef";
                break;
            default:
                key = "-";
                break;
        }
        return key;
    }

    /**
     * Fills one summary row: a title picked by type, then counts under prefix + "1", "2" and "3";
     * type 4, for example, reads tpubl1, tpubl2 and tpubl3. A played value of -1 or less leaves
     * the played text as the layout set it.
     */
    public final void bindTrophyRow(ApiResponse r, View trophyItem, int type, int played) {

        String prefix = trophyKeyPrefix(type);
        int k1 = r.optInt(prefix + "1", 0);
        int k2 = r.optInt(prefix + "2", 0);
        int k3 = r.optInt(prefix + "3", 0);

        TextView trophyItemTitle = (TextView) trophyItem.findViewById(R.id.playerprofile_trophies_nametype_textview);
        // title
        switch (type) {
            case 0:
                trophyItemTitle.setText(getString(R.string.ligaELO).toUpperCase());
                break;
            case 1:
                trophyItemTitle.setText(getString(R.string.privateTournament).toUpperCase());
                break;
            case 2:
                trophyItemTitle.setText(getString(R.string.unJugadorWorld).toUpperCase());
                break;
            case 3:
                trophyItemTitle.setText(getString(R.string.pubtournament).toUpperCase());
                break;
            case 4:
                trophyItemTitle.setText(getString(R.string.publeague).toUpperCase());
                break;
            case 5:
                trophyItemTitle.setText(getString(R.string.privLeague).toUpperCase());
                break;
            case 6:
                trophyItemTitle.setText(getString(R.string.unJugadorFlag).toUpperCase());
                break;
            default:
                trophyItemTitle.setText("-");
                break;
        }
        // values
        ((TextView) trophyItem.findViewById(R.id.playerprofile_trophies_first_textview)).setText(String.valueOf(k1));
        ((TextView) trophyItem.findViewById(R.id.playerprofile_trophies_second_textview)).setText(String.valueOf(k2));
        ((TextView) trophyItem.findViewById(R.id.playerprofile_trophies_third_textview)).setText(String.valueOf(k3));
        if(played > -1) {
            ((TextView) trophyItem.findViewById(R.id.playerprofile_trophies_played_textview))
                .setText(getString(R.string.tournamentPlayedNum, played));
        }
    }
    /*
     * Set Stats Values and animate bars
     */
    public final void setupStatRow(LinearLayout layout, int icon, int iconBgColor, int barColor, final int barValue, int startDelay) {
        // The icon and colours are always applied. A negative barValue, as onCreate passes,
        // returns here, so the bar keeps its initial progress until data arrives.
        final IconRoundCornerProgressBar progressBar =  (IconRoundCornerProgressBar)layout.findViewById(R.id.row_playerprofile_stats_iconprogressbar);
        progressBar.setIconImageResource(icon);
        progressBar.setIconBackgroundColor(iconBgColor);
        progressBar.setProgressColor(barColor);

        if (barValue < 0) {
            return;
        }

        // The post waits startDelay before the animator is built, and the animator waits
        // startDelay again, so the bar starts moving about twice startDelay after the call: 200 ms
        // for the first topic row. Over 1500 ms it then counts from 0 to barValue, slowing down
        // toward the end.
        progressBar.postDelayed(new Runnable()
        {
            public void run()
            {
                ValueAnimator anim = ValueAnimator.ofObject(new IntEvaluator(), 0, barValue);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator paramValueAnimator) {
                        // Each frame sets the animated integer plus 0.5.
                        progressBar.setProgress(((Integer) paramValueAnimator.getAnimatedValue()).intValue() + 0.5F);
                    }
                });
                anim.setDuration(1500);
                anim.setStartDelay(startDelay);
                anim.setInterpolator(new DecelerateInterpolator());
                anim.start();
            }
        }, startDelay);
    }
}
