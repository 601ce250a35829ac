/*
 * Lists the moves of one board game, page by page, from the server. onCreate takes the game id and
 * player stats from saved state or the intent, init builds the list and a user-id map, and
 * loadMoves sends request 60 with the game id, nextIndex and an offset. onServerResponse links
 * each move to its user, stores the next index, appends rows and asks for another page at once if
 * the list does not fill the screen. hasMoreMoves, isLoadingMore and nextIndex are shared by the
 * scroll listener, the response handler and showError, and the ViewFlipper switches between
 * loading, retry, list and empty states.
 */
package com.dratafen.android.leagueofquiz.old.ui.game.board;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.BoardMove;
import com.dratafen.android.leagueofquiz.old.data.databluzz.BoardPlayerInfoStats;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;

import adapter.GameListAdapter;
import app.ui.base.LoadingDialogActivity;
import divider.DividerItemDecoration;
import divider.MessageRouter;
import board.BoardItem;
import network.HttpClient;
import app.data.payload.Payload;
import app.data.payload.PayloadReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GameBoardStatsMovesActivity extends LoadingDialogActivity implements MessageRouter.FriendsActionListener {

    public RecyclerView movesList;
    public GameListAdapter adapter;
    public ViewFlipper stateFlipper;
    /**
     * Indices of the ViewFlipper children; loadMoves shows child 0 while the first page loads.
     */
    public final int stateRetry = 1, stateList = 2, stateEmpty = 3;
    /**
     * elapsedRealtime of the last accepted click; onClickView ignores clicks less than 300 ms
     * after it.
     */
    public long lastClickTime = 0;
    public ArrayList<BoardPlayerInfoStats> playerStats;
    /**
     * Keyed by user id and filled once in init; attachUsers reads it to give each move its user.
     */
    public SparseArray<UserInfo> usersById;
    /**
     * nextIndex starts at 0, is sent as "i" with every request, and takes each positive "i" the
     * server returns.
     */
    public int gameId, nextIndex = 0;
    /**
     * hasMoreMoves is cleared by attachUsers at the end of the moves; isLoadingMore is true while
     * a progress row sits at the end of the adapter.
     */
    public boolean hasMoreMoves = true, isLoadingMore = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_stats_moves);

        // Saved state wins over the intent, so the same game and stats survive recreation; moves
        // are not saved and are fetched again.
        if (savedInstanceState != null) {
            gameId = savedInstanceState.getInt("gameId");
            playerStats = savedInstanceState.getParcelableArrayList("statsList");

        } else {
            gameId = getIntent().getIntExtra("gameId", 0);
            playerStats = getIntent().getParcelableArrayListExtra("statsList");
        }

        // init must run first, since loadMoves reads the adapter and the flipper it sets up.
        init();
        loadMoves();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("gameId", gameId);
        outState.putParcelableArrayList("statsList", playerStats);
        super.onSaveInstanceState(outState);
    }

    public final void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.stateFlipper = findViewById(R.id.board_stats_moves_viewflipper);
        this.movesList = findViewById(R.id.board_stats_moves_recyclerview);
        this.movesList.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration.Builder dividerBuilder = new DividerItemDecoration.Builder(this);
        // The activity itself picks each row's divider through getDividerDrawable.
        dividerBuilder.drawableProvider = this;
        this.movesList.addItemDecoration(new DividerItemDecoration(dividerBuilder));
        this.movesList.setHasFixedSize(false);
        this.movesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Checking isLoadingMore stops a second page request while one is pending.
                boolean canLoadMore = hasMoreMoves && !isLoadingMore;
                if (canLoadMore) {
                    LinearLayoutManager layout = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    // Position of the last completely visible item
                    int lastCompletelyVisibleItemPosition = layout.findLastCompletelyVisibleItemPosition();
                    RecyclerView attachedList = recyclerView;
                    RecyclerView.Adapter currentAdapter;
                    if (attachedList != null) {
                        currentAdapter = attachedList.getAdapter();
                    } else {
                        currentAdapter = null;
                    }
                    int itemCount = 0;
                    if (currentAdapter != null) {
                        itemCount = currentAdapter.getItemCount();
                    }
                    // This fires when the second-to-last row, or the last after a fling, is completely
                    // visible. With 20 rows, that is when position 18 or 19 is fully on screen.
                    if (lastCompletelyVisibleItemPosition >= itemCount - 2) {
                        // 13: progress row shown while more moves are loading
                        BoardItem item = new BoardItem(13, null);
                        // Posting defers the adapter change until the scroll callback has
                        // returned.
                        recyclerView.post(() -> {
                            adapter.addItems(new ArrayList<>(Collections.singletonList(item)));
                            loadMoves();
                        });
                        // Set at once, not in the posted runnable, so further onScrolled calls
                        // before it runs add no second progress row.
                        isLoadingMore = true;
                    }
                }
            }
        });
        this.adapter = new GameListAdapter(null);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        this.movesList.setLayoutManager(manager);
        this.movesList.setAdapter(this.adapter);

        findViewById(R.id.retry_button).setOnClickListener(v -> onClickView(v));

        usersById = new SparseArray<>();
        // playerStats must be non-null here; a later entry with the same user id replaces an
        // earlier one.
        for (BoardPlayerInfoStats stats : playerStats) {
            UserInfo user = stats.getUserInfo();
            usersById.put(user.getUserId(), stats.getUserInfo());
        }
    }

    @Override
    public final void onDestroy() {
        // After this the adapter is null, so showError returns early if a failure arrives late.
        this.movesList.setAdapter(null);
        this.movesList = null;
        this.adapter = null;
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final Drawable getDividerDrawable(int itemPosition, RecyclerView parent) {
        GameListAdapter listAdapter = (GameListAdapter) parent.getAdapter();
        if (listAdapter.getItemViewType(itemPosition) == -1)
            return ContextCompat.getDrawable(this, R.drawable.separator_transparent);

        if (13 == listAdapter.getItemViewType(itemPosition))
            return ContextCompat.getDrawable(this, R.drawable.separator_transparent);

        if (13 == listAdapter.getItemViewType(itemPosition - 1))
            return ContextCompat.getDrawable(this, R.drawable.separator_transparent);

        int nextPosition = itemPosition + 1;
        if (nextPosition <= listAdapter.getItemCount() && 13 == listAdapter.getItemViewType(nextPosition))
            return ContextCompat.getDrawable(this, R.drawable.separator_transparent);

        // The rest of the rows are read as BoardMove data, so they are expected to be type 16
        // rows.
        List<BoardItem> items = listAdapter.items;
        BoardMove move = ((BoardMove) (items != null && items.size() > itemPosition ? items.get(itemPosition) : null).data);
        if (move.getMoveIndex() == 1)
            return ContextCompat.getDrawable(this, R.drawable.separator_board_move_start);

        return ContextCompat.getDrawable(this, R.drawable.separator_ranking);
    }

    public void onClickView(View v) {
        // Debounce: with a click accepted at 1000 ms, one at 1200 ms is dropped and one at 1300 ms
        // is accepted.
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 300L) {
            return;
        }
        this.lastClickTime = SystemClock.elapsedRealtime();

        if (v.getId() == R.id.retry_button) {
            loadMoves();
        }
    }

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public final void onServerResponse(PayloadReader payload, Map<String, Object> metadataContainer, int retryPolicy) {
        try {
            super.onServerResponse(payload, metadataContainer, retryPolicy);
            int action = payload.getAction();
            // Actions 0 and 2 are treated as failures, the same as an exception.
            if (action == 0 || action == 2) {
                showError();

            } else if (action == 77) {
                ArrayList<BoardMove> moves = payload.getList(BoardMove.class, "l");
                attachUsers(moves);
                // A reply without "i" reads as 0 and leaves nextIndex unchanged.
                int index = payload.getIntOrDefault(0, "i");
                if (index > 0) {
                    this.nextIndex = index;
                }
                showMoves(moves);

                // When the list cannot scroll further down or is shorter than the view, no scroll
                // event would start paging, so the next page is requested now. This repeats until
                // the screen is filled or hasMoreMoves is false.
                if (hasMoreMoves && (!movesList.canScrollVertically(1) || movesList.computeVerticalScrollRange() < movesList.getHeight())) {
                    loadMoves();
                }
            }

        } catch (Exception e) {
            // Any exception in handling, including reading the payload, ends in the same error
            // path.
            showError();
            e.printStackTrace();
        }
    }

    public final void showError() {
        if (this.adapter == null) {
            return;
        }

        // With no rows yet the retry screen replaces the list; otherwise the rows stay, the
        // progress row is removed and a toast is shown.
        if (this.adapter.getItemCount() == 0) {
            if (this.stateFlipper != null) {
                this.stateFlipper.setDisplayedChild(this.stateRetry);
            }

        } else {
            if (isLoadingMore) {
                int lastPosition = this.adapter.getItemCount() - 1;
                List<BoardItem> items = this.adapter.items;
                // The progress row is always the last item, so removing the last position takes it
                // away.
                if (items.size() > lastPosition) {
                    items.remove(lastPosition);
                    this.adapter.notifyItemRemoved(lastPosition);
                }
                isLoadingMore = false;
            }

            Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
    }

    public final void loadMoves() {
        // The offset counts only move rows. For example, 20 moves plus a progress row give 21
        // items and an offset of 20.
        int offset = this.adapter.getItemCount() - (isLoadingMore ? 1 : 0);

        if (offset == 0) {
            this.stateFlipper.setDisplayedChild(0);
        }

        Payload payload = new Payload(60);
        payload.putMetadata(this.gameId, "g");
        payload.putMetadata(nextIndex, "i");
        payload.putMetadata(offset, "o");
        HttpClient.send(payload, this, null);
    }

    public final void attachUsers(ArrayList<BoardMove> moves) {
        // An empty page, or one whose last move has index 0, marks the end, and the scroll
        // listener stops paging.
        if (moves.size() == 0 || moves.get(moves.size() - 1).getMoveIndex() == 0) {
            hasMoreMoves = false;
        }

        for (BoardMove move : moves) {
            // Moves by users not in playerStats get a null user.
            move.user = usersById.get(move.getUserId());
        }
    }

    public final void showMoves(ArrayList moves) {
        // An empty first page shows the empty state instead of an empty list.
        if (moves.size() == 0 && this.adapter.getItemCount() == 0) {
            this.stateFlipper.setDisplayedChild(stateEmpty);
            return;
        }

        // The progress row is removed before the append, so new moves follow the last move
        // directly.
        if (isLoadingMore) {
            int lastPosition = adapter.getItemCount() - 1;
            List<BoardItem> items = adapter.items;
            if (items.size() > lastPosition) {
                items.remove(lastPosition);
                adapter.notifyItemRemoved(lastPosition);
            }
            isLoadingMore = false;
        }

        ArrayList<BoardItem> items = new ArrayList<>();
        for (BoardMove move : (ArrayList<BoardMove>) moves) {
            // Row type 16 holds a BoardMove, and getDividerDrawable casts the row's data to that
            // type.
            BoardItem item = new BoardItem(16, move);
            items.add(item);
        }

        this.adapter.addItems(items);
        this.stateFlipper.setDisplayedChild(stateList);
    }
}
