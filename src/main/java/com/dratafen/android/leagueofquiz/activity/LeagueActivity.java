/*
 * Shows one league: a collapsing header with its type, category, round status and name, and two
 * tabs for the ranking and the game history. openLeague passes the LeagueInfo through the Intent
 * and puts the round numbers and lists into CacheManager under "lp_" plus the league id. onCreate
 * reads that entry back and finishes at once if the entry is missing or malformed.
 * onSaveInstanceState rewrites the entry so a recreated activity can read it again. As the app bar
 * scrolls, onOffsetChanged fades the large name block out and the toolbar title in.
 */
package com.dratafen.android.leagueofquiz.activity;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import b.k.a.m;
import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.league.LeagueInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.league.LeagueResultGameRound;
import com.dratafen.android.leagueofquiz.data.databluzz.league.RankingLeagueInfo;
import com.dratafen.android.leagueofquiz.ui.chat.ChatConverActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import quiz.app.core.shared.cache.CacheManager;
import quiz.app.core.shared.fragment.league.HistoryFragment;
import quiz.app.core.shared.fragment.league.RankingFragment;
import quiz.app.core.shared.net.api.ApiResponse;
import quiz.app.core.shared.ui.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registered as the app bar offset listener in setupViews, so onOffsetChanged is called on every
 * scroll of the header.
 */
public class LeagueActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {
    public long lastClickTime = 0;
    /**
     * True while the toolbar title is faded in; it starts false because setupViews hides the title
     * right away.
     */
    public boolean toolbarTitleShown = false;
    /**
     * Starts true and stays true while the large name layout is in its visible state; it turns
     * false once that layout has faded out.
     */
    public boolean nameLabelHidden = true;
    public LeagueInfo leagueInfo;
    /**
     * These six fields are filled only from the cache entry in onCreate. They are read by
     * setupViews, by the pager adapter and by onSaveInstanceState.
     */
    public ArrayList<RankingLeagueInfo> rankingList;
    public ArrayList<LeagueResultGameRound> historyList;
    public int currentRound;
    public int totalRounds;
    public int nextRoundTime;
    public boolean finished;
    /**
     * View fields are bound in onCreate only when the cache read succeeds, and setupViews needs
     * all of them set.
     */
    public Toolbar toolbar;
    public TextView toolbarNameText;
    public LinearLayout leagueNameLayout;
    public AppBarLayout appBar;
    public RelativeLayout placeholderLayout;
    public FrameLayout nameFrame;

    public String getLeagueName(){
        return leagueInfo.getDisplayName(this);
    }

    // ===================================================================
    // ===================================================================
    // ON REQUEST FINISHED

