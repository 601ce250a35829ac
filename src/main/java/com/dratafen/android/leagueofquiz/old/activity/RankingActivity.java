/*
 * Shows the leaderboards for one quiz category and the player's Hall of Fame standing. init builds
 * the toolbar, the two list adapters and the category header, loads the cached Hall of Fame page
 * and sends the rankings request. onServerResponse stores the world, flag and friends lists and
 * the user's ranks, replaces the cached Hall of Fame page only when the reply carries a larger
 * page limit, and then shows the world tab through changeList. Tab views and onClickView call
 * changeList and the retry and share actions. A ViewFlipper shows loading (0), a ranking list (1),
 * the Hall of Fame list (2), an error (3) or an empty result (4).
 */
package com.dratafen.android.leagueofquiz.old.activity;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.adapter.HallOfFameAdapter;
import app.adapter.RankingAdapter;
import app.click2.AppUtils;
import app.click2.GameRepository;
import app.data.payload.Payload;
import app.data.payload.PayloadReader;
import network.HttpClient;
import com.facebook.share.widget.ShareDialog;
import app.ui.base.LoadingDialogActivity;
import app.util2.QuizHelpers;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.RankingInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.RankingPage;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.Map;

public class RankingActivity extends LoadingDialogActivity {

    // ====================================================
    // VARIABLES
    // ====================================================

    public long lastClickTime = 0;

    /**
     * The category comes from the "categoryID" extra or from saved state, and is -1 when neither
     * has it. It picks the header label and icon, goes into every request, and is the key under
     * which the Hall of Fame page is cached.
     */
    public int categoryId;
    public RankingAdapter rankingAdapter;
    public HallOfFameAdapter hallOfFameAdapter;
    public TextView totalTextView;
    /**
     * These are filled only by a rankings response, so they stay null before the first reply.
     * changeList shows the error child for a null list and the empty child for an empty one.
     */
    public ArrayList<RankingInfo> worldRankings, flagRankings, friendsRankings;
    /**
     * Read from the cache in init before any request, because requestRankings sends its limit. An
     * offset of 0 means the user holds no Hall of Fame position.
     */
    public RankingPage hallOfFame;
    /**
     * These are the user's own positions in the world, flag and friends lists, and changeList
     * shows the one for the selected tab in totalTextView.
     */
    public int worldRank, flagRank, friendsRank;
    /**
     * Stays "-" until a response sets it, and changeList shows it again on each switch back to a
     * ranking tab.
     */
    public String timeLeftText = "-";

    // ====================================================
    // PUBLIC METHODS
    // ====================================================

