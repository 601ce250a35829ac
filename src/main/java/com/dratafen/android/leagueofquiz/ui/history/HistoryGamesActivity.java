package com.dratafen.android.leagueofquiz.ui.history;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;

import app.shared.lib.core.common.util.ItemDivider;
import app.shared.lib.core.common.util.Network;
import app.shared.lib.core.data.model.GameRecord;
import app.shared.lib.core.data.response.ApiResponse;
import app.shared.lib.core.storage.GameRepository;
import app.shared.lib.core.ui.screens.base.BaseActivity;
import app.shared.lib.core.ui.screens.lists.adapters.HistoryAdapter;

import java.util.List;
import java.util.Map;

/**
 * History activity of the app
 * Implements callbacks for network requests and provides item separators
 */
public class HistoryGamesActivity extends BaseActivity
        implements Network.Callback {

    /* Class fields */
    public String logTag = "HistoryGamesActivity";
    public HistoryAdapter adapter;

    @Override
    public void finish() {

        // The slide-right transition mirrors the slide-left one used in start, so closing reverses
        // the opening motion.
        super.finish();

        /* Transition animation */
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * onCreate
     * Initialize UI
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historygames);

        // ----- Actionbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // An empty title keeps the toolbar from showing any text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // ----- Recycler view
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.history_recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ItemDivider.ItemDividerBuilder dividerBuilder = new ItemDivider.ItemDividerBuilder(this);
        // The divider asks this activity for each position's drawable through getSeparator.
        dividerBuilder.callback = this;
        recyclerView.addItemDecoration(new ItemDivider(dividerBuilder));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter must be set before the loadHistory call at the end of onCreate, because that
        // call writes into its items.
        adapter = new HistoryAdapter(null, this);
        recyclerView.setAdapter(adapter);

        // ----- Others
        findViewById(R.id.retry_button).setOnClickListener(v -> loadHistory());

        // ----- Load items
        loadHistory();
    }

    /**
     * Destroy the activity, releasing the adapter for recycler view
     */
    @Override
    public void onDestroy() {

        adapter = null;
        super.onDestroy();
    }

    /**
     * ActionBar options click listener
     * Close the activity on back button press
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // This is the up arrow enabled on the toolbar in onCreate.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Show the activity
     */
    public static void start(Activity context) {

        // The transition override has to follow startActivity directly for the animation to apply
        // to this launch.
        Intent myIntent = new Intent(context, HistoryGamesActivity.class);
        context.startActivity(myIntent);

        /* Transition animation */
        context.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Callback for network requests
     *
     * @param resResponse : Response
     * @param params      : Params requested
     * @param idReq       : request id
     */
    @Override
    public void handleResponse(ApiResponse resResponse,
                               Map<String, Object> params,
                               int idReq) {

        // Any exception while handling the response, including from the handler call, ends in the
        // same connection toast and a log entry.
        try {

            /* Hide loading indicator */
            hideLoading();

            /* Handle response */
            z.a(this, resResponse, params, idReq);

            // Only status codes 0 and 2 raise a toast here; other codes get nothing more from this
            // method.
            switch (resResponse.getStatusCode()) {

                /* Error on connection */
                case 0:
                case 2:

                    Toast.makeText(this, getString(R.string.error_connection),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {

            Toast.makeText(this, getString(R.string.error_connection),
                    Toast.LENGTH_SHORT).show();
            Log.e(logTag, Log.getStackTraceString(e));
        }
    }

    /**
     * Get the custom drawable to separate two items in recycler view
     *
     * @param position     : Position of item in recycler view
     * @param recyclerView : RecyclerView
     * @return Drawable to add on canvas as separator
     */
    @Override
    public Drawable getSeparator(int position, RecyclerView recyclerView) {

        int itemViewType = recyclerView.getAdapter().getItemViewType(position);

        // View type -1 gets a transparent separator; every other type gets the history separator.
        if (itemViewType == -1) {

            /* Dont add separators on header */
            return ContextCompat.getDrawable(this, R.drawable.separator_transparent);

        } else {

            /* Separator between items */
            return ContextCompat.getDrawable(this, R.drawable.separator_history);
        }
    }

    /**
     * Load history games from db and add to adapter or set EMPTY view if no games are played
     */
    public final void loadHistory() {

        // A null list is treated as a load failure and shows child 1; an empty list shows child 2;
        // only a non-empty list fills the adapter and shows child 3.
        List<GameRecord> games = GameRepository.getInstance(this).getGames(-1, false);

        if (games == null) {

            /* Show error view */
            ((ViewFlipper) findViewById(R.id.history_viewflipper)).setDisplayedChild(1);
        } else if (games.size() == 0) {

            /* Show empty view */
            ((ViewFlipper) findViewById(R.id.history_viewflipper)).setDisplayedChild(2);
        } else {

            /* Load items on adapter */
            adapter.items.clear();
            // The items are cleared before adding, so a reload from the retry button replaces the
            // rows instead of appending duplicates.
            adapter.items.addAll(games);
            // The list is changed directly, so the adapter must be told to redraw everything.
            adapter.notifyDataSetChanged();

            /* Show recycler view */
            ((ViewFlipper) findViewById(R.id.history_viewflipper)).setDisplayedChild(3);
        }
    }
}
