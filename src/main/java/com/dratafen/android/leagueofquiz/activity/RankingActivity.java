/*
 * Shows per-category leaderboards and a hall of fame. onCreate reads the category id and initViews
 * wires the two list adapters, loads the stored hall-of-fame data and calls loadRanking, which
 * sends the category, the user id and the stored hall-of-fame version. The reply arrives in
 * onResponse, which keeps the world, flag and friend lists with their scores. It replaces and
 * persists the hall of fame only when needed, then calls changeList with no view to show the world
 * tab. changeList tints the chosen tab, greys the others and picks which ViewFlipper child is
 * shown.
 */
package com.dratafen.android.leagueofquiz.activity;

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

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.RankingInfo;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;

import d.b.a.a.c.HallOfFameAdapter;
import d.b.a.a.c.RankingAdapter;
import d.b.a.a.f.f.ApiResponse;
import d.b.a.a.f.f.RequestParams;
import d.b.a.a.f.g.HallOfFameData;
import d.b.a.a.g.GameRepository;
import d.b.a.a.i.UserSession;
import d.b.a.a.j.c.RankingRequest;
import d.b.a.a.j.c.f.RankingRequestImpl;
import d.b.a.a.k.b.a.BaseActivity;

import java.util.ArrayList;
import java.util.Map;

public class RankingActivity extends BaseActivity {

    /**
     * Set in initViews; changeList writes the user's score for the selected server tab into it and
     * hides it on the hall-of-fame tab.
     */
    public TextView totalTextView;
    /**
     * Read from GameRepository in initViews before loadRanking, because each request sends its
     * version; onResponse may swap it for a fresh object.
     */
    public HallOfFameData hallOfFame;
    /**
     * Comes from the "categoryID" extra or saved state and is -1 when absent; it keys the request,
     * the stored hall of fame and the category label and icon.
     */
    public int categoryId;
    /**
     * The three server lists stay null until the first successful response; changeList shows
     * ViewFlipper child 3 for a null list and child 4 for an empty one.
     */
    public ArrayList<RankingInfo> worldRanks;
    public ArrayList<RankingInfo> flagRanks;
    public ArrayList<RankingInfo> friendRanks;
    public RankingAdapter rankingAdapter;
    public HallOfFameAdapter hallOfFameAdapter;
    /**
     * Time in SystemClock.elapsedRealtime of the last accepted click; starting at 0 lets the first
     * click through.
     */
    public long lastClickTime = 0;
    /**
     * Shown in the time-left field on server tabs; stays "-" until a response supplies the
     * formatted value.
     */
    public String timeLeftText = "-";
    /**
     * Per-list totals shown in totalTextView; the world, flag and friend tabs read worldScore,
     * flagScore and friendScore.
     */
    public int worldScore;
    public int flagScore;
    public int friendScore;

    @Override
    public void onResponse(ApiResponse response, Map<String, Object> originalParams, int serverResponseCode) {
        try {
            showLoading();

            z.a(RankingActivity.this, response, originalParams, serverResponseCode);

            // Any status other than 20 shows child 3, and none of the lists or scores are touched.
            if (response.getStatus() != 20) {
                showEmptyState();
            } else {

                // The "w", "f" and "g" lists feed the world, friend and flag tabs.
                worldRanks = response.getList("w", RankingInfo.class);
                friendRanks = response.getList("f", RankingInfo.class);
                flagRanks = response.getList("g", RankingInfo.class);

                worldScore = response.getInt("a");
                flagScore = response.getInt("b");
                friendScore = response.getInt("c");

                // Version of the hall-of-fame data held by the server, compared against the stored
                // copy below.
                final int version = response.getInt("s");


                // Actualizar datos de HallOfFame
                if (version > hallOfFame.version || hallOfFame.ranks == null) {

                    // A new object is built only when the server version is higher or no ranks are
                    // held. With stored version 3 and server version 4 it is replaced; with 4 and
                    // 4 and ranks present the stored data is kept.
                    hallOfFame = new HallOfFameData();
                    final ArrayList<RankingInfo> hallA_Ranks = response.getList("l", RankingInfo.class);
                    final int hallA_Place = response.getInt("r");
                    final int hallA_UPoints = response.getInt("us");

                    hallOfFame.version = version;
                    hallOfFame.place = hallA_Place;
                    hallOfFame.userScore = hallA_UPoints;
                    hallOfFame.ranks = hallA_Ranks;

                    // Persisting here means the next loadRanking for this category sends the new
                    // version.
                    GameRepository.getInstance(this).saveHallOfFame(hallOfFame, categoryId);

                }

                // Kept in the field so changeList can restore it when switching back from the
                // hall-of-fame tab, which reuses the same text view.
                timeLeftText = z.a(response.getInt("t"), true, true);

                TextView timeLeftText = (TextView) findViewById(R.id.ranking_timeleft_textview);
                timeLeftText.setText(this.timeLeftText);

                // A null view makes changeList default to the world tab.
                changeList(null);
            }

        } catch (Exception e) {
            // Any exception during parsing or view updates, such as a missing key, falls back to
            // child 3 and prints the trace.
            showEmptyState();
            e.printStackTrace();
        }

    }