    @Override
    public final void finish() {
        super.finish();
        // Runs after super.finish() so the exit slide replaces the default closing animation.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);

        // Restore state
        if (savedInstanceState == null) {
            categoryId = getIntent().getIntExtra("categoryID", -1);
        } else {
            categoryId = savedInstanceState.getInt("categoryID", -1);
        }

        init();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saving the category lets onCreate restore it from the Bundle after recreation instead of
        // reading the intent.
        outState.putInt("categoryID", categoryId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the retry and share buttons. Clicks less than 300 ms after the last accepted one are
     * dropped: with an accepted click at 1000 ms, a click at 1200 ms is ignored (200 < 300) and
     * one at 1300 ms goes through.
     */
    public void onClickView(View view) {
        // Prevent from multiple clicks
        if (SystemClock.elapsedRealtime() - lastClickTime < 300L) return;
        // Only accepted clicks move the timestamp, so the 300 ms window counts from the last click
        // that did something.
        lastClickTime = SystemClock.elapsedRealtime();

        int id = view.getId();
        if (id == R.id.retry_button) {

            requestRankings();
        } else if (id == R.id.share_button) {

            // An offset of 0 means the user has no Hall of Fame rank to share, so a toast appears
            // and no dialog opens.
            if (hallOfFame.offset == 0) {
                Toast.makeText(this, getString(R.string.shareHofNoRank), Toast.LENGTH_LONG).show();
            } else {

                // Share to facebook
                if (!ShareDialog.canShow(ShareLinkContent.class)) return;

                // The quote combines the user's position label with the category name in lower
                // case.
                String message = getString(R.string.shareHofCat, AppUtils.getPositionLabel(hallOfFame.offset, this),
                        QuizHelpers.getCategoryLabel(categoryId, this).toLowerCase());
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.example.quiz"))
                        .setShareHashtag(new ShareHashtag.Builder().setHashtag(getString(R.string.hashtag1)).build())
                        .setQuote(message)
                        .build();
                ShareDialog.show(this, content);
            }
        }
    }

    /**
     * Switches the visible tab. A null view stands for the world tab, which is how
     * onServerResponse shows the first list. The chosen tab is tinted main_bluzz and the others
     * dark grey, and the header fields switch between "your rank" for the Hall of Fame and "time
     * left" for the ranking lists.
     */
    public void changeList(View view) {
        int vID = 0;

        // Set selected color
        if (view == null) {
            vID = R.id.ranking_world_linearlayout;
            setTabColor((LinearLayout)findViewById(vID), R.color.main_bluzz);
        } else {
            vID = view.getId();
            setTabColor((LinearLayout)view, R.color.main_bluzz);
        }

        // Show HALL OF FAME
        if (vID == R.id.ranking_hof_linearlayout) {

            // Deselect tabs
            setTabColor((LinearLayout)findViewById(R.id.ranking_world_linearlayout), R.color.dark_grey);
            setTabColor((LinearLayout)findViewById(R.id.ranking_flag_linearlayout), R.color.dark_grey);
            setTabColor((LinearLayout)findViewById(R.id.ranking_friends_linearlayout), R.color.dark_grey);
            // Change visibility
            findViewById(R.id.ranking_listselected_imageview).setVisibility(View.GONE);
            findViewById(R.id.ranking_total_textview).setVisibility(View.GONE);
            findViewById(R.id.share_button_layout).setVisibility(View.VISIBLE);

            // Your rank
            ((TextView)findViewById(R.id.ranking_timeleft_title_textview)).setText(getString(R.string.yourRank_mayus));
            // With no Hall of Fame position the rank shows "-" with an explanation. Otherwise it
            // shows the position and a text built from the page's totalCount.
            if (hallOfFame.offset == 0) {
                ((TextView)findViewById(R.id.ranking_timeleft_textview)).setText("-");
                ((TextView)findViewById(R.id.ranking_timeleft2_textview)).setText(getString(R.string.nohofPsr));
            } else {
                ((TextView)findViewById(R.id.ranking_timeleft_textview)).setText(String.valueOf(hallOfFame.offset));
                ((TextView)findViewById(R.id.ranking_timeleft2_textview)).setText(getString(R.string.hofScore,
                        hallOfFame.totalCount));
            }

            // Set hall of fame list
            ArrayList<RankingInfo> rankings = hallOfFame.rankings;
            // An empty list shows the empty child (4) and a null list shows the error child (3).
            // Only a non-empty list is handed to the adapter and scrolled back to the top.
            if (rankings != null && rankings.size() > 0) {
                hallOfFameAdapter.rankings = rankings;
                hallOfFameAdapter.notifyDataSetChanged();
                ((ListView)findViewById(R.id.ranking_hof_listview)).smoothScrollToPosition(0);
                ((ViewFlipper)findViewById(R.id.ranking_viewflipper)).setDisplayedChild(2);
            } else {
                if (rankings != null) {
                    ((ViewFlipper)findViewById(R.id.ranking_viewflipper)).setDisplayedChild(4);
                } else // Error
                    ((ViewFlipper)findViewById(R.id.ranking_viewflipper)).setDisplayedChild(3);
            }
        } else { // Show normal list (friends, flag and world)
            // Change visibility
            findViewById(R.id.ranking_listselected_imageview).setVisibility(View.VISIBLE);
            findViewById(R.id.ranking_total_textview).setVisibility(View.VISIBLE);
            findViewById(R.id.share_button_layout).setVisibility(View.GONE);

            // Time left title
            ((TextView)findViewById(R.id.ranking_timeleft_title_textview)).setText(getString(R.string.timeleft_mayus));
            ((TextView)findViewById(R.id.ranking_timeleft2_textview)).setText(getString(R.string.repartirTrofeos));
            ((TextView)findViewById(R.id.ranking_timeleft_textview)).setText(timeLeftText);

            // The world list is the default, so any view id other than friends or flag also shows
            // the world rankings.
            ArrayList<RankingInfo> rankings = worldRankings;
            // Set selected list
            if (vID == R.id.ranking_friends_linearlayout) {
                setTabColor((LinearLayout) findViewById(R.id.ranking_flag_linearlayout), R.color.dark_grey);
                setTabColor((LinearLayout) findViewById(R.id.ranking_world_linearlayout), R.color.dark_grey);
                setTabColor((LinearLayout) findViewById(R.id.ranking_hof_linearlayout), R.color.dark_grey);
                // The header total shows the user's own rank for the selected list, not the list's
                // length.
                totalTextView.setText(friendsRank + "");
                rankings = friendsRankings;
            } else if (vID == R.id.ranking_flag_linearlayout) {
                setTabColor((LinearLayout) findViewById(R.id.ranking_friends_linearlayout), R.color.dark_grey);
                setTabColor((LinearLayout) findViewById(R.id.ranking_world_linearlayout), R.color.dark_grey);
                setTabColor((LinearLayout) findViewById(R.id.ranking_hof_linearlayout), R.color.dark_grey);
                totalTextView.setText(flagRank + "");
                rankings = flagRankings;
            } else if (vID == R.id.ranking_world_linearlayout) {
                setTabColor((LinearLayout) findViewById(R.id.ranking_flag_linearlayout), R.color.dark_grey);
                setTabColor((LinearLayout) findViewById(R.id.ranking_friends_linearlayout), R.color.dark_grey);
                setTabColor((LinearLayout) findViewById(R.id.ranking_hof_linearlayout), R.color.dark_grey);
                totalTextView.setText(worldRank + "");
            }

            // Set list
            if (rankings != null && rankings.size() > 0) {
                rankingAdapter.rankings = rankings;
                rankingAdapter.notifyDataSetChanged();
                ((ListView)findViewById(R.id.ranking_listview)).smoothScrollToPosition(0);
                ((ViewFlipper)findViewById(R.id.ranking_viewflipper)).setDisplayedChild(1);
            } else {
                if (rankings != null) {
                    ((ViewFlipper)findViewById(R.id.ranking_viewflipper)).setDisplayedChild(4);
                } else // Error
                    ((ViewFlipper)findViewById(R.id.ranking_viewflipper)).setDisplayedChild(3);
            }
        }
    }

    // ====================================================
    // CALLBACKS
    // ====================================================

    @Override
    public final void onServerResponse(PayloadReader payloadReader, Map<String, Object> metadata, int reqCode) {
        // Handles the rankings reply. Any exception, including one from the common handling in
        // super, leaves the error child shown.
        try {
            // Common response handling
            super.onServerResponse(payloadReader, metadata, reqCode);

            // Action 20 is the only reply read here, and any other action shows the error child.
            if (payloadReader.getAction() == 20) {
                // Get rankings
                worldRankings = payloadReader.getList(RankingInfo.class, "w");
                flagRankings = payloadReader.getList(RankingInfo.class, "g");
                friendsRankings = payloadReader.getList(RankingInfo.class, "f");
                // Get user ranks
                worldRank = payloadReader.getInt("a");
                flagRank = payloadReader.getInt("b");
                friendsRank = payloadReader.getInt("c");

                // Check hall of fame rankings
                int limit = payloadReader.getInt("s");
                // The cached page is replaced when the reply's limit exceeds it or when nothing is
                // cached. With a cached limit of 5, a reply limit of 7 replaces the page; a reply
                // limit of 5 with cached rankings keeps the old page.
                if (limit > hallOfFame.limit || hallOfFame.rankings == null) {
                    hallOfFame = new RankingPage();
                    ArrayList<RankingInfo> rankings = payloadReader.getList(RankingInfo.class, "l");
                    int offset = payloadReader.getInt("r");
                    int totalCount = payloadReader.getInt("us");
                    // Update ranking page
                    hallOfFame.limit = limit;
                    hallOfFame.offset = offset;
                    hallOfFame.totalCount = totalCount;
                    hallOfFame.rankings = rankings;

                    // Persisting the page means the next visit to this category starts with it and
                    // sends its limit in the request.
                    GameRepository.saveRanking(this, hallOfFame, categoryId);
                }

                // Set time left
                int timeLeft = payloadReader.getInt("t");
                // Stored in a field as well as shown, so changeList can show it again;
                // changeList(null) then shows the world tab.
                timeLeftText = AppUtils.formatDuration(timeLeft, true, true);

                ((TextView)findViewById(R.id.ranking_timeleft_textview)).setText(timeLeftText);

                // Set list
                changeList(null);
            } else {
                // Received wrong action?
                ((ViewFlipper)findViewById(R.id.ranking_viewflipper)).setDisplayedChild(3);
            }
        } catch (Exception e) {
            ((ViewFlipper)findViewById(R.id.ranking_viewflipper)).setDisplayedChild(3);
            // The error child was already shown before the trace is printed, so a failed parse
            // never leaves the loading child up.
            e.printStackTrace();
        }
    }

    // ====================================================
    // HELPER METHODS
    // ====================================================

    public final void init() {
        // The order of steps matters. The adapters and totalTextView must exist before a response
        // reaches changeList, and hallOfFame must be read before requestRankings, which reads
        // hallOfFame.limit.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set adapter
        ListView rankingListView = ((ListView)findViewById(R.id.ranking_listview));
        rankingAdapter = new RankingAdapter(this);
        rankingListView.setAdapter(rankingAdapter);

        // Set hall of fame adapter
        ListView testListView = findViewById(R.id.ranking_hof_listview);
        // The Hall of Fame list gets its own adapter, so switching tabs swaps adapter data and
        // never rebinds a ListView.
        hallOfFameAdapter = new HallOfFameAdapter(this, R.id.ranking_hof_listview);
        testListView.setAdapter(hallOfFameAdapter);


        // Category data
        TextView categoryTextView = ((TextView)findViewById(R.id.ranking_category_textview));
        ImageView categoryImageView = ((ImageView)findViewById(R.id.ranking_category_imageview));
        categoryTextView.setText(QuizHelpers.getCategoryLabel(categoryId,this));
        categoryImageView.setImageDrawable(QuizHelpers.getCategoryIconDrawable(categoryId, this));

        // Total text view
        totalTextView = (TextView)findViewById(R.id.ranking_total_textview);

        // Listener
        findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickView(v);
            }
        });

