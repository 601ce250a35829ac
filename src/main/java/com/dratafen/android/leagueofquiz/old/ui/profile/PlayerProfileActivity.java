/*
 * Builds and fills a player profile screen: a collapsing header with name, avatar, flag and a
 * patterned background, followed by per-topic answer statistics, ranking data, an optional versus
 * section and trophy lists. `onCreate` restores the `UserInfo`, `init` lays out the header and one
 * empty stats row per topic, and `loadProfile` sends a profile request. The reply comes back
 * through `onServerResponse`, which hands action 1 to `fillStats` and sends actions 0 and 2, and
 * any thrown exception, to `showError`. A `ViewFlipper` tracks the state: child 0 while loading,
 * child 1 for the retry page and child 2 once the data is shown. A user id of 0 marks the device
 * owner's own profile throughout.
 */
package com.dratafen.android.leagueofquiz.old.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.custom.view.BackgroundView;
import com.akexorcist.roundcornerprogressbar.IconRoundCornerProgressBar;
import com.akexorcist.roundcornerprogressbar.common.BaseRoundCornerProgressBar;
import com.dratafen.android.leagueofquiz.old.data.databluzz.PubTournamentStats;
import com.dratafen.android.leagueofquiz.old.data.databluzz.StatsAnswers;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.ui.base.LoadingDialogActivity;

import app.click2.AppUtils;
import app.click2.FlagResolver;


import app.model.LabeledItem;

import network.HttpClient;

import app.data.payload.Payload;
import app.data.payload.PayloadReader;

import app.progress.ProgressBarAnimator;

import app.util2.QuizHelpers;

import app.game.timer.FontCache;
import app.game.timer.KeyNullException;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to the app bar's scroll offset so it can cross-fade the large name block and the toolbar
 * title as the header collapses.
 */
