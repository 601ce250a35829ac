/*
 * Shows the player's hall-of-fame ranking. loadRanking first loads a cached result and then sends
 * a server request with code 71. onRequestFinished then stores and shows fresh data, reuses the
 * cached copy, or switches to an error or empty screen. The ViewFlipper hof_viewflipper holds the
 * screen state: child 0 is progress, 1 the list, 2 the error and 3 the empty ranking. The
 * rankingResult field is shared by loading, the response handler and the share button, which
 * quotes the player's rank.
 */
package com.dratafen.android.leagueofquiz.activity;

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

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.RankingInfo;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;

import quiz.app.core.shared.adapter.HallOfFameAdapter;
import quiz.app.core.shared.net.api.ApiResponse;
import quiz.app.core.shared.net.api.RequestParams;
import quiz.app.core.shared.net.model.HallOfFameData;
import quiz.app.core.shared.repository.GameRepository;
import quiz.app.core.shared.request.client.RankingRequest;
import quiz.app.core.shared.request.client.impl.DefaultRequestSender;
import quiz.app.core.shared.ui.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Map;

public class HallOfFameActivity extends BaseActivity {
    /**
     * Elapsed-realtime of the last accepted click; onClickView uses it to drop taps that arrive
     * within 300 ms.
     */
    public long lastClickTime = 0;
    /**
     * Created in onCreate before loadRanking runs, so showRanking always has an adapter whose
     * items it can replace.
     */
    public HallOfFameAdapter rankingAdapter;
    /**
     * Holds the cached result after loadRanking and a fresh one after a code 101 answer; it stays
     * null when nothing was cached.
     */
    public HallOfFameData rankingResult;

    // ===================================================================
    // ===================================================================
    // AUXILIAR

    public void showRanking(HallOfFameData rankingResult) {
        // Three outcomes: a non-empty list shows the ranking, an empty list shows the empty view,
        // and a null list shows the error view.
        if (rankingResult.rankingList != null && rankingResult.rankingList.size() > 0) {
            // CARGAMOS EL RANKING
            rankingAdapter.items = rankingResult.rankingList;
            // The ListView only redraws after this call, because the items field was swapped
            // directly.
            rankingAdapter.notifyDataSetChanged();

            // MOSTRAMOS
            ((ViewFlipper) findViewById(R.id.hof_viewflipper)).setDisplayedChild(1);

            // TEMPORADA ACTUAL
            if (rankingResult.season == 0) {
                ((TextView) findViewById(R.id.hof_season_textview)).setText("-");
            } else {
                ((TextView) findViewById(R.id.hof_season_textview)).setText(getString(R.string.season_mayus, rankingResult.season));
            }

            // MI PUESTO Y PUNTUACION
            if (this.rankingResult.rank == 0) {
                ((TextView) findViewById(R.id.hof_rank_textview)).setText("-");
                ((TextView) findViewById(R.id.hof_score_textview)).setText(getString(R.string.nohofPsr));
            } else {
                ((TextView) findViewById(R.id.hof_rank_textview)).setText(String.valueOf(rankingResult.rank));
                ((TextView) findViewById(R.id.hof_score_textview)).setText(getString(R.string.hofPsr, rankingResult.score));
            }

        }else {
            if(rankingResult.rankingList != null){
                // LISTA VACIA
                ((ViewFlipper) findViewById(R.id.hof_viewflipper)).setDisplayedChild(3);
            }else {
                // ERROR
                ((ViewFlipper) findViewById(R.id.hof_viewflipper)).setDisplayedChild(2);
            }
        }
    }