        // Set first tab
        setTabColor((LinearLayout) findViewById(R.id.ranking_world_linearlayout), R.color.main_bluzz);

        // Get rankings
        hallOfFame = GameRepository.readRanking(categoryId, this);
        // The world tab is already tinted above, which matches changeList(null) once the reply
        // arrives.
        requestRankings();
    }

    /**
     * Shows the loading child (0), then sends a type 7 payload with the category, the stored
     * country code and the cached Hall of Fame limit. onServerResponse reads the reply, and the
     * retry button calls this method again.
     */
    public final void requestRankings() {
        ((ViewFlipper)findViewById(R.id.ranking_viewflipper)).setDisplayedChild(0);

        // Send request
        Payload payload = new Payload(7);
        payload.putMetadata(categoryId, "c");
        payload.putMetadata(AppPreferences.getInstance().getCountryCode(), "f");
        payload.putMetadata(hallOfFame.limit, "s");
        HttpClient.send(payload, this, null);
    }

    /**
     * The second parameter is a color resource id, not a drawable. The layout must hold an
     * ImageView at child 0 and a TextView at child 1.
     */
    public final void setTabColor(LinearLayout layout, int drawable) {
        int color = ContextCompat.getColor(this, drawable);
        ImageView icon = (ImageView)layout.getChildAt(0);
        TextView textView = (TextView) layout.getChildAt(1);
        // mutate() gives this icon its own drawable state, so tinting one tab does not recolor
        // other views that share the same drawable.
        Drawable iconDraw = DrawableCompat.wrap(icon.getDrawable()).mutate();
        DrawableCompat.setTint(iconDraw, color);
        icon.setImageDrawable(iconDraw);
        textView.setTextColor(color);
    }
}
