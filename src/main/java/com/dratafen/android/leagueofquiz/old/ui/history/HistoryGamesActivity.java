package com.dratafen.android.leagueofquiz.old.ui.history;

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

import com.dratafen.android.leagueofquiz.R;

import adapter.GameListAdapter;

import app.data.payload.PayloadReader;
import app.settings.listeners.SettingsClickListener;
import app.ui.base.LoadingDialogActivity;

import database.ChatDatabase;

import divider.DividerItemDecoration;
import divider.MessageRouter;

import java.util.ArrayList;
import java.util.Map;

/**
 * Screen listing stored games. loadHistory picks which ViewFlipper child is shown.
 */
public class HistoryGamesActivity extends LoadingDialogActivity implements MessageRouter.FriendsActionListener {

    public static final int ZERO = 0;
    public final String logTag = "HistoryGamesActivity";
    // Views
    public GameListAdapter adapter;

    @Override
    public final void finish() {
        super.finish();

        // Applied on every finish, including the Up button in onOptionsItemSelected, so leaving
        // always slides out to the right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public final Drawable getDividerDrawable(int position, RecyclerView parent) {
        // Rows whose type is -1 get a transparent separator. Every other row type gets the history
        // separator.
        int parentType = parent.getAdapter().getItemViewType(position);
        if (parentType == -1) {
            return ContextCompat.getDrawable(HistoryGamesActivity.this, R.drawable.separator_transparent);
        } else {
            return ContextCompat.getDrawable(HistoryGamesActivity.this, R.drawable.separator_history);
        }
    }

    public final void init() {
        // ToolBar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //RecyclerView
        RecyclerView historyRecyclerView = findViewById(R.id.history_recyclerview);
        historyRecyclerView.setHasFixedSize(true);
        historyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration.Builder dividerBuilder = new DividerItemDecoration.Builder(this);
        // The activity itself supplies the separator drawables through getDividerDrawable.
        dividerBuilder.drawableProvider = HistoryGamesActivity.this;
        historyRecyclerView.addItemDecoration(new DividerItemDecoration(dividerBuilder));
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        historyRecyclerView.setLayoutManager(llm);
        // The adapter starts without items. loadHistory fills it after the RecyclerView is set up.
        adapter = new GameListAdapter(null, this);
        historyRecyclerView.setAdapter(adapter);

        //Retry button
        findViewById(R.id.retry_button).setOnClickListener(new SettingsClickListener(HistoryGamesActivity.this, 4));

        // LOAD
        loadHistory();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historygames);

        init();
    }

    @Override
    public final void onDestroy() {
        adapter = null;

        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Flipper children: 1 when the database can't be read, 2 for an empty list, 3 once the adapter
     * has the games. Child 0 is never selected here.
     */
    public final void loadHistory() {
        ArrayList games;
        try {
            games = ChatDatabase.getInstance(HistoryGamesActivity.this).getFinishedGames(-1, false);
        } catch (Exception e) {
            Log.e(logTag, Log.getStackTraceString(e));
            games = null;
        }
        if (games == null) {
            // Error
            ((ViewFlipper) findViewById(R.id.history_viewflipper)).setDisplayedChild(1);
        } else {
            // Items are handed to the adapter before child 3 is shown, so the list never appears
            // unfilled.
            if (games.size() == ZERO) {
                ((ViewFlipper) findViewById(R.id.history_viewflipper)).setDisplayedChild(2);
            } else {
                // LOAD
                adapter.setItems(games);

                ((ViewFlipper) findViewById(R.id.history_viewflipper)).setDisplayedChild(3);
            }
        }
    }

    @Override
    public final void onServerResponse(PayloadReader mPayloadReader, Map<String, Object> parsedPayload, int resultCode) {
        // Any exception while processing shows the same connection error as actions 0 and 2 and is
        // logged under logTag.
        try {
            super.onServerResponse(mPayloadReader, parsedPayload, resultCode);

            switch (mPayloadReader.getAction()) {
                case 0:
                case 2:
                    Toast.makeText(HistoryGamesActivity.this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    break;
            }

        } catch (Exception e) {
            Toast.makeText(HistoryGamesActivity.this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            Log.e(logTag, Log.getStackTraceString(e));
        }
    }
}
