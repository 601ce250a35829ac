/*
 * Shows one league's detail screen: a collapsing header with the league type, category and round
 * status, and two tabs for the standings and the round history. Only the parcelable LeagueInfo
 * travels in the intent or bundle. The lists and round counters pass through the shared
 * ObjectStore map under the key "lp_" plus the league id: start and onSaveInstanceState write that
 * entry through saveState, and onCreate reads and removes it, finishing at once if it is missing
 * or any read throws. The pager adapter writes a second store entry for the history tab before
 * creating that fragment. Scrolling the app bar fades the header name block and the toolbar title
 * at fixed collapse thresholds.
 */
package com.dratafen.android.leagueofquiz.old.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueResultGameRound;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.RankingLeagueInfo;
import com.dratafen.android.leagueofquiz.old.manager.ObjectStore;
import com.dratafen.android.leagueofquiz.old.ui.chat.ChatConverActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import app.ui.base.LoadingDialogActivity;
import app.data.payload.PayloadReader;
import app.util2.QuizHelpers;
import app.click2.AppUtils;
import app.league.ui.LeagueHistoryGamesFragment;
import app.league.ui.RankingLeagueFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the app bar offset listener so that onOffsetChanged receives every collapse change
 * once init registers it.
 */
public class LeagueActivity extends LoadingDialogActivity implements AppBarLayout.OnOffsetChangedListener {