    /**
     * Takes a tab container, or null for the world tab. The view's id selects which list is shown.
     */
    public void changeList(View view) {

        int rankingListId;

        // The tint happens before the id checks, so the chosen tab is highlighted and the branches
        // below grey only the other three.
        if (view != null) {
            rankingListId = view.getId();
            tintTab((LinearLayout) view, R.color.main_bluzz);
        } else {
            tintTab((LinearLayout) findViewById(R.id.ranking_world_linearlayout), R.color.main_bluzz);
            rankingListId = R.id.ranking_world_linearlayout;
        }

        ArrayList<RankingInfo> rankingInfoList = null;

        // Gestión del Hall Of Fame
        if (rankingListId == R.id.ranking_hof_linearlayout) {

            // The hall-of-fame tab reuses the time-left fields to show the user's place and score,
            // and swaps the total for the share button.
            tintTab((LinearLayout) findViewById(R.id.ranking_world_linearlayout), R.color.dark_grey);
            tintTab((LinearLayout) findViewById(R.id.ranking_flag_linearlayout), R.color.dark_grey);
            tintTab((LinearLayout) findViewById(R.id.ranking_friends_linearlayout), R.color.dark_grey);

            findViewById(R.id.ranking_listselected_imageview).setVisibility(View.GONE);
            findViewById(R.id.ranking_total_textview).setVisibility(View.GONE);
            findViewById(R.id.share_button_layout).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.ranking_timeleft_title_textview)).setText(getString(R.string.yourRank_mayus));

            // A place of 0 means the user has no hall-of-fame rank, so a dash and an explanatory
            // message are shown instead of a number.
            if (hallOfFame.place == 0) {
                ((TextView) findViewById(R.id.ranking_timeleft_textview)).setText("-");
                ((TextView) findViewById(R.id.ranking_timeleft2_textview)).setText(getString(R.string.nohofPsr));
            } else {
                ((TextView) findViewById(R.id.ranking_timeleft_textview)).setText(String.valueOf(hallOfFame.place));
                ((TextView) findViewById(R.id.ranking_timeleft2_textview)).setText(getString(R.string.hofScore, hallOfFame.getScore()));
            }

            // A non-empty list shows child 2, an empty list child 4, and a null list child 3.
            rankingInfoList = hallOfFame.ranks;

