/*
 * Hall of Fame screen that shows a ranking list, the player's position and season, and lets the
 * player share that position. loadRanking switches the ViewFlipper to its loading child, reads the
 * cached page from GameRepository under key -2, and sends action 71 with the cached size.
 * onServerResponse then either parses a new page from action 101, caches it and shows it, or shows
 * the cached page again on action 102. All of these steps, and the share button, share the ranking
 * field, and a 300 ms guard drops repeated clicks.
 */
package com.dratafen.android.leagueofquiz.old.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;

import app.adapter.HallOfFameAdapter;
import app.ui.base.LoadingDialogActivity;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.RankingInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.RankingPage;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.Map;

import network.HttpClient;

import app.data.payload.Payload;
import app.data.payload.PayloadReader;

import com.facebook.share.widget.ShareDialog;

import app.click2.AppUtils;
import app.click2.GameRepository;

public class HallOfFameActivity extends LoadingDialogActivity {

    // MEMBERS ------------------------------------------------------------------------------------

    public HallOfFameAdapter adapter;

    /**
     * Current page, read from the cache in loadRanking or rebuilt from a 101 reply; its offset is
     * used as the player's position, and 0 means no position.
     */
    public RankingPage ranking;

    // Para anti doble click
    public long lastClickTime = 0;

    // LIFECYCLE ----------------------------------------------------------------------------------

    @Override
    public final void finish() {
        // Replaces the default exit animation with a slide to the right; it has to be called after
        // super.finish() to apply to this transition.
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    // CLICKS --------------------------------------------------------------------------------------

    public void onClickView(View v) {
        // Clicks within 300 ms of the last accepted one are ignored; a second tap 120 ms later
        // returns here and leaves lastClickTime unchanged.
        if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.retry_button:
                // Retry repeats the whole request, including the switch back to the loading child.
                loadRanking();
                break;

            case R.id.share_button:
                // Si no tiene ranking
                if (ranking.offset == 0) {
                    Toast.makeText(this, getString(R.string.shareHofNoRank), Toast.LENGTH_LONG).show();
                } else {
                    // When ShareDialog reports it cannot show, the click does nothing and shows
                    // no message.
                    if (!ShareDialog.canShow(ShareLinkContent.class)) {
                        return;
                    }

                    // The quote embeds the AppUtils position label for ranking.offset, which is
                    // non-zero on this branch.
                    String text = getString(R.string.shareHofElo, 
                            AppUtils.getPositionLabel(ranking.offset, this));

                    String hashtag = getString(R.string.hashtag1);

                    ShareLinkContent.Builder linkContent = new ShareLinkContent.Builder();
                    linkContent.setContentUrl(Uri.parse("https://play.google.com/store/" +
                            "apps/details?id=com.example.quizapp"));
                    linkContent.setQuote(text);

                    // Configuración de hashtag
                    ShareHashtag.Builder shareHashtag = new ShareHashtag.Builder();
                    shareHashtag.setHashtag(hashtag);
                    linkContent.setShareHashtag(shareHashtag.build());

                    ShareDialog.show(this, linkContent.build());
                }
                break;
            case R.id.splash_update_button:
                AppUtils.openStoreListing(this);
                break;
        }
    }

    // BBDD ----------------------------------------------------------------------------------------

    @Override
    public final void onServerResponse(PayloadReader pReader, Map<String, Object> headers,
                                  int statusCode) {

        try {
            // The base class handles every reply first, before the action-specific handling below.
            super.onServerResponse(pReader, headers, statusCode);

            switch (pReader.getAction()) {
                // Action 101 carries a new page, and its metadata is copied field by field into a
                // fresh RankingPage below.
                case 101:
                    // Obtenemos el Payload con el ranking cargado
                    int lenght = pReader.getInt("s");

                    // Si no hay datos y no hay datos previos, se muestra mensaje de que no hay
                    // ranking
                    if (lenght == 0 && (ranking == null || ranking.limit == 0)) {
                        ((ViewFlipper) findViewById(R.id.hof_viewflipper)).
                                setDisplayedChild(3);
                    } else {
                        // A fresh object replaces the cached page, so nothing from the earlier
                        // page is kept; this branch also runs when s is 0 but the cached limit was
                        // non-zero.
                        ranking = new RankingPage();

                        // Parseamos los datos
                        ArrayList<RankingInfo> rankings1;
                        int offset;
                        int limit;
                        int limitTotal;

                        rankings1 = pReader.getList(RankingInfo.class, "l");
                        offset = pReader.getInt("r");
                        limitTotal = pReader.getInt("us");
                        // Example: a reply with s 5, r 12 and us 1500 gives limit 5, offset 12 and
                        // totalCount 1500, which showRanking shows as season 5, rank 12 and the
                        // hofPsr text with 1500.
                        limit = lenght;

                        ranking.limit = limit;
                        ranking.offset = offset;
                        ranking.totalCount = limitTotal;
                        ranking.rankings = rankings1;

                        // Almacenamos el ranking
                        GameRepository.saveRanking(this, ranking, -2);

                        // Mostramos
                        showRanking(ranking);
                    }
                    break;

                // Action 102 parses nothing and shows the page that loadRanking read from
                // GameRepository.
                case 102:
                    // Mostramos
                    showRanking(ranking);
                    break;

                // Any other action shows child 2, the same child used when parsing throws or a
                // page has no list.
                default:
                    ((ViewFlipper) findViewById(R.id.hof_viewflipper)).setDisplayedChild(2);
                    break;
            }
        } catch (Exception ex) {
            ((ViewFlipper) findViewById(R.id.hof_viewflipper)).setDisplayedChild(2);
            // An exception from the base handler or from parsing ends on child 2 and is logged
            // with its stack trace instead of being rethrown.
            Log.e(getClass().getSimpleName(), Log.getStackTraceString(ex));
        }
    }