    ////////LIFE CYCLE METHODS////////
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_league);

        // A non-null bundle means the activity is being recreated, so LeagueInfo comes from
        // onSaveInstanceState; otherwise it comes from the intent built by start.
        if (savedInstanceState != null) {
            leagueInfo = savedInstanceState.getParcelable("lInfo");
        } else {
            leagueInfo = getIntent().getParcelableExtra("lInfo");
        }

        boolean error = false;

        try {
            // The key must match the one saveState builds; for example, league id 42 gives
            // "lp_42". A null leagueInfo throws here and is handled as an error below.
            String ps_id = "lp_" + leagueInfo.getId();
            HashMap<String, Object> objectStoreMap = (HashMap<String, Object>) ObjectStore.getInstance().store;

            HashMap<String, Object> objectHashMap = (HashMap<String, Object>) objectStoreMap.get(ps_id);
            // The entry is removed before it is checked, so each stored entry is consumed once; a
            // later recreation depends on onSaveInstanceState writing it back.
            objectStoreMap.remove(ps_id);

            if (objectHashMap != null) {
                // These casts unbox the stored values, so a missing or mistyped value throws, and
                // the catch below turns that into an error.
                finished = (boolean) objectHashMap.get("f");
                currentRound = (int) objectHashMap.get("cr");
                totalRounds = (int) objectHashMap.get("tr");
                nextRoundTime = (int) objectHashMap.get("nr");

                rankings = (ArrayList<RankingLeagueInfo>) objectHashMap.get("rl");
                roundResults = (ArrayList<LeagueResultGameRound>) objectHashMap.get("hl");
            } else {
                error = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = true;
        }

        // Views are looked up and init runs only when all state was read; otherwise the activity
        // closes without building the header or tabs.
        if (!error) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbarNameTextView = (TextView) findViewById(R.id.league_name_toolbar_textview);
            nameLayout = (LinearLayout) findViewById(R.id.league_name_linearlayout);
            appBar = (AppBarLayout) findViewById(R.id.appbar);
            placeholderLayout = (RelativeLayout) findViewById(R.id.league_placeholder_relativelayout);
            nameFrameLayout = (FrameLayout) findViewById(R.id.league_name_framelayout);

            init();
        } else {
            finish();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Only LeagueInfo fits in the bundle; the lists and counters go back into the object store
        // so the next onCreate finds its "lp_" entry again.
        outState.putParcelable("lInfo", leagueInfo);
        saveState(leagueInfo, rankings, roundResults, currentRound, totalRounds, nextRoundTime, finished);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);

        MenuItem chatMenuItem = menu.findItem(R.id.action_main_chat);
        // mutate gives this icon its own drawable state, so tinting it white does not change other
        // users of the same icon resource.
        Drawable wrapDrawable = DrawableCompat.wrap(chatMenuItem.getIcon()).mutate();
        DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(this, R.color.white));
        chatMenuItem.setIcon(wrapDrawable);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_main_chat: {
                int leagueId = leagueInfo.getId();
                String leagueName = leagueInfo.getDisplayName(this);
                Intent intent = new Intent(this, ChatConverActivity.class);
                // The chat id is "l" followed by the league id; for example, league 42 opens chat
                // "l42".
                intent.putExtra("chatID", "l" + leagueId);
                intent.putExtra("chatName", leagueName);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    ////////RESPONSE LISTENERS METHODS////////

    @Override
    public final void onServerResponse(PayloadReader payloadReader, Map<String, Object> responseData, int requestId) {
        try {
            // The base class handles the response first; this screen adds only a connection-error
            // toast for action codes 0 and 2, and shows the same toast for any exception.
            super.onServerResponse(payloadReader, responseData, requestId);

            int action = payloadReader.getAction();

            switch (action) {
                case 0:
                case 2:
                    Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    ////////TOOLBAR METHODS////////

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // percentage is the collapsed fraction of the header. For example, a range of 400 and an
        // offset of -150 give 0.375: past 0.3, so the name block fades out, but below 0.9, so the
        // title stays hidden until the offset reaches -360.
        int maxScale = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScale;

        if (percentage >= 0.3f) {
            // The visibility flags make each fade run only when a threshold is crossed, not on
            // every offset callback.
            if (nameLayoutVisible) {
                fadeView(nameLayout, 200, View.INVISIBLE);
                nameLayoutVisible = false;
            }
        } else {
            if (!nameLayoutVisible) {
                fadeView(nameLayout, 200, View.VISIBLE);
                nameLayoutVisible = true;
            }
        }

        if (percentage >= 0.9f) {
            if (!titleVisible) {
                fadeView(toolbarNameTextView, 200, View.VISIBLE);
                titleVisible = true;
            }
        } else {
            if (titleVisible) {
                fadeView(toolbarNameTextView, 200, View.INVISIBLE);
                titleVisible = false;
            }
        }
    }

    @Override
    public final void finish() {
        super.finish();
        // Called after super.finish so the slide-right transition applies to every close: the home
        // button, back, and the error path in onCreate.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    ////////UTIL METHODS////////

    public final void init() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        appBar.addOnOffsetChangedListener(this);
        // A zero duration hides the title at once, matching titleVisible starting false; fadeView
        // changes only alpha, so the view's visibility flag stays as it was.
        fadeView(toolbarNameTextView, 0, View.INVISIBLE);

        CollapsingToolbarLayout.LayoutParams placeLayoutParams = (CollapsingToolbarLayout.LayoutParams) placeholderLayout.getLayoutParams();
        CollapsingToolbarLayout.LayoutParams nameLayoutParams = (CollapsingToolbarLayout.LayoutParams) nameFrameLayout.getLayoutParams();

        // The placeholder moves at 0.9 of the scroll and the name frame at 0.3, so the two layers
        // move at different speeds as the header collapses.
        placeLayoutParams.setParallaxMultiplier(0.9f);
        nameLayoutParams.setParallaxMultiplier(0.3f);

        placeholderLayout.setLayoutParams(placeLayoutParams);
        nameFrameLayout.setLayoutParams(nameLayoutParams);

        ((CollapsingToolbarLayout)findViewById(R.id.collapsing)).setContentScrimColor(ContextCompat.getColor(this, R.color.toolbarBackground));

        // Public leagues hide the category row. Private leagues instead hide the type label and
        // show a category icon and label taken from getRoundCount, plus the quick icon when
        // getQuestionCount is exactly 1.
        if (leagueInfo.isPublicLeague()) {
            toolbarNameTextView.setText(getString(R.string.publeague));

            ((TextView)findViewById(R.id.league_type_textview)).setText(getString(R.string.publeague));

            findViewById(R.id.league_cat_linearlayout).setVisibility(View.GONE);
        } else {
            toolbarNameTextView.setText(getString(R.string.privLeague));

            ((TextView)findViewById(R.id.league_type_textview)).setText(getString(R.string.privLeague));
            findViewById(R.id.league_type_textview).setVisibility(View.GONE);

            findViewById(R.id.league_cat_linearlayout).setVisibility(View.VISIBLE);

            ((ImageView)findViewById(R.id.league_cat_imageview)).setImageDrawable(QuizHelpers.getCategoryIconDrawable(leagueInfo.getRoundCount(), this));
            ((TextView)findViewById(R.id.league_cat_textview)).setText(QuizHelpers.getCategoryLabel(leagueInfo.getRoundCount(), this));

            if (leagueInfo.getQuestionCount() == 1) {
                findViewById(R.id.league_quick_imageview).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.league_quick_imageview).setVisibility(View.GONE);
            }
        }

        ((TextView) findViewById(R.id.league_name_textview)).setText(leagueInfo.getDisplayName(this));

        // A finished league shows only the finished label. Otherwise, round 0 shows the
        // starting-soon text, and any other round shows "round N of total". While currentRound is
        // below totalRounds, the second line counts down to the next round; at or past the last
        // round, it counts down to the league's end.
        if (finished) {
            ((TextView) findViewById(R.id.league_currentround_textview)).setText(getString(R.string.leagueFinished));
            findViewById(R.id.league_nextround_textview).setVisibility(View.GONE);
        } else {
            if (currentRound > 0) {
                ((TextView) findViewById(R.id.league_currentround_textview)).setText(getString(R.string.jornadaNT, currentRound, totalRounds));
            } else {
                ((TextView) findViewById(R.id.league_currentround_textview)).setText(getString(R.string.leagueStartSoon));
            }

            if (currentRound < totalRounds) {
                ((TextView) findViewById(R.id.league_nextround_textview)).setText(getString(R.string.siguienteJornada, AppUtils.formatSecondsDuration(this, nextRoundTime, false)));
            } else {
                ((TextView) findViewById(R.id.league_nextround_textview)).setText(getString(R.string.leagueEndsIn, AppUtils.formatSecondsDuration(this, nextRoundTime, false)));
            }
        }

        TabLayout tabLayout = (TabLayout)findViewById(R.id.tablayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

        LeaguePagerAdapter pagerAdapter = new LeaguePagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        // With two pages, a limit of 2 keeps both fragments alive, so switching tabs does not make
        // getItem run again.
        viewPager.setOffscreenPageLimit(2);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicator(R.color.dark_grey);

        // Each tab gets a custom view whose text is the adapter's page title; index 0 gets the cup
        // icon and any other index the challenge icon.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            // Inflated without a parent because the tab takes ownership when setCustomView is
            // called; the annotation silences the lint warning about the null root.
            @SuppressLint("InflateParams") View customTabLayout = LayoutInflater.from(this).inflate(R.layout.custom_tablayout_icon_text_horizontal, null);

            ((TextView)customTabLayout.findViewById(R.id.custom_tablayout_textview)).setText(pagerAdapter.getPageTitle(i));

            ImageView tabImageView = (ImageView) customTabLayout.findViewById(R.id.custom_tablayout_imageview);

            switch (i) {
                case 0:
                    tabImageView.setImageResource(R.drawable.ic_cup_black_36dp);
                    break;
                default:
                case 1:
                    tabImageView.setImageResource(R.drawable.ic_challenge_black_36dp);
                    break;
            }

            tab.setCustomView(customTabLayout);
        }
    }

    public void onClickView(View view) {
        // Debounces clicks by 300 ms of elapsedRealtime. For example, a tap 200 ms after the last
        // accepted one returns early and does not reset lastClickTime.
        if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();

        view.getId();
    }

    ////////ADAPTER CLASS////////

    public final class LeaguePagerAdapter extends FragmentPagerAdapter {

        public LeaguePagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public final int getCount() {
            // Must match the two titles and fragments below and the icon switch in init.
            return 2;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            switch (position) {
                // An out-of-range position falls through to the standings page.
                default:
                case 0:
                    return getString(R.string.clasificacion);
                case 1:
                    return getString(R.string.games);
            }
        }

        @Override
        public final Fragment getItem(int position) {
            switch (position) {
                default:
                case 0: {
                    Bundle bundle = new Bundle();
                    // The rankings list goes directly into the fragment arguments, unlike the
                    // history list below.
                    bundle.putParcelableArrayList("rList", rankings);
                    Fragment fragment = new RankingLeagueFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                }
                case 1: {
                    // For example, league 42 uses "lp_42hist". The entry is written again each
                    // time this page is created, replacing any earlier one, and the fragment
                    // receives only the key.
                    String ps_id = "lp_" + leagueInfo.getId() + "hist";
                    Bundle bundle = new Bundle();
                    bundle.putString("rListParcelKey", ps_id);
                    // The history list is handed to the fragment through the object store under this key
                    HashMap<String, Object> objectHashMap = new HashMap<>();
                    objectHashMap.put("rList", roundResults);
                    ((HashMap<String, Object>) ObjectStore.getInstance().store).put(ps_id, objectHashMap);
                    Fragment fragment = new LeagueHistoryGamesFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                }
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Defers to FragmentPagerAdapter, which reuses an existing fragment for this position
            // and calls getItem only when none exists.
            return super.instantiateItem(container, position);
        }
    }

    ////////STATIC METHODS////////

    public static void saveState(LeagueInfo leagueInfo, ArrayList<RankingLeagueInfo> rList, ArrayList<LeagueResultGameRound> hList, int currentJornada, int totalJornada, int nextJornadaTime, boolean finished) {
        // Builds the same "lp_" key that onCreate reads, and replaces any earlier entry for this
        // league.
        String ps_id = "lp_" + leagueInfo.getId();
        HashMap<String, Object> objectHashMap = new HashMap<>();

        objectHashMap.put("f", finished);
        objectHashMap.put("cr", currentJornada);
        objectHashMap.put("tr", totalJornada);
        objectHashMap.put("nr", nextJornadaTime);

        objectHashMap.put("rl", rList);
        objectHashMap.put("hl", hList);

        ((HashMap<String, Object>) ObjectStore.getInstance().store).put(ps_id, objectHashMap);
    }

    /**
     * The store entry is written before startActivity, so the new activity's onCreate finds it;
     * LeagueInfo goes in the intent.
     */
    public static void start(Activity activity, LeagueInfo leagueInfo, ArrayList<RankingLeagueInfo> rList, ArrayList<LeagueResultGameRound> hList, int currentJornada, int totalJornada, int nextJornadaTime, boolean finished) {
        Intent intent = new Intent(activity, LeagueActivity.class);

        intent.putExtra("lInfo", leagueInfo);
        saveState(leagueInfo, rList, hList, currentJornada, totalJornada, nextJornadaTime, finished);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * visibility only chooses the fade direction: VISIBLE fades from 0 to 1, and any other value
     * fades from 1 to 0. setFillAfter keeps the final alpha after the animation ends.
     */
    public static void fadeView(final View view, long duration, int visibility) {
        Animation animation;

        if (visibility == View.VISIBLE) {
            animation = new AlphaAnimation(0f, 1f);
        } else {
            animation = new AlphaAnimation(1f, 0f);
        }

        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    ////////ATTRIBUTES////////

    public long lastClickTime = 0;

    /**
     * These start as they look after init: the title hidden and the name block shown, because the
     * header starts expanded.
     */
    public boolean
            titleVisible = false,
            nameLayoutVisible = true;

    public int currentRound;
    public int totalRounds;
    /**
     * A duration in seconds, passed to AppUtils.formatSecondsDuration for the next-round or
     * league-end countdown.
     */
    public int nextRoundTime;

    public boolean finished;

    public Toolbar toolbar;
    public AppBarLayout appBar;
    public RelativeLayout placeholderLayout;
    public LinearLayout nameLayout;
    public TextView toolbarNameTextView;
    public FrameLayout nameFrameLayout;

    /**
     * Set in onCreate and read by init, onSaveInstanceState and the pager adapter.
     */
    public LeagueInfo leagueInfo;
    public ArrayList<RankingLeagueInfo> rankings;
    public ArrayList<LeagueResultGameRound> roundResults;
}
