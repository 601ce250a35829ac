/*
 * Shows a league ranking as a vertical RecyclerView of RankingLeagueInfo entries taken from the
 * "rList" parcelable list in the arguments. Before display, each entry's rankingType is set from
 * the list size, and each entry is wrapped as a BoardItem for a GameListAdapter.
 * getDividerDrawable, called by DividerItemDecoration, picks the transparent or ranking separator
 * from the view types of the row and the next row. Server responses are dropped once the view is
 * gone. Otherwise, action 0 or 2, or any exception, shows a connection-error toast.
 */
package app.league.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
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
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.RankingLeagueInfo;

import adapter.GameListAdapter;

import divider.DividerItemDecoration;
import divider.MessageRouter;

import base.BaseFragment2;

import board.BoardItem;

import java.util.ArrayList;
import java.util.Map;

public class RankingLeagueFragment extends BaseFragment2 implements MessageRouter.FriendsActionListener {

    public static final int DEFAULT_ITEM_TYPE = 0;

    public View rootView;
    public long lastClickTime = 0;
    public RecyclerView recyclerView;

    @Override
    public final void onServerResponse(PayloadReader payloadReader, Map<String, Object> map, int requestId) {
        try {

            // rootView is null before onCreateView and after onDestroyView, so late responses skip
            // even the base-class handling.
            if (rootView == null) return;

            super.onServerResponse(payloadReader, map, requestId);

            int result = payloadReader.getAction();

            // Actions 0 and 2 count as failed requests.
            if (result == 0 || result == 2) {

                Toast.makeText(getActivity(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();

            }

        } catch (Exception e) {
            Toast.makeText(getActivity(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public void onClickView(View v) {

        // Same 300 ms debounce as elsewhere: a tap 200 ms after the last accepted one is ignored.
        if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();


        switch (v.getId()) {

        }
    }

    @Override
    public final Drawable getDividerDrawable(int geometryId, RecyclerView recyclerView) {

        // Rows of view type -1 or 15 get no visible separator.
        if (recyclerView.getAdapter().getItemViewType(geometryId) == -1) {
            return ContextCompat.getDrawable(getActivity(), R.drawable.separator_transparent);
        } else if (15 == recyclerView.getAdapter().getItemViewType(geometryId)) {
            return ContextCompat.getDrawable(getActivity(), R.drawable.separator_transparent);
        } else {
            // get the next item type if it exists and set the bottom overridden drawable
            if (geometryId + 1 < recyclerView.getAdapter().getItemCount()) {
                if (15 == recyclerView.getAdapter().getItemViewType(geometryId + 1)) {
                    return ContextCompat.getDrawable(getActivity(), R.drawable.separator_transparent);
                }
            }

            // Every other row gets the ranking separator.
            return ContextCompat.getDrawable(getActivity(), R.drawable.separator_ranking);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_league_list, container, false);
        recyclerView = rootView.findViewById(R.id.league_ranking_recyclerview);
        // set the recycler view as fixedSize
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(new DefaultItemAnimator());


        DividerItemDecoration.Builder dividerBuilder = new DividerItemDecoration.Builder(getActivity());
        dividerBuilder.drawableProvider = this;
        recyclerView.addItemDecoration(new DividerItemDecoration(dividerBuilder));


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        ArrayList<RankingLeagueInfo> rList;

        // Missing arguments give an empty list rather than a crash.
        if (getArguments() != null) {
            rList = getArguments().getParcelableArrayList("rList");
        } else {
            rList = null;
        }

        ArrayList<BoardItem> items = new ArrayList();
        if (rList != null) {
            for (RankingLeagueInfo item : rList) {
                // The type depends on the total size, so all entries get the same value: 1–4
                // entries give 1, 5–6 give 2, and 7 or more give 3; for example, 6 entries all get
                // 2.
                if (rList.size() < 5) {
                    item.rankingType = 1;
                } else if (rList.size() < 7) {
                    item.rankingType = 2;
                } else {
                    item.rankingType = 3;
                }

                // Entries keep their list order, each tagged with item type 39.
                items.add(new BoardItem(39, item));
            }
        }


        GameListAdapter adapter = new GameListAdapter(items, this);

        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public final void onDestroyView() {

        // Detaching the adapter before clearing the fields drops the list's reference to this
        // fragment; super runs last.
        recyclerView.setAdapter(null);
        recyclerView = null;
        rootView = null;
        super.onDestroyView();
    }
}
