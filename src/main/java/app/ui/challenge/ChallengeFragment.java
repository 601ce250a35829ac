/*
 * Shows the player's game list and handles the server replies it triggers. loadChallenges either
 * sends an action-10 request or, when the shared session cache in GameListManager is fresh,
 * redraws from that cache. onServerResponse dispatches each reply by its action code: it updates
 * the adapter, clears stored tokens, sets the session's needsReload or hasPendingUpdate flags and
 * opens other screens. A ViewFlipper shows child 0 while a non-refresh request is pending, 1 after
 * a failed list load and 2 for the list. onDestroyView nulls the view fields, and the entry points
 * return early on a null rootView, so late replies do nothing.
 */
package app.ui.challenge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.activity.Screens;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.activity.LeagueActivity;
import com.dratafen.android.leagueofquiz.old.activity.VersusChallengeActivity;
import com.dratafen.android.leagueofquiz.old.data.databluzz.BoardPlayerInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameBoardInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameChallengeTurnInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.Question;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueChallengeRound;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueResultGameRound;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.RankingLeagueInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubChallengeRound;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameConfig;
import com.dratafen.android.leagueofquiz.old.manager.GameListManager;
import com.dratafen.android.leagueofquiz.old.ui.game.board.GameBoardActivity;

import divider.DividerItemDecoration;
import divider.MessageRouter;

import base.BaseFragment2;

import app.click2.AppUtils;
import app.click2.DialogHelper;
import app.click2.GameRepository;

import app.data.payload.Payload;
import app.data.payload.PayloadReader;

import app.settings.listeners.BoardClickListener;

import app.tournament.TournamentFragment;

import adapter.GameListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import network.HttpClient;

import state.SessionState;

public class ChallengeFragment extends BaseFragment2 implements MessageRouter.FriendsActionListener {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public View rootView;

    public GameListAdapter adapter;

    /**
     * Time of the last accepted click, taken from SystemClock.elapsedRealtime. onClickView uses it
     * to drop taps closer together than 300 ms.
     */
    public long lastClickTime = 0;

    public static final int NONE = 0;

