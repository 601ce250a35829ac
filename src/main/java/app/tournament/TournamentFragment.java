/*
 * Shows a tournament list backed by the shared tournament cache and reacts to server replies by
 * action code. loadTournaments either sends an action-30 request or reuses the cached items.
 * onServerResponse then refreshes the cache and adapter, shows a dialog, or opens a league screen,
 * depending on the action. A ViewFlipper switches pages: child 0 while a request is pending, child
 * 1 for the error page, child 2 for the list. rootView also acts as a liveness flag: onDestroyView
 * clears it, and late replies and reload calls then return early.
 */
package app.tournament;

import app.settings.listeners.ReportClickListener;

import app.click2.AppUtils;
import app.click2.DialogHelper;
import app.click2.GameRepository;

import app.data.payload.Payload;
import app.data.payload.PayloadReader;

import app.ui.base.CallbackAdapter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.activity.LeagueLauncher;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.activity.LeagueActivity;
import com.dratafen.android.leagueofquiz.old.data.databluzz.TournamentPlayerInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueResultGameRound;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.RankingLeagueInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameListManager;

import adapter.GameListAdapter;

import androidx.core.content.ContextCompat;

import divider.DividerItemDecoration;
import divider.MessageRouter;

import base.BaseFragment2;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import network.HttpClient;

import state.TournamentCache;

import board.BoardItem;

/**
 * Lists the tournaments and handles the server responses for joining and opening leagues.
 */
public class TournamentFragment extends BaseFragment2 implements MessageRouter.FriendsActionListener {

