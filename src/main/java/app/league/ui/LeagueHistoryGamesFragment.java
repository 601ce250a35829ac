/*
 * Shows a league's past game rounds in a vertical RecyclerView. onCreateView reads a key from the
 * arguments and uses it to fetch a HashMap from the ObjectStore singleton. It takes that map's
 * "rList" of rounds, wraps each as a BoardItem and hands them to a GameListAdapter, with this
 * fragment as listener. DividerItemDecoration asks this fragment for divider drawables. A server
 * response with action 0 or 2, or any exception while one is handled, shows a connection-error
 * toast.
 */
package app.league.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.payload.PayloadReader;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueResultGameRound;
import com.dratafen.android.leagueofquiz.old.manager.ObjectStore;

import adapter.GameListAdapter;

import divider.DividerItemDecoration;
import divider.MessageRouter;

import base.BaseFragment2;

import board.BoardItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LeagueHistoryGamesFragment extends BaseFragment2 implements MessageRouter.FriendsActionListener {

    public static final int DEFAULT_ITEM_TYPE = 0;

    public View rootView;
    /**
     * Elapsed-realtime time of the last accepted click; starting at 0 lets the first click
     * through.
     */
    public long lastClickTime = 0;
    public RecyclerView recyclerView;

    @Override
    public final void onServerResponse(PayloadReader payloadReader, Map<String, Object> map, int requestId) {
        try {

            // The base class handles the response first, and any exception it throws reaches the
            // catch below.
            super.onServerResponse(payloadReader, map, requestId);

            int result = payloadReader.getAction();

            // Actions 0 and 2 are treated as failed requests; other values show nothing here.
            if (result == 0 || result == 2) {

                Toast.makeText(getActivity(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();

            }

        } catch (Exception e) {
            // Any exception, including one thrown by the base class, ends in the same toast plus a
            // log entry.
            Toast.makeText(getActivity(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            Log.e("LeagueHistoryGamesFrag", "Exception: ", e);
        }
    }

    public void onClickView(View v) {

        // Clicks within 300 ms of the last accepted one are dropped: if the last was accepted at
        // 1000 ms, a tap at 1200 is ignored and one at 1300 passes, becoming the new baseline.
        if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();


        // There are no cases, so an accepted click only updates lastClickTime.
        switch (v.getId()) {

        }
    }

    @Override
    public final Drawable getDividerDrawable(int geometryId, RecyclerView recyclerView) {

        // Position is ignored; every row gets the transparent separator.
        return ContextCompat.getDrawable(getActivity(), R.drawable.separator_transparent);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_league_list, container, false);
        recyclerView = rootView.findViewById(R.id.league_ranking_recyclerview);
        // set the recycler view as fixedSize
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration.Builder dividerBuilder = new DividerItemDecoration.Builder(getActivity());
        // Makes the decoration call back into getDividerDrawable for each row.
        dividerBuilder.drawableProvider = this;
        recyclerView.addItemDecoration(new DividerItemDecoration(dividerBuilder));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Requires arguments holding "rListParcelKey" and an ObjectStore entry under that key;
        // without the entry, the lookup on the next line throws NullPointerException, because
        // tmpObjectStore is null.
        String key = getArguments().getString("rListParcelKey");

        HashMap<String, Object> tmpObjectStore = (HashMap) ((HashMap) ObjectStore.getInstance().store).get(key);

        final ArrayList<LeagueResultGameRound> rList = (ArrayList<LeagueResultGameRound>) tmpObjectStore.get("rList");

        ArrayList<BoardItem> items = new ArrayList();

        // An entry without "rList" leaves the list empty instead of failing.
        if (rList != null) {
            for (LeagueResultGameRound item : rList) {

                // Rounds keep their stored order, each tagged with item type 42.
                items.add(new BoardItem(42, item));
            }
        }
        GameListAdapter adapter = new GameListAdapter(items, this);

        recyclerView.setAdapter(adapter);

        return rootView;
    }


    @Override
    public final void onDestroyView() {

        // The adapter is detached before the fields are cleared, so the list stops holding this
        // fragment as listener; super runs last.
        recyclerView.setAdapter(null);
        recyclerView = null;
        rootView = null;
        super.onDestroyView();
    }

}