    @Override
    public final void onServerResponse(PayloadReader payloadReader, Map<String, Object> metadata, int action) {
        // A reply can arrive after onDestroyView has cleared the view, and it is then dropped.
        // Because this return comes before the try, hideRefreshing is not called for it.
        if(rootView == null){
            return;
        }
        ArrayList newItems;
        try {
            // The base class handles the reply first. The switch below reads its code from the
            // reader, while showError receives the action parameter.
            super.onServerResponse(payloadReader, metadata, action);
            int a = payloadReader.getAction();
            boolean b = true;
            switch (a){
                case 0:
                case 2:
                    // Codes 0 and 2 end at the error display without touching the list.
                    showError(action);
                    return;
                case 10:
                    // historyDate is the value loadChallenges put into the request metadata, which
                    // comes back here with the reply.
                    newItems = GameRepository.loadHistory(ChallengeFragment.this, payloadReader, (String)metadata.get("historyDate"));
                    adapter.setItems(newItems);
                    ((ViewFlipper) rootView.findViewById(R.id.main_challenge_viewflipper)).setDisplayedChild(2);
                    return;
                case 13:
                    newItems = payloadReader.getList(Question.class, "q");
                    GameChallengeTurnInfo gcti2 = (GameChallengeTurnInfo) metadata.get("gcti");

                    // The stored entry for this game is dropped, keyed as "ca_" plus game count
                    // and type, e.g. "ca_12_3" for count 12 and type 3.
                    GameConfig.getInstance().tokens.remove("ca_" + gcti2.getGameCount() + "_" + gcti2.getGameType());
                    SessionState sessionState = GameListManager.getInstance().sessionState;
                    // If the game is not in the session's "m" list, the next load must fetch from
                    // the server. Otherwise the cached list only needs rebuilding, which
                    // loadChallenges does when hasPendingUpdate is set.
                    if (!GameRepository.containsGame((ArrayList) sessionState.get("m"), gcti2.getGameCount())) {
                        sessionState.needsReload = true;
                    } else {
                        sessionState.hasPendingUpdate = true;
                    }

                    VersusChallengeActivity.start(getActivity(), newItems, false, gcti2);
                    // This runs after the flags above are set, so the load it triggers honours
                    // them.
                    loadChallenges(false, false);
                    return;
                case 16:
                    // Only one token is cleared, chosen in order: the "ca_" key for gcti, else the
                    // "l_" key for lcr, else the pub round's token. A null metadata clears none
                    // and still shows the dialog.
                    if(metadata == null || !metadata.containsKey("gcti")) {
                        if (metadata != null && metadata.containsKey("lcr")) {
                            LeagueChallengeRound lcr = (LeagueChallengeRound) metadata.get("lcr");
                            GameConfig.getInstance().tokens.remove("l_" + lcr.getGameCount() + "_" + lcr.getGameType());
                        }
                        else  if (metadata != null && metadata.containsKey("pcr")){
                            PubChallengeRound pcr = (PubChallengeRound) metadata.get("pcr");

                            GameConfig.getInstance().clearToken(pcr.getGameCount(), pcr.getGameType(), pcr.getRound());
                        }
                    } else {
                        GameChallengeTurnInfo gcti = (GameChallengeTurnInfo) metadata.get("gcti");
                        GameConfig.getInstance().tokens.remove("ca_" + gcti.getGameCount() + "_" + gcti.getGameType());
                    }
                    DialogHelper.showStatusDialog(false, getActivity());
                    return;
                case 60:
                case 61:
                    loadChallenges(false, false);
                    break;
                case 62:
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText((Context) getActivity(), (CharSequence) getString(R.string.board_partidaaceptada), 0).show();
                    // The game id is read from the metadata passed with this reply, not from the
                    // reader.
                    GameRepository.acceptGame((Integer)metadata.get("gameId"));
                    loadChallenges(false, false);
                    break;
                case 63:
                    Toast.makeText((Context) getActivity(), (CharSequence) getString(R.string.board_partidarechazada), 0).show();
                    GameRepository.removeGame((Integer)metadata.get("gameId"));
                    loadChallenges(false, false);
                    return;
                case 65:
                    // getInt throws KeyNullException when "t" or "mt" is missing, and the catch
                    // turns that into showError.
                    int turn = payloadReader.getInt("t");
                    int maxTurns = payloadReader.getInt("mt");

                    GameBoardInfo gameBoardInfo = (GameBoardInfo)metadata.get("gameBoardInfo");
                    BoardPlayerInfo boardPlayerInfo = (BoardPlayerInfo) payloadReader.getObject(BoardPlayerInfo.class, "p");
                    // The player read from "p" gets the current user's info attached before the
                    // board opens.
                    boardPlayerInfo.setUser(AppUtils.createCurrentUserInfo());
                    ArrayList players = payloadReader.getList(BoardPlayerInfo.class, "l");
                    // A missing "fn" defaults to 0, so it means false. Only exactly 1 gives true.
                    b = payloadReader.getIntOrDefault(0, "fn") == 1;
                    GameBoardActivity.start2(getActivity(), gameBoardInfo.getGameCount(), turn, maxTurns, gameBoardInfo.getQuickFlag(), gameBoardInfo.getFriendly(),boardPlayerInfo, players, b);
                    return;
                case 67:
                    Toast.makeText((Context) getActivity(), (CharSequence) getString(R.string.board_partidaabandonada), 0).show();
                    GameRepository.removeGame((Integer)metadata.get("gameId"));
                    loadChallenges(false, false);
                    break;
                case 70:
                    DialogHelper.showInfoDialog(getActivity(), getString(R.string.noAbanadonoEmpezada), getString(R.string.noAbanadonoEmpezadaInfo));
                    // Setting needsReload makes the following loadChallenges request from the
                    // server whatever the cache age.
                    GameListManager.getInstance().sessionState.needsReload = true;
                    loadChallenges(false, false);
                    break;
                case 73:
                    DialogHelper.showInfoDialog(getActivity(), getString(R.string.gameCanceled), getString(R.string.gameCanceledInfo));
                    GameListManager.getInstance().sessionState.needsReload = true;
                    loadChallenges(false, false);
                    break;
                default:
                    // Codes not matched here do nothing beyond the base class handler.
                    switch (a){
                        case 113:
                            int consumedQuestions = payloadReader.getInt("c");
                            ArrayList questions = payloadReader.getList(Question.class, "q");

                            PubChallengeRound pcr = (PubChallengeRound)metadata.get("pcr");
                            // The stored token for this pub round is cleared before the versus
                            // screen opens.
                            GameConfig.getInstance().clearToken(pcr.getGameCount(), pcr.getGameType(), pcr.getRound());

                            Screens.openPubVersus(getActivity(), questions, pcr, consumedQuestions);
                            break;
                        case 130:
                        case 131:
                            LeagueInfo leagueInfo2 = (LeagueInfo) payloadReader.getObject(LeagueInfo.class, "l");
                            int totalRounds = payloadReader.getIntOrDefault(0, "tr");
                            int currentRound = payloadReader.getIntOrDefault(0, "cr");
                            int histSize = payloadReader.getIntOrDefault(0,"n");
                            ArrayList challRank = payloadReader.getList(RankingLeagueInfo.class, "rl");
                            ArrayList challHistory = payloadReader.getList(LeagueResultGameRound.class,"hl");

                            TournamentFragment.attachUsers(challRank, challHistory);
                            // The last argument is true only for code 131; otherwise 130 and 131
                            // read the same fields. A missing "tr", "cr" or "n" defaults to 0.
                            LeagueActivity.start(getActivity(), leagueInfo2, challRank, challHistory, currentRound, totalRounds, histSize, payloadReader.getAction() == 131);
                            break;
                        case 132: {
                            ArrayList roundQuestions = payloadReader.getList(Question.class, "q");
                            LeagueChallengeRound lcr = (LeagueChallengeRound)metadata.get("lcr");

                            // Returning from this round must trigger a server reload of the list.
                            GameListManager.getInstance().sessionState.needsReload = true;

                            GameConfig.getInstance().tokens.remove("l_" + lcr.getGameCount() + "_" + lcr.getGameType());
                            Screens.openLeagueVersus(getActivity(), roundQuestions, lcr);
                            break;
                        }
                    }
                    // break and return are equivalent here, since no code follows the switch.
                    // Every path inside the try, this one included, still runs the finally block.
                    return;
            }
        } catch (Exception e){
            // Any failure in the cases above lands here, such as a cast of missing metadata or a
            // reflection error from the reader. With action 10 this flips to the error child;
            // otherwise a toast appears.
            showError(action);
            e.printStackTrace();
        } finally {
            // Stops the swipe spinner after each reply that reached the try, whichever case ran or
            // failed.
            hideRefreshing();
        }


    }