    public RecyclerView tournamentList;
    public GameListAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public View rootView;
    /**
     * Time of the last accepted click in elapsed-realtime milliseconds, used to drop clicks that
     * come less than 300 ms apart.
     */
    public long lastClickTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_tournament, container, false);

        rootView.findViewById(R.id.retry_button).setOnClickListener(new ReportClickListener(this, 3));

        tournamentList = rootView.findViewById(R.id.main_tournament_recyclerview);
        tournamentList.setHasFixedSize(true);
        tournamentList.setItemAnimator(new DefaultItemAnimator());
        FragmentActivity activity = getActivity();
        DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(activity);
        // Each divider is chosen per position by getDividerDrawable below.
        builder.drawableProvider = this;
        tournamentList.addItemDecoration(new DividerItemDecoration(builder));
        RecyclerView.LayoutManager layoutMan = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutMan).setOrientation(RecyclerView.VERTICAL);
        tournamentList.setLayoutManager(layoutMan);
        // The adapter starts from the cached items, so an already loaded list is in place before
        // any reload.
        adapter = new GameListAdapter(GameListManager.getInstance().tournamentCache.items, this);
        tournamentList.setAdapter(adapter);

        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(new CallbackAdapter(this));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // After these fields are cleared, a null rootView makes onServerResponse and
        // loadTournaments ignore calls that arrive late.
        tournamentList.setAdapter(null);
        tournamentList = null;
        adapter = null;
        swipeRefresh = null;
        rootView = null;

        super.onDestroyView();
    }

    public void onRefreshRequested() {
        // A pull forces a reload even when the cache is fresh and keeps the current page visible.
        // Because loadWhenError is true, it does nothing while the error page is shown.
        loadTournaments(true, true);
    }

    public void onClickView(View v) {
        // A click within 300 ms of the last accepted one is ignored. For example, clicks at 1000
        // and 1200 ms keep only the first; the time is updated only for accepted clicks.
        if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        if (v.getId() == R.id.retry_button) {
            // Retry passes loadWhenError false so it proceeds even though the error page is
            // showing. Without force, it reloads only when the cache reports that it needs one.
            loadTournaments(false, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume checks the cache, but with loadWhenError true a showing error page stays
        // until the user retries.
        loadTournaments(true, false);
    }

    public static final int DEFAULT_ITEM_TYPE = 0;

    @Override
    public Drawable getDividerDrawable(int position, RecyclerView parent) {
        // Transparent separators go to NO_POSITION types, to types 0 and 30, and to the row just
        // before a type 0 or 30 row; every other row gets the tournament separator. For types [5,
        // 5, 0], position 0 gets the tournament separator and position 1 a transparent one,
        // because the next row is type 0.
        if (parent.getAdapter().getItemViewType(position) == RecyclerView.NO_POSITION) {
            return ContextCompat.getDrawable(getActivity(), R.drawable.separator_transparent);
        } else if (parent.getAdapter().getItemViewType(position) == DEFAULT_ITEM_TYPE || 30 == parent.getAdapter().getItemViewType(position)) {
            return ContextCompat.getDrawable(getActivity(), R.drawable.separator_transparent);
        } else if (position + 1 < parent.getAdapter().getItemCount() &&
                (parent.getAdapter().getItemViewType(position + 1) == DEFAULT_ITEM_TYPE ||
                        30 == parent.getAdapter().getItemViewType(position + 1))) {
            return ContextCompat.getDrawable(getActivity(), R.drawable.separator_transparent);
        }

        return ContextCompat.getDrawable(getActivity(), R.drawable.separator_tournaments);
    }

    @Override
    public void onServerResponse(PayloadReader rcv, Map<String, Object> data, int netErrorType) {
        // A reply after the view is destroyed is dropped, since most branches below touch views or
        // the adapter.
        if (rootView == null)
            return;
        try {
            super.onServerResponse(rcv, data, netErrorType);

            switch (rcv.getAction()) {
                case 0:
                case 2:
                    // Actions 0 and 2 are treated as failures and shown through showError.
                    showError(netErrorType);
                    break;
                case 30:
                    // Action 30 is the list reply: the cache is replaced and marked valid and
                    // unchanged before the adapter is updated and the list page shown.
                    ArrayList<BoardItem> tournaments = GameRepository.readTournaments(getActivity(), rcv);

                    TournamentCache tc = GameListManager.getInstance().tournamentCache;
                    tc.lastUpdate = new Date();
                    tc.items = tournaments;
                    tc.invalidated = false;
                    tc.changed = false;

                    adapter.setItems(tournaments);

                    ((ViewFlipper) rootView.findViewById(R.id.main_tournament_viewflipper)).setDisplayedChild(2);
                    break;
                // Many actions below mark the cache invalidated and reload. The first argument
                // decides whether a showing error page blocks that reload: false here lets it
                // through, true in 110, 111 and 112 leaves the error page in place.
                case 39:
                    GameListManager.getInstance().tournamentCache.invalidated = true;
                    loadTournaments(false, false);
                    break;
                case 110:
                    GameListManager.getInstance().tournamentCache.invalidated = true;
                    loadTournaments(true, false);
                    break;
                case 111:
                    DialogHelper.showInfoDialog(getActivity(), getString(R.string.tournamentFull),
                            getString(R.string.tournamentFull_info));
                    GameListManager.getInstance().tournamentCache.invalidated = true;
                    loadTournaments(true, false);
                    break;
                case 112:
                    DialogHelper.showInfoDialog(getActivity(), getString(R.string.tournamentMax),
                            getString(R.string.tournamentMax_info));
                    GameListManager.getInstance().tournamentCache.invalidated = true;
                    loadTournaments(true, false);
                    break;
                case 120:
                case 121:
                    GameListManager.getInstance().tournamentCache.invalidated = true;
                    loadTournaments(true, false);
                    break;
                case 122:
                    DialogHelper.showInfoDialog(getActivity(), getString(R.string.pl_already_waiting),
                            getString(R.string.pl_already_joined_info));
                    break;
                case 124:
                    // The league info comes from the data map, and its id is set from the reply's
                    // "i" field. The current user is added as the only player, with score 1.
                    LeagueInfo tour = (LeagueInfo) data.get("leagueInfo");
                    tour.setId(rcv.getInt("i"));

                    ArrayList<TournamentPlayerInfo> users = new ArrayList<>();
                    final TournamentPlayerInfo user = new TournamentPlayerInfo();
                    user.setUser(AppUtils.createCurrentUserInfo());
                    user.setScore(1);
                    users.add(user);

                    LeagueLauncher.openLeague(getActivity(), tour, users);
                    // The cache is only marked here; the actual reload is left to a later
                    // loadTournaments call.
                    GameListManager.getInstance().tournamentCache.invalidated = true;

                    break;
                case 123:
                    DialogHelper.showInfoDialog(getActivity(), getString(R.string.pl_join_max_title),
                            getString(R.string.pl_join_max_info));
                    break;
                case 134:
                    Toast.makeText(getActivity(), getString(R.string.league_started_not_join), Toast.LENGTH_SHORT).show();
                    GameListManager.getInstance().tournamentCache.invalidated = true;
                    loadTournaments(false, false);
                    break;
                case 127:
                    DialogHelper.showInfoDialog(getActivity(), getString(R.string.limiteLigas),
                            getString(R.string.limiteLigasInfo));
                    break;
                case 129:
                    LeagueInfo league = (LeagueInfo) data.get("leagueInfo");
                    // Here the player list comes from the reply's "pl" field instead of being
                    // built locally.
                    ArrayList<TournamentPlayerInfo> players =
                            rcv.getList(TournamentPlayerInfo.class, "pl");

                    LeagueLauncher.openLeague(getActivity(), league, players);
                    GameListManager.getInstance().tournamentCache.invalidated = true;

                    break;
                case 128:
                    GameListManager.getInstance().tournamentCache.invalidated = true;
                    loadTournaments(true, false);
                    break;
                case 131:
                case 130:
                    LeagueInfo leagueInfo = (LeagueInfo) data.get("leagueInfo");
                    // Missing round and time fields default to 0.
                    int currentRound = rcv.getIntOrDefault(0, "cr");
                    int availableRounds = rcv.getIntOrDefault(0, "tr");
                    int nextGameTime = rcv.getIntOrDefault(0, "n");

                    ArrayList<RankingLeagueInfo> rankingList =
                            rcv.getList(RankingLeagueInfo.class, "rl");
                    ArrayList<LeagueResultGameRound> historyList =
                            rcv.getList(LeagueResultGameRound.class, "hl");

                    // Ranking users are linked into the history rounds before the screen opens.
                    // Action 131 versus 130 is passed as the final flag.
                    attachUsers(rankingList, historyList);

                    LeagueActivity.start(getActivity(), leagueInfo, rankingList, historyList,
                            currentRound, availableRounds, nextGameTime, rcv.getAction() == 131);
                    GameListManager.getInstance().tournamentCache.invalidated = true;

                    break;
            }
        } catch (Exception e) {
            // Any exception, such as a missing "leagueInfo" entry or a failed cast, is reported
            // through showError like a failed request. The finally block stops the refresh
            // indicator on every path through the try.
            e.printStackTrace();
            showError(netErrorType);
        } finally {
            stopRefreshing();
        }
    }

    public static void attachUsers(ArrayList<RankingLeagueInfo> rankingList,
                                   ArrayList<LeagueResultGameRound> historyList) {
        // Users are keyed by user id; when two ranking entries share an id, the later one wins,
        // because SparseArray.put replaces an existing key.
        final SparseArray<UserInfo> userMap = new SparseArray<>();
        for (RankingLeagueInfo ri : rankingList) {
            userMap.put(ri.getUser().getUserId(), ri.getUser());
        }

        for (LeagueResultGameRound lrgr : historyList) {
            lrgr.attachUsers(userMap);
        }
    }

    public void showError(int netErrorType) {
        // Only error type 30 switches to the error page; any other type shows a toast and leaves
        // the current page as it is.
        if (netErrorType != 30) {
            Toast.makeText(getActivity(), getString(R.string.error_connection),
                    Toast.LENGTH_SHORT).show();
        } else {
            ((ViewFlipper) rootView.findViewById(R.id.main_tournament_viewflipper)).setDisplayedChild(1);
        }
    }

    public void loadTournaments(boolean loadWhenError, boolean forceRefresh) {
        if (rootView == null)
            return;

        final ViewFlipper viewFlipper = rootView.findViewById(R.id.main_tournament_viewflipper);
        // child 1 is the error page; automatic reloads leave it in place
        if (loadWhenError && (viewFlipper.getDisplayedChild() == 1))
            return;

        TournamentCache tc = GameListManager.getInstance().tournamentCache;
        // needsReload decides from the cache state and forceRefresh. A forced refresh keeps the
        // current page visible, while an unforced one switches to page 0 until the reply arrives.
        if (tc.needsReload(forceRefresh)) {
            if (!forceRefresh)
                viewFlipper.setDisplayedChild(0);

            Payload op = new Payload(30);
            // The request carries the stored "u" preference (empty if unset) and the app language
            // as metadata.
            op.putMetadata(AppPreferences.getInstance().prefs.getString("u", ""), "d");
            op.putMetadata(AppPreferences.getInstance().getLanguage(), "l");
            // The refresh indicator is not stopped here, because the request is still pending; it
            // is stopped when the response is handled.
            HttpClient.send(op, this, null);
        } else if (tc.changed) {
            // Cached items that changed since the last display are pushed to the adapter once, and
            // the flag is cleared so later calls skip this step.
            adapter.setItems(tc.items);
            tc.changed = false;
            viewFlipper.setDisplayedChild(2);
            stopRefreshing();
        } else {
            viewFlipper.setDisplayedChild(2);
            stopRefreshing();
        }
    }

    public void stopRefreshing() {
        // The null check covers calls that arrive after onDestroyView has cleared the field.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }
}