    public void showError(){
        // ERROR
        ((ViewFlipper) findViewById(R.id.hof_viewflipper)).setDisplayedChild(2);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Switches to the progress child and loads the cache stored under key -2. It then asks the
     * server, sending the cached season as "s" only when the cached list has rows; a cached season
     * 5 with 20 rows sends s=5, and a null or empty cache sends s=0. The answer is handled in
     * onRequestFinished.
     */
    public void loadRanking(){
        // MOSTRAMOS EL CONTENEDOR DEL PROGRESSBAR
        ((ViewFlipper) findViewById(R.id.hof_viewflipper)).setDisplayedChild(0);

        // CARGAMOS LOS DATOS SI LOS HUBIERA DE UNA CARGA ANTERIOR
        rankingResult = GameRepository.getInstance(this).loadHallOfFame(-2);

        // PEDIMOS AL SERVIDOR
        RankingRequest rankingRequest = new DefaultRequestSender();
        RequestParams params = new RequestParams();
        params.setRequestCode(71);
        params.put("t", -2);
        if(rankingResult != null && rankingResult.rankingList != null && rankingResult.rankingList.size() != 0)
            params.put("s", rankingResult.season);
        else
            params.put("s", 0);


        rankingRequest.send(params, this, null);
    }

    /**
     * Code 101 carries the season "s", the list "l", the player's rank "r" and score "us". Code
     * 102 shows whatever loadRanking put in rankingResult. Any other code, or any exception while
     * reading the answer or updating views, shows the error view.
     */
    @Override
    public void onRequestFinished(ApiResponse response, Map<String, Object> mData, int requestCode){
        try{
            dismissProgress();
            z.a(this, response, mData, requestCode);

            switch (response.getCode()) {
                case 101:
                    int season = response.getInt("s");

                    // Season 0 from the server with no cached season means there is no ranking at
                    // all. For example, server s=0 with a cached season 3 still takes the else
                    // branch and overwrites the cache.
                    if(season == 0 && (rankingResult == null || rankingResult.season == 0)){
                        // SIN RANKING NI CACHE REGISTRO
                        // MENSAJE
                        ((ViewFlipper) findViewById(R.id.hof_viewflipper)).setDisplayedChild(3);
                    }else{
                        // EXISTE RANKING O REGISTRO EN CACHE
                        rankingResult = new HallOfFameData();

                        ArrayList<RankingInfo> ranking = response.getList("l", RankingInfo.class);
                        int myrank = response.getInt("r");
                        int myscore = response.getInt("us");

                        // A new object replaces the cached one. It is saved under the same key -2
                        // that loadRanking reads, so the next visit starts from this result.
                        rankingResult.season = season;
                        rankingResult.rank = myrank;
                        rankingResult.score = myscore;
                        rankingResult.rankingList = ranking;

                        // GUARDAMOS EN CACHE
                        GameRepository.getInstance(this).saveHallOfFame(rankingResult, -2);

                        // MOSTRAMOS
                        showRanking(rankingResult);
                    }
                    break;
                case 102:
                    // MOSTRAMOS EL RANKING
                    showRanking(rankingResult);
                    break;
                default:
                    // NO HAY CAMPOS O FALLO
                    showError();
            }
        }catch (Exception e){
            // ERROR EN MENSAJE RECIBIDO
            showError();
            // The stack trace is logged only; the user sees the error view, whose retry button
            // calls loadRanking again.
            Log.e("HallOfFameActivity", Log.getStackTraceString(e));
        }
    }

    // ===================================================================
    // ===================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_halloffame);

        // TOOLBAR
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().c(true);

        // INICIALIZAMOS LA LISTA
        ListView lv = findViewById(R.id.hof_listview);
        rankingAdapter = new HallOfFameAdapter(this, R.id.hof_listview, null);
        lv.setAdapter(rankingAdapter);

        // CARGAMOS EL RANKING
        loadRanking();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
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
        // Only accepted clicks move the window. With taps at 1000 and 1200 ms, the second is
        // dropped; a third tap at 1350 ms passes because it is measured from 1000.
        lastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.share_button:
                // COMPARTIMOS EN FACEBOOK EL PUESTO EN EL RANKING
                if(rankingResult.rank == 0){
                    // A rank of 0 means there is nothing to share, so only a long toast is shown.
                    Toast.makeText(this, getString(R.string.shareHofNoRank), Toast.LENGTH_LONG).show();
                }else{
                    // URL
                    String url = "https://play.google.com/store/apps/details?id=com.dratafen.android.leagueofquiz";

                    // When this check on ShareLinkContent returns false, the click ends with no
                    // message.
                    if (!d.c.j0.d.b_2.a(ShareLinkContent.class)) {
                        return;
                    }

                    // TEXTO
                    String elo = z.h(HallOfFameActivity.this, rankingResult.rank);
                    // The quote puts the text built from the rank into shareHofElo. The post links
                    // to the store URL above and carries the hashtag1 string.
                    String msg2sHare = getString(R.string.shareHofElo, elo);

                    // POST
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(url))
                            .setQuote(msg2sHare)
                            .setShareHashtag(new ShareHashtag.Builder()
                                    .setHashtag(getString(R.string.hashtag1))
                                    .build())
                            .build();

                    d.c.j0.d.b_2.a(HallOfFameActivity.this, linkContent);

                }
                break;
            case R.id.retry_button:
                // RECARGAMOS
                loadRanking();
                break;
            case R.id.splash_update_button:
                z.b(HallOfFameActivity.this);
                break;
        }
    }
}