    public final void onRetry(){
        // This is a forced load, so it does nothing while the error child is displayed.
        loadChallenges(true, false);
    }

    public final void showError(int isLocalError){
        if(rootView == null){
            return;
        }
        ViewFlipper flipper = rootView.findViewById(R.id.main_challenge_viewflipper);

        // Only a failed list load (action 10) switches the flipper to child 1. Errors for other
        // actions show a connection toast and leave the current child in place.
        if(isLocalError != 10){
            Toast.makeText((Context) getActivity(), (CharSequence) getString(R.string.error_connection), 0).show();
        }
        else{
            flipper.setDisplayedChild(1);
        }
    }

    public final void hideRefreshing(){
        if(refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public final void loadChallenges(boolean forceLoad, boolean isRefresh){
        if(rootView == null){
            return;
        }
        ViewFlipper flipper = rootView.findViewById(R.id.main_challenge_viewflipper);

        // A non-forced call always continues. A forced call (from onResume or onRetry) is skipped
        // while child 1 is shown, so the error page stays until a non-forced call runs.
        if(!forceLoad || flipper.getDisplayedChild() != 1){
            SessionState sessionState = GameListManager.getInstance().sessionState;
            // Reload when flagged, when nothing is cached, when the cache is older than 4 minutes,
            // or on a manual refresh more than 2 seconds after the last load
            boolean mustLoad = (sessionState.needsReload || sessionState.cachedGames == null || sessionState.lastLoadedAt == null || new Date().getTime() - sessionState.lastLoadedAt.getTime() > 4 * 60 * 1000
                    || isRefresh && new Date().getTime() - sessionState.lastLoadedAt.getTime() > 2 * 1000);

            // For example, a cache loaded 3 minutes ago gives 180000 ms, under the 240000 ms
            // limit, so a resume uses the cache. A swipe 3 s after the last load exceeds 2000 ms
            // and sends a request. The null check on lastLoadedAt comes first, so getTime is never
            // called on null.
            if(mustLoad){
                // On a swipe refresh the spinner already shows progress, so the list stays visible
                // instead of switching to child 0.
                if(!isRefresh) {
                    flipper.setDisplayedChild(0);
                }
                Payload payload = new Payload(10);
                payload.putMetadata(AppPreferences.getInstance().getLanguage(), "l");
                // The stored history date from preference "q" (default "0") goes into the request
                // as "d". It also goes into the local metadata, so that case 10 can hand it to
                // loadHistory.
                String historyDate = AppPreferences.getInstance().prefs.getString("q", "0");
                payload.putMetadata(historyDate, "d");

                Map<String,Object> metadata = new HashMap<>();
                metadata.put("historyDate", historyDate);
                HttpClient.send(payload, this, metadata);
            } else {
                // The cached list is rebuilt only when a reply marked it changed. The flag is then
                // cleared, so the next call skips the rebuild.
                if(sessionState.hasPendingUpdate){
                    ArrayList newItems = GameListManager.buildList(ChallengeFragment.this, sessionState);
                    this.adapter.setItems(newItems);
                    sessionState.hasPendingUpdate = false;
                }
                // No request is sent on this path, so the spinner is stopped here instead of in
                // onServerResponse.
                hideRefreshing();
                flipper.setDisplayedChild(2);
            }

        }
    }

    public void onClickView(View view) {
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the check. For
        // example, a second tap 200 ms after an accepted one is ignored and does not reset the
        // timer.
        if(SystemClock.elapsedRealtime() - lastClickTime < 300){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        if (view.getId() == R.id.retry_button) {
            loadChallenges(false, false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_main_challenge, viewGroup, false);

        View view = rootView.findViewById(R.id.retry_button);
        view.setOnClickListener(new BoardClickListener(this,4));

        recyclerView = rootView.findViewById(R.id.main_challenge_recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration.Builder builder = new DividerItemDecoration.Builder(getActivity());
        // The fragment itself supplies the separator for each row through getDividerDrawable.
        builder.drawableProvider = this;
        recyclerView.addItemDecoration(new DividerItemDecoration(builder));

        refreshLayout = rootView.findViewById(R.id.swipeRefresh);
        // ChallengeCallbacks casts its target to this fragment and calls loadChallenges(false,
        // true) on a swipe.
        refreshLayout.setOnRefreshListener(new ChallengeCallbacks(this));

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this.getActivity());
        horizontalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(horizontalLayoutManager);

        // The adapter starts from the cached session data, so the list can show before any reply
        // arrives.
        ArrayList newItems = GameListManager.buildList(this, GameListManager.getInstance().sessionState);
        this.adapter = new GameListAdapter(newItems, this);
        recyclerView.setAdapter(this.adapter);

        return this.rootView;
    }

    @Override
    public final void onDestroyView(){
        // Detaching the adapter and nulling the fields lets the early rootView checks drop replies
        // that arrive after the view is gone.
        recyclerView.setAdapter(null);
        recyclerView = null;
        refreshLayout = null;
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onResume(){
        super.onResume();

        // Each resume rechecks how fresh the cache is through a forced load.
        loadChallenges(true, false);
    }

    @Override
    public final Drawable getDividerDrawable(int position, RecyclerView recyclerView) {
        // No drawable is returned while the fragment is detached.
        if(getActivity() == null) {
            return null;
        }

        // Rows of view type -1, 0 or 30 get the transparent separator.
        if(recyclerView.getAdapter().getItemViewType(position) == -1) {
            return ContextCompat.getDrawable(getActivity(), R.drawable.separator_transparent);
        } else if(recyclerView.getAdapter().getItemViewType(position) == 0 || 30 == recyclerView.getAdapter().getItemViewType(position)){
            return ContextCompat.getDrawable(getActivity(), R.drawable.separator_transparent);
        } else {
            // A row directly before a type 0 or 30 row also gets the transparent separator. The
            // bound check stops the last row from looking past the end, and every other row gets
            // the games separator.
            if(position + 1 < recyclerView.getAdapter().getItemCount() && (recyclerView.getAdapter().getItemViewType(position + 1) == 0 || 30 == recyclerView.getAdapter().getItemViewType(position + 1))) {
                return ContextCompat.getDrawable(getActivity(), R.drawable.separator_transparent);
            } else {
                return ContextCompat.getDrawable(getActivity(), R.drawable.separator_games);
            }
        }
    }
}