            if (rankingInfoList != null && rankingInfoList.size() > 0) {
                hallOfFameAdapter.setRankings(rankingInfoList);
                hallOfFameAdapter.notifyDataSetChanged();
                ((ListView) findViewById(R.id.ranking_hof_listview)).smoothScrollToPosition(0);
                ((ViewFlipper) findViewById(R.id.ranking_viewflipper)).setDisplayedChild(2);
            } else if (rankingInfoList != null) {
                ((ViewFlipper) findViewById(R.id.ranking_viewflipper)).setDisplayedChild(4);
            } else {
                ((ViewFlipper) findViewById(R.id.ranking_viewflipper)).setDisplayedChild(3);
            }
        }

        // Gestión de rankings del server
        else {

            // Undoes the hall-of-fame layout: total visible, share hidden, and the time-left
            // fields restored from timeLeftText.
            findViewById(R.id.ranking_listselected_imageview).setVisibility(View.VISIBLE);
            findViewById(R.id.ranking_total_textview).setVisibility(View.VISIBLE);
            findViewById(R.id.share_button_layout).setVisibility(View.GONE);

            ((TextView) findViewById(R.id.ranking_timeleft_title_textview)).setText(getString(R.string.timeleft_mayus));
            ((TextView) findViewById(R.id.ranking_timeleft2_textview)).setText(getString(R.string.repartirTrofeos));
            ((TextView) findViewById(R.id.ranking_timeleft_textview)).setText(timeLeftText);

            // Default for an id that matches none of the three tabs. In that case the world list
            // is shown, but no tab is greyed and the total is not updated.
            rankingInfoList = worldRanks;

            if (rankingListId == R.id.ranking_friends_linearlayout) {
                tintTab((LinearLayout) findViewById(R.id.ranking_flag_linearlayout), R.color.dark_grey);
                tintTab((LinearLayout) findViewById(R.id.ranking_world_linearlayout), R.color.dark_grey);
                tintTab((LinearLayout) findViewById(R.id.ranking_hof_linearlayout), R.color.dark_grey);
                totalTextView.setText("" + friendScore);
                rankingInfoList = friendRanks;
            } else if (rankingListId == R.id.ranking_flag_linearlayout) {
                tintTab((LinearLayout) findViewById(R.id.ranking_friends_linearlayout), R.color.dark_grey);
                tintTab((LinearLayout) findViewById(R.id.ranking_world_linearlayout), R.color.dark_grey);
                tintTab((LinearLayout) findViewById(R.id.ranking_hof_linearlayout), R.color.dark_grey);
                totalTextView.setText("" + flagScore);
                rankingInfoList = flagRanks;
            } else if (rankingListId == R.id.ranking_world_linearlayout) {
                tintTab((LinearLayout) findViewById(R.id.ranking_flag_linearlayout), R.color.dark_grey);
                tintTab((LinearLayout) findViewById(R.id.ranking_friends_linearlayout), R.color.dark_grey);
                tintTab((LinearLayout) findViewById(R.id.ranking_hof_linearlayout), R.color.dark_grey);
                totalTextView.setText("" + worldScore);
                rankingInfoList = worldRanks;
            }

            // Same three outcomes as the hall-of-fame branch, except a non-empty list goes to the
            // ranking list in child 1.
            if (rankingInfoList != null && rankingInfoList.size() > 0) {
                rankingAdapter.rankings = rankingInfoList;
                rankingAdapter.notifyDataSetChanged();
                ((ListView) findViewById(R.id.ranking_listview)).smoothScrollToPosition(0);
                ((ViewFlipper) findViewById(R.id.ranking_viewflipper)).setDisplayedChild(1);
            } else if (rankingInfoList != null) {
                ((ViewFlipper) findViewById(R.id.ranking_viewflipper)).setDisplayedChild(4);
            } else {
                ((ViewFlipper) findViewById(R.id.ranking_viewflipper)).setDisplayedChild(3);
            }
        }
    }

    /**
     * Child 3 is shown on a failed response, on an exception, and on retry failures; the retry
     * button lives there.
     */
    public void showEmptyState() {
        ((ViewFlipper) findViewById(R.id.ranking_viewflipper)).setDisplayedChild(3);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Must run after setContentView because every step looks up views. It must also load
     * hallOfFame before loadRanking, whose request reads hallOfFame.version.
     */
    public void initViews() {

        final Toolbar mActionBarToolbar = findViewById(R.id.toolbar);
        mActionBarToolbar.setTitle("");
        setSupportActionBar(mActionBarToolbar);

        // Mostrar botón de back en el action bar
        getSupportActionBar().c(true);

        final ListView listView = findViewById(R.id.ranking_listview);
        // Both adapters start with no data; changeList hands them their lists once a response
        // arrives.
        rankingAdapter = new RankingAdapter(RankingActivity.this, R.id.ranking_listview, null);
        listView.setAdapter(rankingAdapter);

        final ListView listViewH = findViewById(R.id.ranking_hof_listview);
        hallOfFameAdapter = new HallOfFameAdapter(RankingActivity.this, R.id.ranking_hof_listview, null);
        listViewH.setAdapter(hallOfFameAdapter);

        final TextView categoryTv = findViewById(R.id.ranking_category_textview);
        final ImageView categoryImg = findViewById(R.id.ranking_category_imageview);
        categoryTv.setText(z.d(RankingActivity.this, categoryId));
        categoryImg.setImageDrawable(z.g(RankingActivity.this, categoryId));

        totalTextView = (TextView) findViewById(R.id.ranking_total_textview);

        // The retry click goes through onClickView so the 300 ms double-tap guard applies to it
        // too.
        findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickView(view);
            }
        });

        // Highlights the world tab up front, since it is the default shown once data arrives.
        tintTab((LinearLayout) findViewById(R.id.ranking_world_linearlayout), R.color.main_bluzz);

        hallOfFame = GameRepository.getInstance(this).getHallOfFame(categoryId);

        loadRanking();

    }

    /**
     * Shows child 0 while the request runs; the result comes back through onResponse.
     */
    public void loadRanking() {

        ((ViewFlipper) findViewById(R.id.ranking_viewflipper)).setDisplayedChild(0);

        final RankingRequest mRankingReq = new RankingRequestImpl();

        // Params: categoria, usuario, versión del HallOfFame
        final RequestParams params = new RequestParams(7);
        // Keys "c", "f" and "s" carry the category, user id and stored hall-of-fame version.
        params.put("c", Integer.valueOf(categoryId));
        params.put("f", UserSession.getInstance().getUserId());
        params.put("s", Integer.valueOf(hallOfFame.version));
        mRankingReq.execute(params, this, null);

    }

    /**
     * Ignores taps that come within 300 ms of the last accepted one. With the last tap at 10,000
     * ms, a tap at 10,250 is dropped and one at 10,300 is handled.
     */
    public void onClickView(View v) {

        if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.retry_button:
                loadRanking();
                break;
            case R.id.share_button:
                // Sharing needs a hall-of-fame place, so with place 0 only a toast is shown.
                if (hallOfFame.place == 0) {
                    Toast.makeText(RankingActivity.this, getString(R.string.shareHofNoRank), Toast.LENGTH_LONG).show();
                    return;
                }

                // Only share when the dialog can show link content.
                if (!d.c.j0.d.b_2.a(ShareLinkContent.class)) {
                    return;
                }

                // The message is built from the formatted place and the category name in lower
                // case.
                final String shareMessage = getString(R.string.shareHofCat, z.h(RankingActivity.this, hallOfFame.place), z.d(this, categoryId).toLowerCase());

                // The builder fields are set directly, then a hashtag built from a string resource
                // is attached before build.
                final ShareLinkContent.Builder mShareMsgLinkBuilder = new ShareLinkContent.Builder();
                mShareMsgLinkBuilder.a = Uri.parse("https://play.google.com/store/apps/details?id=com.example.triviagame");
                mShareMsgLinkBuilder.j = shareMessage;
                final ShareHashtag.Builder mHashtagBuilder = new ShareHashtag.Builder();
                mHashtagBuilder.a = getString(R.string.hashtag1);
                mShareMsgLinkBuilder.f = mHashtagBuilder.build();
                final ShareLinkContent mShareMsgLinkContent = mShareMsgLinkBuilder.build();

                d.c.j0.d.b_2.a(RankingActivity.this, mShareMsgLinkContent);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);

        if (savedInstanceState == null) {
            categoryId = getIntent().getIntExtra("categoryID", -1);
        } else {
            categoryId = savedInstanceState.getInt("categoryID", -1);
        }

        initViews();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home button closes the screen; other items go to the superclass.
        switch (item.getItemId()) {
            //-- Handle the action bar home/up actions
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("categoryID", categoryId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Expects the container's child 0 to be an ImageView and child 1 a TextView. The color
     * argument is a resource id, converted before use.
     */
    public void tintTab(LinearLayout container, int color) {

        color = b.h.f.a_2.a(this, color);

        final ImageView tabIcon = (ImageView) container.getChildAt(0);
        final TextView tabTitle = (TextView) container.getChildAt(1);

        final Drawable draw = a.a.a.a.a_2.d(tabIcon.getDrawable());
        // mutate gives this icon its own drawable state, so tinting one tab does not recolour
        // other views sharing the same drawable.
        final Drawable wrappedDrawable = draw.mutate();
        a.a.a.a.a_2.b(wrappedDrawable, color);
        tabIcon.setImageDrawable(wrappedDrawable);

        tabTitle.setTextColor(color);
    }

}