    // VIEWS ---------------------------------------------------------------------------------------

    public final void init() {
        // Needs setContentView to have run first; the adapter is attached before loadRanking so
        // that a reply has a list to fill.
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("");

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Adapter para la listview de ranking
        adapter = new HallOfFameAdapter(this, R.id.hof_listview);

        ((ListView) findViewById(R.id.hof_listview)).setAdapter(adapter);

        // Mostramos el ranking
        loadRanking();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_halloffame);

        init();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Go out
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // LOGIC ---------------------------------------------------------------------------------------

    /**
     * Método que solicita el ranking.
     */
    public final void loadRanking() {
        ((ViewFlipper) findViewById(R.id.hof_viewflipper)).setDisplayedChild(0);

        // Key -2 is the same key onServerResponse saves under, so this returns the last page
        // stored from a 101 reply.
        ranking = GameRepository.readRanking(-2,
                this);

        // Mandamos el Payload con el ranking
        Payload payload = new Payload();
        // Metadata t carries -2, the same value used as the cache key.
        payload.setAction(71);
        payload.putMetadata(-2, "t");

        // The cached limit is sent as s only when the cache holds a non-empty list, and 0
        // otherwise; a cached page with limit 5 and 20 entries sends s 5.
        if (ranking != null && ranking.rankings != null && ranking.rankings.size() != 0) {
            payload.putMetadata(ranking.limit, "s");
        } else {
            payload.putMetadata(0, "s");
        }

        // The activity itself is passed as the second argument, and replies are dispatched by
        // action in onServerResponse.
        HttpClient.send(payload, this, null);
    }

    /**
     * Método que muestra el ranking
     * @param r Raking a mostrar.
     */
    public final void showRanking(RankingPage r) {
        // Si hay ranking
        if (r.rankings != null && r.rankings.size() > 0) {
            // Mostramos la lista
            adapter.rankings = r.rankings;
            // Replacing the adapter's list and notifying it redraws the ListView with the new
            // entries.
            adapter.notifyDataSetChanged();

            ((ViewFlipper) findViewById(R.id.hof_viewflipper)).
                    setDisplayedChild(1);

            // Mostramos la información extra
            if (r.limit == 0) {
                ((TextView) findViewById(R.id.hof_season_textview)).
                        setText("-");
            } else {
                ((TextView) findViewById(R.id.hof_season_textview)).
                        setText(getString(R.string.season_mayus, r.limit));
            }

            // Offset 0 means no position, so the rank shows a dash and the score shows the
            // nohofPsr text.
            if (ranking.offset == 0) {
                ((TextView) findViewById(R.id.hof_rank_textview)).
                        setText("-");
                ((TextView) findViewById(R.id.hof_score_textview)).
                        setText(getString(R.string.nohofPsr));
            } else {
                ((TextView) findViewById(R.id.hof_rank_textview)).
                        setText(String.valueOf(r.offset));
                ((TextView) findViewById(R.id.hof_score_textview)).
                        setText(getString(R.string.hofPsr, r.totalCount));
            }
        } else if (r.rankings != null) {
            ((ViewFlipper) findViewById(R.id.hof_viewflipper)).
                    setDisplayedChild(3);
        } else {
            ((ViewFlipper) findViewById(R.id.hof_viewflipper)).
                    setDisplayedChild(2);
        }
    }
}