public class PlayerProfileActivity extends LoadingDialogActivity implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Fallback passed to every `getIntOrDefault` call, so a key missing from the reply reads as 0.
     */
    public static final int zeroValue = 0;
    public Toolbar toolbar;
    public TextView toolbarNameTextView;
    public AppBarLayout appBar;

    /**
     * Profile being shown; it is written into the launch intent and the saved-state bundle under
     * the same "userInfo" key.
     */
    public UserInfo userInfo;

    /**
     * Total collapse distance of the app bar, read lazily on the first offset callback; 0 means
     * not yet measured.
     */
    public int scrollRange;

    /**
     * Tracks which fade was started last, so each scroll callback starts an animation only when a
     * threshold is crossed, not on every pixel.
     */
    public boolean toolbarTextVisible = false;
    public boolean nameVisible = true;

    public RelativeLayout placeholderLayout;
    public FrameLayout nameFrame;
    public LinearLayout nameLayout;

    /**
     * Running sums over all topics, reset and refilled by `fillStats` to build the combined "all
     * topics" row.
     */
    public int correctTotal = 0;
    public int answersTotal = 0;

    /**
     * Opens the profile of `userInfo`, or of the device owner when it is null. The owner's profile
     * is built from `AppPreferences` with user id 0, and that id later selects the "my" layout,
     * shows the friend code and skips the versus section.
     */
    public static void startProfile(Activity context, UserInfo userInfo) {
        if (userInfo == null) {
            AppPreferences appPreferences = AppPreferences.getInstance();
            userInfo = new UserInfo();
            userInfo.setUserId(0);
            userInfo.setName(appPreferences.getAlias());
            userInfo.setAvatarId(appPreferences.getAvatarId());
            userInfo.setAvatarUrl(appPreferences.getAvatarUrl());
            userInfo.setCountryCode(appPreferences.getCountryCode());
            userInfo.setFriendCode(appPreferences.getCode());
            userInfo.setColorId(appPreferences.getColorId());
        }
        // `UserInfo` is put as a parcelable extra, which `onCreate` reads back with
        // `getParcelableExtra` on a first start.
        Intent i = new Intent(context, PlayerProfileActivity.class).putExtra("userInfo", userInfo);
        context.startActivity(i);
        // Slides in from the left; `finish` uses the matching right-side animations so that
        // leaving mirrors entering.
        context.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Takes `userInfo` from the intent on a fresh start and from the saved bundle after
     * recreation. It finds the header views and then runs `init` before `loadProfile`, because
     * `fillStats` expects the stats rows that `init` inflates to already exist.
     */
    @Override
    public void onCreate(Bundle extras) {
        super.onCreate(extras);
        setContentView(R.layout.activity_playerprofile);

        // A null bundle means a first launch; otherwise the value stored by `onSaveInstanceState`
        // is used.
        if (extras == null) {
            userInfo = getIntent().getParcelableExtra("userInfo");
        } else {
            userInfo = extras.getParcelable("userInfo");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarNameTextView = (TextView) findViewById(R.id.playerprofile_name_toolbar_textview);
        nameLayout = (LinearLayout) findViewById(R.id.playerprofile_name_linearlayout);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        placeholderLayout = (RelativeLayout) findViewById(R.id.playerprofile_placeholder_relativelayout);
        nameFrame = (FrameLayout) findViewById(R.id.playerprofile_name_framelayout);

        // `init` must run before `loadProfile`, because the reply fills views that `init`
        // inflates.
        init();
        loadProfile();
    }

    /**
     * Fills the header from `userInfo`, wires the toolbar and the scroll listener, sets the
     * parallax and inflates either the own-profile or the versus content. It adds one stats row
     * per topic with icon and colours but no progress yet, and hooks the retry button to
     * `loadProfile`.
     */
    public void init() {
        toolbarNameTextView.setText(userInfo.getName());
        ((TextView) findViewById(R.id.playerprofile_name_textview)).setText(userInfo.getName());
        BackgroundView placeholder = (BackgroundView) findViewById(R.id
                .playerprofile_placeholder_pattern_backgroundview);
        // The background pattern uses the player's colour id and is sized to the placeholder
        // height dimension.
        placeholder.setImagesWithHeight(userInfo.getColorId(), R.dimen.playerprofile_placeholder_height);
        AppUtils.loadUserAvatar(PlayerProfileActivity.this, userInfo,
                (ImageView) findViewById(R.id.avatar_collapse_imageview), PlayerProfileActivity.this);
        ((ImageView) findViewById(R.id.playerprofile_flag_imageview)).setImageResource(FlagResolver.getFlagResource
                (PlayerProfileActivity.this, userInfo.getCountryCode()));
        ((TextView) findViewById(R.id.playerprofile_flag_textview)).setText(FlagResolver.getCountryName
                (PlayerProfileActivity.this, userInfo.getCountryCode()));
        // Only the own profile shows the friend code here; for other players `fillStats` later
        // puts the "f" phrase into the same view.
        if (userInfo.getUserId() == 0) {
            ((TextView) findViewById(R.id.playerprofile_frase_textview)).setText(userInfo.getFriendCode());
        }

        // Colores de algunas vistas
        CollapsingToolbarLayout collapseToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing);
        // The scrim colour becomes visible once the collapsing toolbar is mostly collapsed.
        collapseToolbar.setContentScrimColor(ContextCompat.getColor(this, R.color.toolbarBackground));

        // TOOLBAR
        toolbar.setTitle("");
        // Registering here means `onOffsetChanged` drives the name and title fades from then on.
        appBar.addOnOffsetChangedListener(this);
        setSupportActionBar(toolbar);
        // Enables the up arrow, which `onOptionsItemSelected` handles as `finish`.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Collapse y transparencia de nombre
        fadeView(toolbarNameTextView, 0, View.INVISIBLE);

        // Parallax
        CollapsingToolbarLayout.LayoutParams paramsPlaceHolder = (CollapsingToolbarLayout.LayoutParams)
                placeholderLayout.getLayoutParams();
        CollapsingToolbarLayout.LayoutParams paramsName = (CollapsingToolbarLayout.LayoutParams) nameFrame
                .getLayoutParams();
        // In `CollapsingToolbarLayout`, a multiplier near 1 keeps a view almost fixed while
        // scrolling and one near 0 lets it move with the scroll. The background therefore barely
        // moves while the name block travels with most of the offset.
        paramsPlaceHolder.setParallaxMultiplier(0.9f);
        paramsName.setParallaxMultiplier(0.3f);
        placeholderLayout.setLayoutParams(paramsPlaceHolder);
        nameFrame.setLayoutParams(paramsName);

        // CONTENIDO

        LinearLayout contentLayout;
        // A user id of 0 picks the own-profile content; any other id picks the versus content,
        // whose views `fillStats` fills only when `my` is false.
        if (userInfo.getUserId() == 0) {
            contentLayout = (LinearLayout) View.inflate(PlayerProfileActivity.this, R.layout
                    .include_playerprofile_my_layout, null);
        } else {
            contentLayout = (LinearLayout) View.inflate(PlayerProfileActivity.this, R.layout
                    .include_playerprofile_vs_layout, null);
        }

        LinearLayout statsContentLayout = (LinearLayout) contentLayout.findViewById(R.id
                .playerprofile_stats_container_linearlayout);

        // Each topic item provides `order`, used as a colour resource id for the icon background,
        // `key`, used for the progress colour, and `state`, used as the icon resource.
        ArrayList<LabeledItem> topics = QuizHelpers.buildTopicList(PlayerProfileActivity.this);

        for (int i = 0; i < topics.size(); i++) {
            LinearLayout topicLayout = (LinearLayout) View.inflate(PlayerProfileActivity.this, R.layout
                    .row_playerprofile_oneplayer_stats, null);
            BaseRoundCornerProgressBar progressBar = (IconRoundCornerProgressBar) topicLayout.findViewById(R.id
                    .row_playerprofile_stats_iconprogressbar);
            int background = ContextCompat.getColor(PlayerProfileActivity.this, topics.get(i).order);
            int progress = QuizHelpers.getCategoryProgressColor(topics.get(i).key, PlayerProfileActivity.this);
            // A maximum of 1000 lets percentages keep one decimal: `fillStats` passes `percent *
            // 10`, so 73.5% becomes 735.
            progressBar.setMax(1000);
            // A negative progress only styles the row, so the bar stays empty until data arrives.
            fillStatsRow(topicLayout, topics.get(i).state, background, progress, -1, 0);
            // These rows are appended after the container's existing children. `fillStats` reads
            // topic i at child index i + 2, so the inflated include layout must hold exactly two
            // children before them.
            statsContentLayout.addView(topicLayout);
        }

        ((LinearLayout) findViewById(R.id.playerprofile_container_linearlayout)).addView(contentLayout);

        // Boton de reintento
        View retry = findViewById(R.id.retry_button);
        // Retry re-sends the same request, and `loadProfile` switches the flipper back to the
        // loading page first.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProfile();
            }
        });
    }

    /**
     * The toolbar's home arrow closes the screen; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps `userInfo` across recreation, so `onCreate` can rebuild the header without the launch
     * intent.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("userInfo", userInfo);
        super.onSaveInstanceState(outState);
    }

    /**
     * Turns the offset into a collapse ratio: the name block fades out at 30% collapsed and back
     * in below it, and the toolbar title fades in at 90% and out below it. For example, with a
     * range of 600 an offset of -200 gives 0.33, so the name hides, and the title shows only from
     * -540 on.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // `getTotalScrollRange` is read once and cached; a value of 0 here triggers a new read on
        // the next callback.
        if (scrollRange == 0) scrollRange = appBarLayout.getTotalScrollRange();
        // Offsets are zero or negative as the bar collapses, hence the absolute value.
        float ratio = ((float) Math.abs(offset)) / scrollRange;
        if (ratio >= 0.3f) {
            // The flag check means each fade starts only when the ratio crosses 0.3, avoiding an
            // animation restart on every callback.
            if (nameVisible) {
                fadeView(nameLayout, 200, View.INVISIBLE);
                nameVisible = false;
            }
        } else {
            if (!nameVisible) {
                fadeView(nameLayout, 200, View.VISIBLE);
                nameVisible = true;
            }
        }
        // A separate, higher threshold for the title, so the two texts are not fully visible
        // together for long.
        if (ratio >= 0.9f) {
            if (!toolbarTextVisible) {
                fadeView(toolbarNameTextView, 200, View.VISIBLE);
                toolbarTextVisible = true;
            }
        } else {
            if (toolbarTextVisible) {
                fadeView(toolbarNameTextView, 200, View.INVISIBLE);
                toolbarTextVisible = false;
            }
        }
    }

    /**
     * Overridden so every way of closing, the up arrow included, plays the slide-out-right
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Styles one stats row's icon progress bar. With `progressNum` below 0 it only sets icon and
     * colours, which is how `init` draws empty rows. Otherwise it posts a `ProgressBarAnimator`
     * for `progressNum` after `delay` milliseconds, letting callers stagger rows.
     */
    public static void fillStatsRow(LinearLayout parent, int icon, int iconBackground, int progressColor, int
            progressNum, int delay) {
        IconRoundCornerProgressBar iconProgressBar = (IconRoundCornerProgressBar) parent.findViewById(R.id
                .row_playerprofile_stats_iconprogressbar);
        iconProgressBar.setIconImageResource(icon);
        iconProgressBar.setIconBackgroundColor(iconBackground);
        iconProgressBar.setProgressColor(progressColor);
        // A value of 0 still animates; only negative values skip it.
        if (progressNum >= 0) {
            // The same delay is passed both to the animator and to `postDelayed`.
            iconProgressBar.postDelayed(new ProgressBarAnimator(progressNum, iconProgressBar, delay), delay);
        }
    }

    /**
     * Fades a view by alpha only: `VISIBLE` runs 0 to 1 and any other value runs 1 to 0. The
     * visibility argument picks the direction, and the view's actual visibility property is left
     * untouched.
     */
    public static void fadeView(View view, long duration, int visibility) {
        Animation animation;
        if (visibility == View.VISIBLE) {
            animation = new AlphaAnimation(0f, 1.0f);
        } else {
            animation = new AlphaAnimation(1.0f, 0f);
        }
        animation.setDuration(duration);
        // Fill-after keeps the end alpha once the animation ends. Without it the view would snap
        // back, and `init`'s zero-length fade could not keep the toolbar title hidden.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * Shows the loading page, then sends a request built on `Payload(8)` carrying the user id
     * under "p" and the app language under "l". The reply arrives through `onServerResponse`.
     */
    public void loadProfile() {
        ((ViewFlipper) findViewById(R.id.playerprofile_viewflipper)).setDisplayedChild(0);
        // For the own profile this sends user id 0, the same marker that `startProfile` sets.
        int userId = userInfo.getUserId();

        // Código de la petición de perfil
        Payload data = new Payload(8);
        data.putMetadata(userId, "p");
        data.putMetadata(AppPreferences.getInstance().getLanguage(), "l");

        // The activity itself is passed as the receiver of the reply.
        HttpClient.send(data, this, null);
    }

    /**
     * The superclass handler runs first inside the try, so its failures also lead to `showError`.
     * Action 1 fills the screen and actions 0 and 2 show the error. Any exception thrown while
     * filling, including the checked ones `fillStats` declares, is caught and shown as an error,
     * so a partial fill stays behind the flipper's error page.
     */
    @Override
    public void onServerResponse(PayloadReader payloadReader, Map<String, Object> metadata, int sourceId) {
        try {
            super.onServerResponse(payloadReader, metadata, sourceId);
            switch (payloadReader.getAction()) {
                case 1:
                    fillStats(payloadReader, userInfo.getUserId() == 0);
                    break;
                case 0:
                case 2:
                    showError(sourceId);
                    break;
            }
        } catch (Exception e) {
            showError(sourceId);
            e.printStackTrace();
        }
    }

    /**
     * A source id of 8, the same number `loadProfile` passes to `Payload`, flips to the retry
     * page. Any other source only shows a short connection-error toast and leaves the current page
     * as it is.
     */
    public void showError(int actionSource) {
        switch (actionSource) {
            case 8:
                ((ViewFlipper) findViewById(R.id.playerprofile_viewflipper)).setDisplayedChild(1);
                break;
            default:
                Toast.makeText(PlayerProfileActivity.this, getString(R.string.error_connection), Toast.LENGTH_SHORT)
                        .show();
                break;
        }
    }

    // Trofeos
    public static int countTrophies(PayloadReader payloadReader, int place) {
        // Adds the count for one placement (1, 2 or 3) over trophy types 0, 2, 3, 4, 5 and 6; type
        // 1 is not included. For place 1 it reads "telo1", "tone1", "tpubt1", "tpubl1", "tprivl1"
        // and "tonef1", and each missing key counts as 0.
        int number = 0;
        number += payloadReader.getIntOrDefault(zeroValue, trophyTypeKey(0) +
                place);
        number += payloadReader.getIntOrDefault(zeroValue, trophyTypeKey(2) +
                place);
        number += payloadReader.getIntOrDefault(zeroValue, trophyTypeKey(3) +
                place);
        number += payloadReader.getIntOrDefault(zeroValue, trophyTypeKey(4) +
                place);
        number += payloadReader.getIntOrDefault(zeroValue, trophyTypeKey(5) +
                place);
        number += payloadReader.getIntOrDefault(zeroValue, trophyTypeKey(6)
                + place);
        return number;
    }

    /**
     * Fills one trophy-type row with its upper-case title and its first, second and third place
     * counts, read from keys built as type key plus place. Passing `seeds` of -1 leaves the
     * "played" text as the layout has it; any value from 0 up is shown through the
     * `tournamentPlayedNum` string.
     */
    public void fillTrophyRow(PayloadReader payloadReader, View trophyView, int type, int seeds) {
        String key = trophyTypeKey(type);
        int first = payloadReader.getIntOrDefault(zeroValue, key + "1");
        int second = payloadReader.getIntOrDefault(zeroValue, key + "2");
        // Appending the int 3 gives the same string as "3", so this reads for example "tpubl3".
        int third = payloadReader.getIntOrDefault(zeroValue, key + 3);

        ((TextView) trophyView.findViewById(R.id.playerprofile_trophies_nametype_textview)).setText(
                trophyTypeName(type));
        ((TextView) trophyView.findViewById(R.id.playerprofile_trophies_first_textview)).setText
                (String.valueOf(first));
        ((TextView) trophyView.findViewById(R.id.playerprofile_trophies_second_textview))
                .setText(String.valueOf(second));
        ((TextView) trophyView.findViewById(R.id.playerprofile_trophies_third_textview)).setText
                (String.valueOf(third));
        if (seeds > -1)
            ((TextView) trophyView.findViewById(R.id.playerprofile_trophies_played_textview)).setText
                    (getString(R.string.tournamentPlayedNum, seeds));
    }

    /**
     * Maps the trophy type number, the same numbering that `trophyTypeKey` uses, to an upper-cased
     * label; unknown numbers give "-".
     */
    private String trophyTypeName(int type) {
        switch (type) {
            case 0:
                return getString(R.string.ligaELO).toUpperCase();
            case 1:
                return getString(R.string.privateTournament).toUpperCase();
            case 2:
                return getString(R.string.unJugadorWorld).toUpperCase();
            case 3:
                return getString(R.string.pubtournament).toUpperCase();
            case 4:
                return getString(R.string.publeague).toUpperCase();
            case 5:
                return getString(R.string.privLeague).toUpperCase();
            case 6:
                return getString(R.string.unJugadorFlag).toUpperCase();
            default:
                return "-";
        }
    }

    /**
     * Maps a trophy type number to the payload key prefix that place numbers are appended to.
     * Unknown types give "-", and their lookups then fall back to 0 in `getIntOrDefault`.
     */
    public static String trophyTypeKey(int type) {
        switch (type) {
            case 0:
                return "telo";
            case 1:
                return "tprivt";
            case 2:
                return "tone";
            case 3:
                return "tpubt";
            case 4:
                return "tpubl";
            case 5:
                return "tprivl";
            case 6:
                return "tonef";
            default:
                return "-";
        }
    }

    /**
     * Fills every data section from one reply, in order: ELO numbers, per-topic and combined stats
     * rows, world and country rank, the best-season line and chart, the versus boards (others
     * only), trophy totals and rows, and the latest trophies list. Only after all of that does it
     * flip to the content page, child 2. Values read with `getInt`, rather than `getIntOrDefault`,
     * have no fallback, and a failure there ends in `showError` through `onServerResponse`.
     */
    public void fillStats(PayloadReader payloadReader, boolean my) throws KeyNullException, IllegalAccessException,
            InstantiationException {
        // Answer stats keyed by topic index; a missing index is handled below as an empty entry.
        HashMap<Integer, StatsAnswers> map = payloadReader.getIntMap("m", StatsAnswers.class);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id
                .playerprofile_stats_container_linearlayout);
        // Elo
        ((TextView) findViewById(R.id.playerprofile_elo_psr_textview)).setText(String.valueOf(payloadReader
                .getInt
                        ("pe")));
        ((TextView) findViewById(R.id.playerprofile_elo_wins_textview)).setText(String.valueOf(payloadReader
                .getInt
                        ("we")));
        ((TextView) findViewById(R.id.playerprofile_elo_losts_textview)).setText(String.valueOf(payloadReader
                .getInt
                        ("le")));
        ((TextView) findViewById(R.id.playerprofile_elo_max_psr_textview)).setText(String.valueOf(payloadReader
                .getIntOrDefault(zeroValue, "pem")));
        ((TextView) findViewById(R.id.playerprofile_elo_total_wins_textview)).setText(String.valueOf
                (payloadReader.getIntOrDefault(zeroValue, "wet")));
        ((TextView) findViewById(R.id.playerprofile_elo_total_losts_textview)).setText(String.valueOf
                (payloadReader.getIntOrDefault(zeroValue, "let")));
        // Topics
        ArrayList<LabeledItem> topics = QuizHelpers.buildTopicList(this);
        StatsAnswers statsAnswers;
        // Reset before summing so that a repeated fill, after a retry for example, does not add to
        // old totals.
        correctTotal = 0;
        answersTotal = 0;
        for (int i = 0; i < topics.size(); i++) {
            // Topic rows start at index 2, after the combined row at 0 and one more child,
            // matching the rows appended in `init`.
            LinearLayout categoryLayout = (LinearLayout) linearLayout.getChildAt(i + 2);

            statsAnswers = map.get(i);
            // A topic with no entry is shown as a fresh `StatsAnswers`, so the row is still filled
            // rather than left empty.
            if (statsAnswers == null) statsAnswers = new StatsAnswers();

            correctTotal += statsAnswers.getCorrectCount();
            answersTotal += statsAnswers.getTotalCount();
            int background = ContextCompat.getColor(this, topics.get(i).order);
            int progress = QuizHelpers.getCategoryProgressColor(topics.get(i).key, this);
            // Wrong answers are derived as total minus correct; for 20 answers with 15 correct the
            // row shows 5 wrong.
            int wrongTotal = statsAnswers.getTotalCount() - statsAnswers.getCorrectCount();
            float percent = AppUtils.computePercent(statsAnswers.getCorrectCount(), statsAnswers.getTotalCount());
            String sPercent;
            // Anything at or below 0 shows "0%" and anything at or above 100 shows "100%". Values
            // in between keep the float text, so 42.5 shows "42.5%".
            if (percent < 100) {
                if (percent > 0) sPercent = percent + "%";
                else sPercent = "0%";
            } else sPercent = "100%";
            ((TextView) categoryLayout.findViewById(R.id.row_playerprofile_stats_percent_textview)).setText
                    (sPercent);
            ((TextView) categoryLayout.findViewById(R.id.row_playerprofile_stats_percent_textview)).setTextColor
                    (background);
            ((TextView) categoryLayout.findViewById(R.id
                    .row_playerprofile_stats_correct_textview)).setText(String.valueOf(statsAnswers.getCorrectCount
                    ()));
            ((TextView) categoryLayout.findViewById(R.id.row_playerprofile_stats_wrong_textview)).setText
                    (String.valueOf(wrongTotal));
            ((TextView) categoryLayout.findViewById(R.id.row_playerprofile_stats_total_textview))
                    .setText(getString(R.string.total, statsAnswers.getTotalCount()));

            // Progress is the percent on the 0–1000 scale set in `init`. Rows start staggered 60
            // ms apart from 100 ms, so the third topic (i = 2) animates at 220 ms.
            fillStatsRow(categoryLayout, topics.get(i).state, background, progress, (int)
                    (percent * 10), 100 + i * 60);
        }

        // Final
        LinearLayout allCategoryLayout = (LinearLayout) linearLayout.getChildAt(0);
        // The combined row uses the category helpers with -1 for its colours; dark grey is passed
        // as the colour helper's last argument.
        int background = QuizHelpers.getCategoryColor(-1, this, R.color.dark_grey);
        int progress = QuizHelpers.getCategoryProgressColor(-1, this);
        int wrongTotal = answersTotal - correctTotal;
        float percent = AppUtils.computePercent(correctTotal, answersTotal);
        String sPercent;
        if (percent < 100) {
            if (percent > 0) sPercent = percent + "%";
            else sPercent = "0%";
        } else sPercent = "100%";

        ((TextView) allCategoryLayout.findViewById(R.id.row_playerprofile_stats_percent_textview))
                .setText(sPercent);
        ((TextView) allCategoryLayout.findViewById(R.id.row_playerprofile_stats_percent_textview))
                .setTextColor(background);
        ((TextView) allCategoryLayout.findViewById(R.id.row_playerprofile_stats_correct_textview))
                .setText(String.valueOf(correctTotal));
        ((TextView) allCategoryLayout.findViewById(R.id.row_playerprofile_stats_wrong_textview))
                .setText(String.valueOf(wrongTotal));
        ((TextView) allCategoryLayout.findViewById(R.id.row_playerprofile_stats_total_textview))
                .setText(getString(R.string.total, answersTotal));
        IconRoundCornerProgressBar progressCategory = (IconRoundCornerProgressBar) allCategoryLayout
                .findViewById(R.id.row_playerprofile_stats_iconprogressbar);
        // The maximum is set again here to keep the same 0–1000 scale as the topic rows. This row
        // starts after 30 ms, ahead of every topic row.
        progressCategory.setMax(1000);
        fillStatsRow(allCategoryLayout, R.drawable.icon_topic_all_black, background, progress, (int) (percent *
                10), 30);

        // The formatted rank is patched from "1th", "2th" and "3th" to "1st", "2nd" and "3rd".
        // Only exact prefixes change, so 11 to 13 keep "th", as the text expects.
        String rankingWorld = getString(R.string.rankEloNum, payloadReader.getIntOrDefault
                (zeroValue, "rkw"));
        String rankingWorldTotal = " " + getString(R.string.rankEloNumTotal, payloadReader
                .getIntOrDefault(zeroValue, "rkwt"));
        if (rankingWorld.startsWith("1th")) {
            rankingWorld = rankingWorld.replaceFirst("1th", "1st");
        } else if (rankingWorld.startsWith("2th")) {
            rankingWorld = rankingWorld.replaceFirst("2th", "2nd");
        } else if (rankingWorld.startsWith("3th")) {
            rankingWorld = rankingWorld.replaceFirst("3th", "3rd");
        }
        ((TextView) findViewById(R.id.playerprofile_ranking_world_textview)).setText(rankingWorld);
        ((TextView) findViewById(R.id.playerprofile_ranking_world_total_textview)).setText(rankingWorldTotal);

        String rankingFlag = getString(R.string.rankEloNum, payloadReader.getIntOrDefault(zeroValue,
                "rkf"));
        String rankingFlagTotal = " " + getString(R.string.rankEloNumTotal, payloadReader.getIntOrDefault
                (zeroValue, "rkft"));
        if (rankingFlag.startsWith("1th")) {
            rankingFlag = rankingFlag.replaceFirst("1th", "1st");
        } else if (rankingFlag.startsWith("2th")) {
            rankingFlag = rankingFlag.replaceFirst("2th", "2nd");
        } else if (rankingFlag.startsWith("3th")) {
            rankingFlag = rankingFlag.replaceFirst("3th", "3rd");
        }
        ((TextView) findViewById(R.id.playerprofile_ranking_flag_textview)).setText(rankingFlag);
        ((TextView) findViewById(R.id.playerprofile_ranking_flag_total_textview)).setText(rankingFlagTotal);
        ((ImageView) findViewById(R.id.playerprofile_ranking_flag_imageview)).setImageResource(FlagResolver
                .getFlagResource
                        (PlayerProfileActivity.this, userInfo.getCountryCode()));


        // The best-season line and the chart appear only when both best rank and best season are
        // non-zero; otherwise the whole previous-seasons block is hidden.
        int bestRank = payloadReader.getIntOrDefault(zeroValue, "bsr");
        int bestSeason = payloadReader.getIntOrDefault(zeroValue, "bsrs");
        if (bestRank != 0 && bestSeason != 0) {
            String bestRankFormatted = getString(R.string.rankEloNum, bestRank);
            if (bestRankFormatted.startsWith("1th")) {
                bestRankFormatted = bestRankFormatted.replaceFirst("1th", "1st");
            } else if (bestRankFormatted.startsWith("2th")) {
                bestRankFormatted = bestRankFormatted.replaceFirst("2th", "2nd");
            } else if (bestRankFormatted.startsWith("3th")) {
                bestRankFormatted = bestRankFormatted.replaceFirst("3th", "3rd");
            }
            ((TextView) findViewById(R.id.playerprofile_ranking_best_textview)).setText(
                    getString(R.string.bestRankingSeason, bestRankFormatted, bestSeason));

            // Últimas temporadas
            List<Integer> listRanking = payloadReader.getList(Integer.class, "lstr");
            // Number of the last season; the "lstr" list holds one rank per season ending at it.
            int lastRank = payloadReader.getIntOrDefault(zeroValue, "lsts");
            // First season on the chart, clamped to 1. For example, last season 7 with 4 ranks
            // gives seasons 4 to 7 from list indexes 0 to 3. Last season 2 with 4 ranks gives
            // seasons 1 to 2, which use only the first two ranks.
            int firstRank = Math.max(1, lastRank - listRanking.size() + 1);
            int actualRank = firstRank;
            int rank;

            // Linechart
            ArrayList<Entry> entryList = new ArrayList<>();
            // The loop runs on the season number while i walks the list in step, from index 0.
            for (int i = 0; actualRank <= lastRank; i++) {
                rank = listRanking.get(i);
                // A rank of 0 or below is left out, so seasons without a rank leave a gap instead
                // of a point at 0.
                if (rank > 0) entryList.add(new Entry(actualRank, rank));
                actualRank += 1;
            }

            // Si todo a 0, ocultamos chart y mejor ranking
            if (entryList.size() == 0) {
                findViewById(R.id.playerprofile_ranking_linechart).setVisibility(View.GONE);
                findViewById(R.id.playerprofile_ranking_best_textview).setVisibility(View.GONE);
            } else {
                // Axis bounds come from the reply and are clamped to at least 1, since rank 0 has
                // no meaning on this axis.
                int minimum = Math.max(1, payloadReader.getIntOrDefault(zeroValue, "minv"));
                int maximum = Math.max(1, payloadReader.getIntOrDefault(zeroValue, "maxv"));
                LineChart lineChart = (LineChart) findViewById(R.id.playerprofile_ranking_linechart);

                // Description
                lineChart.getDescription().setEnabled(false);

                // Fondo blanco
                lineChart.setBackgroundColor(Color.WHITE);

                // Sin grid
                lineChart.setDrawGridBackground(false);
                lineChart.getDescription().setEnabled(false);

                // Sin scroll
                lineChart.setTouchEnabled(false);

                // Sin leyenda
                lineChart.getLegend().setEnabled(false);

                // A la derecha no hay eje
                lineChart.getAxisRight().setEnabled(false);

                LineDataSet lineDataSet = new LineDataSet(entryList, null);

                lineDataSet.setDrawCircleHole(false);

                lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

                lineDataSet.setDrawCircles(true);
                lineDataSet.setValueTextSize(10.0f);
                lineDataSet.setValueTextColor(ContextCompat.getColor(PlayerProfileActivity.this, R.color
                        .medium2_grey));
                lineDataSet.setLineWidth(1.5f);
                int lineColor = ContextCompat.getColor(PlayerProfileActivity.this, R.color.main_bluzz);
                lineDataSet.setColor(lineColor);
                int circleColor = ContextCompat.getColor(PlayerProfileActivity.this, R.color
                        .main_bluzz);
                lineDataSet.setCircleColor(circleColor);
                lineDataSet.setCircleRadius(3.0f);
                // `QuizHelpers` serves as the value formatter for the point labels and for both
                // axes.
                lineDataSet.setValueFormatter(new QuizHelpers());

                LineData data = new LineData(lineDataSet);
                lineChart.setData(data);

                // Eje izquierdo
                YAxis yAxis = lineChart.getAxisLeft();
                // Rango del eje
                float axisMinimum = minimum;
                yAxis.setAxisMinimum(axisMinimum);
                float axisMaximum = maximum;
                yAxis.setAxisMaximum(axisMaximum);
                yAxis.setDrawGridLines(false);
                yAxis.setSpaceTop(0.0f);
                yAxis.setSpaceBottom(0.0f);
                yAxis.setTextSize(11.0f);
                // Inverted so that better ranks (smaller numbers) plot higher, with `minimum` at
                // the top.
                yAxis.setInverted(true);
                yAxis.setAxisLineWidth(2.0f);
                yAxis.setAxisLineColor(ContextCompat.getColor(PlayerProfileActivity.this, R.color.medium3_grey));
                yAxis.setTextColor(ContextCompat.getColor(PlayerProfileActivity.this, R.color.medium3_grey));
                yAxis.setDrawTopYLabelEntry(true);
                // Forcing two labels shows only the bottom and top bounds of the rank range.
                yAxis.setLabelCount(2, true);
                yAxis.setTypeface(FontCache.loadFont(PlayerProfileActivity.this, "fonts/Montserrat-Regular" +
                        ".otf"));
                yAxis.setValueFormatter(new QuizHelpers());

                // Eje inferior
                XAxis xAxis = lineChart.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setTypeface(FontCache.loadFont(PlayerProfileActivity.this, "fonts/Montserrat-Regular" +
                        ".otf"));
                // Rango del eje
                float axisFirst = firstRank;
                // The X range matches exactly the seasons from `firstRank` to `lastRank` that the
                // loop walked.
                xAxis.setAxisMinimum(axisFirst);
                xAxis.setAxisLineWidth(2.0f);
                xAxis.setTextSize(11.0f);
                float axisLast = lastRank;
                xAxis.setAxisMaximum(axisLast);
                xAxis.setAxisLineColor(ContextCompat.getColor(PlayerProfileActivity.this, R.color.medium3_grey));
                xAxis.setTextColor(ContextCompat.getColor(PlayerProfileActivity.this, R.color.medium3_grey));
                xAxis.setAvoidFirstLastClipping(true);
                xAxis.setDrawGridLines(false);
                // A granularity of 1 keeps X labels on whole season numbers.
                xAxis.setGranularity(1.0f);
                xAxis.setValueFormatter(new QuizHelpers());

                // Redraws the chart now that data and axis settings are in place.
                lineChart.invalidate();
            }
        } else {
            // Ocultamos todo lo relacionado con Ranking en temporadas anteriores
            findViewById(R.id.playerprofile_ranking_linechart).setVisibility(View.GONE);
            findViewById(R.id.playerprofile_ranking_lastseasons_textview).setVisibility(View.GONE);
            findViewById(R.id.playerprofile_ranking_best_textview).setVisibility(View.GONE);
        }

        // The versus section exists only in the other-player layout, so it is filled only there.
        // Each board's bar has max set to wins plus losses and progress set to wins: 3 wins and 1
        // loss give 3 of 4.
        if (!my) {
            // Versus
            String frase = (String) payloadReader.getValue("f");
            ((TextView) findViewById(R.id.playerprofile_frase_textview)).setText(frase);
            // The "x" and "c" keys are read without a default, unlike the other board counts.
            int vswins = payloadReader.getInt("x");
            int vslosts = payloadReader.getInt("c");
            ((TextView) findViewById(R.id.playerprofile_versus_board_wins_textview)).setText(String.valueOf
                    (vswins));
            ((TextView) findViewById(R.id.playerprofile_versus_board_losts_textview)).setText(String.valueOf
                    (vslosts));
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.playerprofile_versus_board_progressbar);
            // With no games played, a max of 2 and a progress of 1 draws the bar half full instead
            // of empty.
            if (vswins + vslosts == 0) {
                progressBar.setMax(2);
                progressBar.setProgress(1);
            } else {
                progressBar.setMax(vswins + vslosts);
                progressBar.setProgress(vswins);
            }

            // Duelo
            int wins1vs1 = payloadReader.getIntOrDefault(zeroValue, "w");
            int lost1vs1 = payloadReader.getIntOrDefault(zeroValue, "l");
            ((TextView) findViewById(R.id.playerprofile_versus_challenge_wins_textview)).setText(String
                    .valueOf(wins1vs1));
            ((TextView) findViewById(R.id.playerprofile_versus_challenge_losts_textview)).setText(String
                    .valueOf(lost1vs1));
            progressBar = (ProgressBar) findViewById(R.id.playerprofile_versus_challenge_progressbar);
            if (wins1vs1 + lost1vs1 == 0) {
                progressBar.setMax(2);
                progressBar.setProgress(1);
            } else {
                progressBar.setMax(wins1vs1 + lost1vs1);
                progressBar.setProgress(wins1vs1);
            }

            // Liga
            int winsLiga = payloadReader.getIntOrDefault(zeroValue, "wle");
            int lost1vsLiga = payloadReader.getIntOrDefault(zeroValue, "lle");
            ((TextView) findViewById(R.id.playerprofile_versus_league_wins_textview)).setText(String
                    .valueOf(winsLiga));
            ((TextView) findViewById(R.id.playerprofile_versus_league_losts_textview)).setText(String
                    .valueOf(lost1vsLiga));
            progressBar = (ProgressBar) findViewById(R.id.playerprofile_versus_league_progressbar);
            if (winsLiga + lost1vsLiga == 0) {
                progressBar.setMax(2);
                progressBar.setProgress(1);
            } else {
                progressBar.setMax(winsLiga + lost1vsLiga);
                progressBar.setProgress(winsLiga);
            }
        }

        // Trofeos
        LinearLayout trophiesLayout = (LinearLayout) findViewById(R.id
                .include_trophies_content_linearlayout);

        // Header totals per place across all counted trophy types; for example, one ELO first
        // place and two public-league first places make 3 first places.
        int number1st = countTrophies(payloadReader, 1);
        int number2nd = countTrophies(payloadReader, 2);
        int number3rd = countTrophies(payloadReader, 3);

        ((TextView) trophiesLayout.findViewById(R.id.include_trophies_first_textview)).setText(String.valueOf
                (number1st));
        ((TextView) trophiesLayout.findViewById(R.id.include_trophies_second_textview)).setText(String.valueOf
                (number2nd));
        ((TextView) trophiesLayout.findViewById(R.id.include_trophies_third_textview)).setText(String.valueOf
                (number3rd));

        // Rellenamos cada tipo de trofeo
        int publicLeaguesPlayed = payloadReader.getIntOrDefault(zeroValue, "npubl");
        // Only the two league rows show a played count; the others pass -1 so their played text
        // stays as in the layout.
        int privateLeaguesPlayed = payloadReader.getIntOrDefault(zeroValue, "nprivl");
        fillTrophyRow(payloadReader, trophiesLayout.findViewById(R.id
                .include_trophies_detail_elo_linearlayout), 0, -1);
        fillTrophyRow(payloadReader, trophiesLayout.findViewById(R.id
                .include_trophies_detail_oneworld_linearlayout), 2, -1);
        fillTrophyRow(payloadReader, trophiesLayout.findViewById(R.id
                .include_trophies_detail_pubtournament_linearlayout), 3, -1);
        fillTrophyRow(payloadReader, trophiesLayout.findViewById(R.id
                .include_trophies_detail_publeague_linearlayout), 4, publicLeaguesPlayed);
        fillTrophyRow(payloadReader, trophiesLayout.findViewById(R.id
                .include_trophies_detail_privleague_linearlayout), 5,
                privateLeaguesPlayed);
        fillTrophyRow(payloadReader, trophiesLayout.findViewById(R.id
                .include_trophies_detail_onecountry_linearlayout), 6, -1);

        // Últimos trofeos conseguidos
        LayoutInflater inflater = LayoutInflater.from(this);
        // Recent trophies, each inflated as a row and appended to the trophies container after its
        // existing children.
        List<PubTournamentStats> lastTrophies = payloadReader.getList(PubTournamentStats.class, "tll");
        RelativeLayout trofeoLayout;
        PubTournamentStats lastTrophy;
        // With an empty list, no rows are added and the "last trophies" title is hidden.
        if (lastTrophies.size() > 0) {
            for (int i = 0; i < lastTrophies.size(); i++) {
                lastTrophy = lastTrophies.get(i);
                trofeoLayout = (RelativeLayout) inflater.inflate(R.layout.row_trophy, trophiesLayout, false);
                TextView title = (TextView) trofeoLayout.findViewById(R.id.row_trophy_title_text);
                TextView description = (TextView) trofeoLayout.findViewById(R.id.row_trophy_description_text);

                // `getPlayerCount` selects the row format; its values 0 to 6 line up with the
                // `trophyTypeKey` numbering. Values outside them show "-" for both title and
                // description.
                switch (lastTrophy.getPlayerCount()) {
                    case 0:
                        // The name "ELO" gets the ELO league label; any other name is shown as a
                        // season after the season label.
                        if (lastTrophy.getTournamentName().equals("ELO")) {
                            title.setText(getString(R.string.ligaELO));
                        } else
                            title.setText(getString(R.string.season) + " " + lastTrophy.getTournamentName());
                        String descriptionString = getString(R.string.trofeo_desc_elo, lastTrophy.getPlacement(),
                                lastTrophy.getScore());
                        if (descriptionString.startsWith("1th")) {
                            descriptionString = descriptionString.replaceFirst("1th", "1st");
                        } else if (descriptionString.startsWith("2th")) {
                            descriptionString = descriptionString.replaceFirst("2th", "2nd");
                        } else if (descriptionString.startsWith("3th")) {
                            descriptionString = descriptionString.replaceFirst("3th", "3rd");
                        }
                        description.setText(descriptionString);
                        break;
                    case 1:
                    case 5:
                        // Nombre trofeo
                        title.setText(lastTrophy.getTournamentName());
                        String descriptionString2 = getString(R.string.trofeo_desc, lastTrophy.getPlacement(),
                                lastTrophy.getScore());
                        if (descriptionString2.startsWith("1th")) {
                            descriptionString2 = descriptionString2.replaceFirst("1th", "1st");
                        } else if (descriptionString2.startsWith("2th")) {
                            descriptionString2 = descriptionString2.replaceFirst("2th", "2nd");
                        } else if (descriptionString2.startsWith("3th")) {
                            descriptionString2 = descriptionString2.replaceFirst("3th", "3rd");
                        }
                        description.setText(descriptionString2);
                        break;
                    case 3:
                        // Nombre trofeo, categoría
                        title.setText(lastTrophy.getTournamentName());
                        // Here `getCorrectCount` is passed as the category id, so the description
                        // shows a category name rather than placement and score.
                        description.setText(QuizHelpers.getCategoryLabel(lastTrophy.getCorrectCount(),
                                PlayerProfileActivity.this));
                        break;
                    case 4:
                        // Número liga, categoría
                        title.setText(getString(R.string.publeague) + " #" + lastTrophy.getTournamentName());
                        description.setText(QuizHelpers.getCategoryLabel(lastTrophy.getCorrectCount(),
                                PlayerProfileActivity.this));
                        break;
                    case 2:
                        // Season x Categoría
                        String categoryName = QuizHelpers.getCategoryLabel(lastTrophy.getCorrectCount(),
                                PlayerProfileActivity.this);
                        // The name "ONE" leaves the title as the bare category; any other name is
                        // prefixed with the short season label.
                        if (!lastTrophy.getTournamentName().equals("ONE"))
                            categoryName = getString(R.string.seasonAbrev, lastTrophy.getTournamentName()) + " "
                                    + categoryName;
                        title.setText(categoryName);

                        String descriptionString3 = getString(R.string.trofeo_desc, lastTrophy.getPlacement(),
                                lastTrophy.getScore());
                        if (descriptionString3.startsWith("1th")) {
                            descriptionString3 = descriptionString3.replaceFirst("1th", "1st");
                        } else if (descriptionString3.startsWith("2th")) {
                            descriptionString3 = descriptionString3.replaceFirst("2th", "2nd");
                        } else if (descriptionString3.startsWith("3th")) {
                            descriptionString3 = descriptionString3.replaceFirst("3th", "3rd");
                        }
                        description.setText(descriptionString3);
                        break;
                    case 6:
                        // Season x Categoría País
                        String flagName = FlagResolver.getCountryName(PlayerProfileActivity.this, lastTrophy
                                .getFormat());
                        // `getFormat` is passed to `getCountryName` as a country code, so this
                        // title reads category, then " - ", then country.
                        String categoryCountryName = QuizHelpers.getCategoryLabel(lastTrophy.getCorrectCount(),
                                PlayerProfileActivity.this) + " - " + flagName;
                        if (!lastTrophy.getTournamentName().equals("ONE"))
                            categoryCountryName = getString(R.string.seasonAbrev, lastTrophy.getTournamentName()) +
                                    " " + categoryCountryName;
                        title.setText(categoryCountryName);

                        String descriptionString4 = getString(R.string.trofeo_desc, lastTrophy.getPlacement(),
                                lastTrophy.getScore());
                        if (descriptionString4.startsWith("1th")) {
                            descriptionString4 = descriptionString4.replaceFirst("1th", "1st");
                        } else if (descriptionString4.startsWith("2th")) {
                            descriptionString4 = descriptionString4.replaceFirst("2th", "2nd");
                        } else if (descriptionString4.startsWith("3th")) {
                            descriptionString4 = descriptionString4.replaceFirst("3th", "3rd");
                        }
                        description.setText(descriptionString4);
                        break;
                    default:
                        title.setText("-");
                        description.setText("-");
                        break;
                }

                ImageView trophyImage = (ImageView) trofeoLayout.findViewById(R.id.row_trophy_image);
                // Placement 3 and placement 2 get their own cups; every other value, 1 included,
                // shows the first-place cup.
                if (lastTrophy.getPlacement() == 3) {
                    trophyImage.setImageDrawable(ContextCompat.getDrawable(PlayerProfileActivity.this,
                            R.drawable.ic_cup_third));
                } else if (lastTrophy.getPlacement() == 2) {
                    trophyImage.setImageDrawable(ContextCompat.getDrawable(PlayerProfileActivity.this,
                            R.drawable.ic_cup_second));
                } else {
                    trophyImage.setImageDrawable(ContextCompat
                            .getDrawable(PlayerProfileActivity.this, R.drawable.ic_cup_first));
                }
                // Rows are added in list order after the container's fixed content.
                trophiesLayout.addView(trofeoLayout);
            }
        } else {
            // The title is looked up inside the trophies container, where the rows would otherwise
            // follow it.
            trophiesLayout.findViewById(R.id.include_trophies_lasttrophies_title_textview)
                    .setVisibility(View.GONE);
        }

        // Vista final
        ((ViewFlipper) findViewById(R.id.playerprofile_viewflipper)).setDisplayedChild(2);
    }
}