    @Override
    public void onRequestFinished(ApiResponse response, Map<String, Object> mData, int requestCode){
        // Only codes 0 and 2 produce feedback, a short connection toast; other codes pass
        // silently. An exception here shows the same toast and prints its trace.
        try{
            dismissProgress();

            z.a(this, response, mData, requestCode);

            switch (response.getCode()) {
                case 0:
                case 2:
                    // MOSTRAMOS MENSAJE
                    Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    break;
            }
        }catch (Exception e){
            Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    // ===================================================================
    // ===================================================================
    // AUXILIAR

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Needs leagueInfo, the round fields and every view field set first, which onCreate does
     * before calling it.
     */
    public void setupViews(){
        // TOOLBAR
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().c(true);

        // TITULO AL HACER SCROLL
        appBar.a(this);
        // A zero-length fade-out hides the title at once, matching toolbarTitleShown being false.
        animateView(toolbarNameText, 0, View.INVISIBLE);

        // ALTURA PLACEHOLDER Y DESAPARICION NOMBRE
        final float placeHolderHeight = 0.9F;
        // Parallax factors for the two header parts inside the CollapsingToolbarLayout: 0.9 for
        // the placeholder and 0.3 for the name frame.
        final float nameHeight = 0.3F;

        CollapsingToolbarLayout.LayoutParams best = (CollapsingToolbarLayout.LayoutParams)placeholderLayout.getLayoutParams();
        CollapsingToolbarLayout.LayoutParams kbb = (CollapsingToolbarLayout.LayoutParams)nameFrame.getLayoutParams();
        best.setParallaxMultiplier(placeHolderHeight);
        kbb.setParallaxMultiplier(nameHeight);
        placeholderLayout.setLayoutParams(best);
        nameFrame.setLayoutParams(kbb);

        // ESTABLECER COLOR FINAL CUANDO SE RECOJE
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing);
        // Colour the toolbar area takes once the header is collapsed.
        collapsingToolbarLayout.setContentScrimColor(b.h.f.a_2.a(this, R.color.toolbarBackground));

        // CABECERA
        if(leagueInfo.isAnonymous()){
            // LIGA PUBLICA
            toolbarNameText.setText(getString(R.string.publeague));
            ((TextView)findViewById(R.id.league_type_textview)).setText(getString(R.string.publeague));
            findViewById(R.id.league_cat_linearlayout).setVisibility(View.GONE);
        }else{
            // LIGA PRIVADA
            toolbarNameText.setText(getString(R.string.privLeague));
            ((TextView)findViewById(R.id.league_type_textview)).setText(getString(R.string.privLeague));
            findViewById(R.id.league_type_textview).setVisibility(View.GONE);

            findViewById(R.id.league_cat_linearlayout).setVisibility(View.VISIBLE);
            ((ImageView)findViewById(R.id.league_cat_imageview)).setImageDrawable(z.g(this, leagueInfo.getScore()));
            ((TextView)findViewById(R.id.league_cat_textview)).setText(z.d(this, leagueInfo.getScore()));

            // Only a position of exactly 1 shows league_quick_imageview; any other value hides it.
            if(leagueInfo.getPosition() == 1){
                findViewById(R.id.league_quick_imageview).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.league_quick_imageview).setVisibility(View.GONE);
            }
        }
        ((TextView)findViewById(R.id.league_name_textview)).setText(leagueInfo.getDisplayName(this));

        // A finished league shows only the finished text and hides the next-round line; the round
        // numbers are then not used.
        if(finished){
            ((TextView)findViewById(R.id.league_currentround_textview)).setText(getString(R.string.leagueFinished));
            findViewById(R.id.league_nextround_textview).setVisibility(View.GONE);
        }else{
            // A round above 0 shows progress, e.g. round 3 of 10; round 0 shows the "starts soon"
            // text instead.
            if(currentRound > 0){
                ((TextView)findViewById(R.id.league_currentround_textview)).setText(
                        getString(R.string.jornadaNT, currentRound, totalRounds));
            }else{
                ((TextView)findViewById(R.id.league_currentround_textview)).setText(
                        getString(R.string.leagueStartSoon));
            }

            // Round 3 of 10 shows the time to the next round. Round 10 of 10 uses the same
            // nextRoundTime value as the time until the league ends.
            if(currentRound < totalRounds){
                ((TextView)findViewById(R.id.league_nextround_textview)).setText(
                        getString(R.string.siguienteJornada, z.b(this, nextRoundTime, false)));
            }else{
                ((TextView)findViewById(R.id.league_nextround_textview)).setText(
                        getString(R.string.leagueEndsIn, z.b(this, nextRoundTime, false)));
            }
        }

        // JORNADAS
        TabLayout tableLayout = findViewById(R.id.tablayout);
        ViewPager viewPager = findViewById(R.id.viewpager);
        LeaguePagerAdapter pagerAdapter = new LeaguePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);

        tableLayout.setTabMode(TabLayout.MODE_FIXED);
        tableLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tableLayout.setupWithViewPager(viewPager);
        tableLayout.a(R.color.dark_grey, R.color.dark_grey);
        // Must run after setupWithViewPager, which creates one tab per adapter page; each tab then
        // gets a custom view with the adapter's title.
        for(int i = 0; i < tableLayout.getTabCount(); i++){
            TabLayout.Tab tab = tableLayout.getTabAt(i);
            View customTab = LayoutInflater.from(LeagueActivity.this).inflate(R.layout.custom_tablayout_icon_text_horizontal, null);
            TextView text = customTab.findViewById(R.id.custom_tablayout_textview);
            text.setText(pagerAdapter.getPageTitle(i));
            ImageView icon = customTab.findViewById(R.id.custom_tablayout_imageview);
            // Tab 0 gets the cup icon and every other tab the challenge icon.
            switch (i){
                default:
                    icon.setImageResource(R.drawable.ic_challenge_black_36dp);
                    break;
                case 0:
                    icon.setImageResource(R.drawable.ic_cup_black_36dp);
                    break;
            }
            tab.setCustomView(customTab);
        }
    }

    // ===================================================================
    // ===================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league);

        // Turns false when the cache entry is absent or any read from it throws. In that case the
        // activity finishes without binding views.
        boolean isCacheCorrect = true;

        // RECUPERAMOS LA INFORMACION
        if (savedInstanceState != null) {
            // After recreation the LeagueInfo comes from the saved bundle; on a first start it
            // comes from the Intent written by openLeague.
            leagueInfo = savedInstanceState.getParcelable("lInfo");
        } else {
            leagueInfo = getIntent().getParcelableExtra("lInfo");
        }

        // RECUPERAMOS LOS DATOS DE CACHE
        try{
            // The key must match saveLeagueCache, e.g. id 7 gives "lp_7". A null leagueInfo throws
            // here and is caught, which leads to finish.
            String leagueID = "lp_" + leagueInfo.getInfoId();

            HashMap<String, Object> data = CacheManager.getInstance().get(leagueID, true);
            if(data != null){
                // A missing key yields null and unboxing it throws, as does a value of the wrong
                // type. Both are caught and mark the cache as incorrect.
                finished = (boolean)data.get("f");
                currentRound = (int)data.get("cr");
                totalRounds = (int)data.get("tr");
                nextRoundTime = (int)data.get("nr");
                rankingList = ((ArrayList<RankingLeagueInfo>)data.get("rl"));
                historyList = ((ArrayList<LeagueResultGameRound>)data.get("hl"));
            }else{
                isCacheCorrect = false;
            }
        }catch (Exception e){
            e.printStackTrace();
            isCacheCorrect = false;
        }

        // Views are bound only on this path; setupViews would fail on null fields if it ran
        // without them.
        if(isCacheCorrect){
            // TOOLBAR
            toolbar = findViewById(R.id.toolbar);
            toolbarNameText = findViewById(R.id.league_name_toolbar_textview);
            leagueNameLayout = findViewById(R.id.league_name_linearlayout);
            appBar = findViewById(R.id.appbar);
            placeholderLayout = findViewById(R.id.league_placeholder_relativelayout);
            nameFrame = findViewById(R.id.league_name_framelayout);

            setupViews();
        }else{
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);

        // Recolours the chat icon white.
        MenuItem drawerItem = menu.findItem(R.id.action_main_chat);
        Drawable menuIcon = drawerItem.getIcon();
        // mutate gives this icon its own drawable state, so the tint does not carry over to other
        // uses of the same resource.
        menuIcon = a.a.a.a.a_2.d(menuIcon).mutate();
        a.a.a.a.a_2.b(menuIcon, b.h.f.a_2.a(this, R.color.white));
        drawerItem.setIcon(menuIcon);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            // ----------------------------------------------------------

            case R.id.action_main_chat:
                // The chat is identified by "l" plus the league id, e.g. "l42"; the display name
                // is passed for the chat screen's title.
                int leagueID = leagueInfo.getInfoId();
                String leagueName = leagueInfo.getDisplayName(this);

                Intent intent = new Intent(this, ChatConverActivity.class);
                intent.putExtra("chatID", "l" + leagueID);
                intent.putExtra("chatName", leagueName);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onClickView(View v) {
        // ANTI DOBLE CLICK
        if (SystemClock.elapsedRealtime() - lastClickTime < 300L) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the LeagueInfo goes into the bundle. The lists and round numbers are written back
        // to the cache, where onCreate looks for them after recreation.
        outState.putParcelable("lInfo", leagueInfo);
        saveLeagueCache(leagueInfo, rankingList, historyList, currentRound, totalRounds, nextRoundTime, finished);
        super.onSaveInstanceState(outState);
    }

    // ONOFFSETCHANGED
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // SEGUN LA POSICION DE SCROLL MOSTRAMOS O EL NOMBRE DE LA BARRA O LAS RONDAS QUE QUEDAN
        float alphaPercentage = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
        // The fraction is the collapsed share of the header. With a range of 400, an offset of
        // -150 gives 0.375 and fades the name out, and -380 gives 0.95 and also fades the toolbar
        // title in. The flags make each fade run once per threshold crossing, not on every offset
        // event.
        if (alphaPercentage >= 0.3f) {
            if(nameLabelHidden){
                animateView(leagueNameLayout, 200L, View.INVISIBLE);
                nameLabelHidden = false;
            }
        } else {
            if(!nameLabelHidden){
                animateView(leagueNameLayout, 200L, View.VISIBLE);
                nameLabelHidden = true;
            }
        }

        // MOSTRAMOS EL TITULO DE LA LIGA CUANDO CAMBIA A LA TOOLBAR
        if(alphaPercentage >= 0.9f){
            // At 0.9 or above, the league name appears in the toolbar; below it, the name fades
            // out again.
            if(!toolbarTitleShown){
                animateView(toolbarNameText, 200L, View.VISIBLE);
                toolbarTitleShown = true;
            }
        }else{
            if(toolbarTitleShown){
                animateView(toolbarNameText, 200L, View.INVISIBLE);
                toolbarTitleShown = false;
            }
        }
    }

    // ===================================================================
    // ===================================================================
    // AUXILIAR

    public static void animateView(View view, long duration, int toVisibility) {
        // Animates alpha only and never calls setVisibility. The view stays in the layout while it
        // is transparent.
        AlphaAnimation alphaAnimation = (toVisibility == View.VISIBLE) ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(duration);
        // Keeps the end alpha after the animation. Without it, the view would jump back to fully
        // opaque when the fade finishes.
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    /**
     * Entry point for opening a league. The cache is written before startActivity because onCreate
     * reads it and finishes if it is absent.
     */
    public static void openLeague(Activity activity, LeagueInfo lInfo, ArrayList<RankingLeagueInfo> rankingList,
                                  ArrayList<LeagueResultGameRound> historyList, int currentRound, int totalRounds, int nextRoundTime, boolean finished){

        Intent intent = new Intent(activity, LeagueActivity.class);
        intent.putExtra("lInfo", lInfo);

        // GUARDAMOS LA INFORMACION EN CACHE
        saveLeagueCache(lInfo, rankingList, historyList, currentRound, totalRounds, nextRoundTime, finished);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    public static void saveLeagueCache(LeagueInfo lInfo, ArrayList<RankingLeagueInfo> rankingList, ArrayList<LeagueResultGameRound> historyList,
                                 int currentRound, int totalRounds, int nextRoundTime, boolean finished){

        // Same key format that onCreate reads. Writing it again for the same league replaces the
        // earlier entry.
        String leagueID = "lp_" + lInfo.getInfoId();

        HashMap<String, Object> data = new HashMap<>();
        data.put("f", finished);
        data.put("cr", currentRound);
        data.put("tr", totalRounds);
        data.put("nr", nextRoundTime);
        data.put("rl", rankingList);
        data.put("hl", historyList);

        // Stores the map in the shared CacheManager instance, so any later screen that reads this
        // key sees these values.
        CacheManager.getInstance().entries.put(leagueID, data);
    }

    // ===================================================================
    // ===================================================================
    // PAGERADAPTER (JORNADAS)

    public class LeaguePagerAdapter extends m {

        /**
         * Reads rankingList, historyList and leagueInfo from the enclosing activity, so they must
         * be loaded before setupViews attaches the adapter.
         */
        public LeaguePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment mFragment;
            // Position 1 is the history tab; every other position, in practice 0, is the ranking
            // tab.
            switch (position) {
                default:
                    mFragment = RankingFragment.newInstance(rankingList);
                    break;

                case 1:
                    // The history fragment gets its own key, e.g. "lp_7hist" for league 7, next to
                    // the history list.
                    mFragment = HistoryFragment.newInstance("lp_" + leagueInfo.getInfoId() + "hist", historyList);
                    break;
            }

            return mFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;

            switch (position) {
                default:
                    title = getString(R.string.clasificacion);
                    break;

                case 1:
                    title = getString(R.string.games);
                    break;
            }

            return title;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            return obj;
        }

        @Override
        public int getCount() {
            // Two pages, which makes the tab loop in setupViews build exactly two custom tabs.
            return 2;
        }
    }
}
