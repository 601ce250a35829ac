/*
 * Handles taps on list rows by using a type code, fixed when the listener is built, to choose
 * which dialog or screen to open for the row's data. Type 0 treats the row as a friend entry, type
 * 1 as a finished game, and every other value as a public tournament. Each branch casts the stored
 * holder and data to the types it expects, so a mismatched pairing fails with a ClassCastException
 * at click time. Each branch ignores rapid repeat taps by keeping a timestamp field on its view
 * holder, so the click timing lives with the holder rather than with this listener.
 */
package app.click;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.activity.PubTournamentActivity;
import com.dratafen.android.leagueofquiz.old.data.databluzz.BoardPlayerInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameBoardInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameDetails;
import com.dratafen.android.leagueofquiz.old.data.databluzz.MapLoadable;
import com.dratafen.android.leagueofquiz.old.data.databluzz.PlayerScore;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserEntry;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubTournamentInfo;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.FriendViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.HistoryBoardViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.PubTournamentViewHolder;

import base.BaseActivity;
import app.click2.AppUtils;
import app.dialog.player.BoardActionDialog;
import app.dialog.player.PlayerDialog;
import app.dialog.player.TournamentDialog;
import holder.BaseViewHolder;
import app.ui.friends.FriendsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ActionClickListener implements View.OnClickListener {

    public final BaseViewHolder viewHolder;
    public final BaseActivity host;
    public final MapLoadable data;

    /**
     * Selects the branch in onClick: 0 is a friend row, 1 is a game history row, and any other
     * value is a tournament row.
     */
    public final int type;

    /**
     * This tournament constructor fixes type at 2, which falls through to the default branch in
     * onClick.
     */
    public ActionClickListener(PubTournamentViewHolder v, BaseActivity t, PubTournamentInfo info) {
        this.type = 2;
        viewHolder = v;
        host = t;
        data = info;
    }

    /**
     * The data argument is cast to MapLoadable here, so an object of another type fails when the
     * listener is built rather than when the row is clicked.
     */
    public ActionClickListener(BaseViewHolder v, Object o, BaseActivity t, int type) {
        this.type = type;
        viewHolder = v;
        data = (MapLoadable) o;
        host = t;
    }

    @Override
    public void onClick(View view) {
        final BaseViewHolder holder = viewHolder;
        final BaseActivity activity = host;
        final MapLoadable tmp = data;
        final int type = this.type;
        final Context mContext;

        switch(type) {
            case 0: {
                FriendViewHolder v = (FriendViewHolder) holder;
                UserEntry userInfo = (UserEntry) tmp;
                // ignore clicks within 300 ms of the previous one
                if (SystemClock.elapsedRealtime() - v.lastClickTime >= 300L) {
                    // The stamp is refreshed only on an accepted click. If the last accepted tap
                    // was at 1000 ms, a tap at 1250 ms is dropped (250 < 300), while one at 1300
                    // ms goes through.
                    v.lastClickTime = SystemClock.elapsedRealtime();
                    UserInfo userInfo1 = userInfo.getUser();
                    mContext = v.getContext();
                    // An entry that is not ready opens the player dialog in mode 10 and never
                    // reads fragment arguments. Otherwise the host must be a FriendsFragment with
                    // non-null arguments, and their "action" int picks the dialog mode.
                    if (!userInfo.ready) {
                        (new PlayerDialog(mContext, userInfo1, 10, activity)).show();
                    } else {
                        FriendsFragment friendsFragment = (FriendsFragment) activity;
                        int action = friendsFragment.getArguments().getInt("action");
                        // Actions 1 and 3 forward the "actionValue" argument under different keys
                        // (catId with mode 7, leagueId with mode 15), and action 2 uses mode 5.
                        // Any other value uses mode 3, including a missing key, which
                        // Bundle.getInt reads as 0.
                        switch (action) {
                            case 1:
                                int catid = friendsFragment.getArguments().getInt("actionValue");
                                HashMap extra = new HashMap<>();
                                extra.put("catId", catid);
                                (new PlayerDialog(mContext, userInfo1, 7, activity, extra)).show();
                                break;
                            case 2:
                                (new PlayerDialog(mContext, userInfo1, 5, activity)).show();
                                break;
                            case 3:
                                int leagueid = friendsFragment.getArguments().getInt("actionValue");
                                HashMap extra2 = new HashMap<>();
                                extra2.put("leagueId", leagueid);
                                (new PlayerDialog(mContext, userInfo1, 15, activity, extra2)).show();
                                break;
                            default:
                                (new PlayerDialog(mContext, userInfo1, 3, activity)).show();
                        }
                    }
                }
                break;
            }
            case 1: {
                HistoryBoardViewHolder v = (HistoryBoardViewHolder) holder;
                GameDetails gameDetails = (GameDetails) tmp;
                // This branch uses the holder's rowId field as its last-click timestamp, with the
                // same 300 ms window.
                if (SystemClock.elapsedRealtime() - v.rowId >= 300L) {
                    v.rowId = SystemClock.elapsedRealtime();
                    // Builds a board description from the finished game's details so that
                    // BoardActionDialog can show it in mode 5.
                    GameBoardInfo gameBoardInfo = new GameBoardInfo();
                    gameBoardInfo.setGameCount(gameDetails.getGameId());
                    gameBoardInfo.setGameType(gameDetails.getTime());
                    gameBoardInfo.setMaxPlayers(gameDetails.getMaxPlayers());

                    // The current user goes first in the player list, ahead of every participant.
                    // Its score and errors are taken from the game's start and end time getters.
                    UserInfo mInfo = AppUtils.createCurrentUserInfo();
                    BoardPlayerInfo mPlayer = new BoardPlayerInfo();
                    mPlayer.setUser(mInfo);
                    mPlayer.setScore(gameDetails.getStartTime());
                    mPlayer.setErrors(gameDetails.getEndTime());
                    mPlayer.setUserId(mInfo.getUserId());

                    List<PlayerScore> mList = gameDetails.getParticipants();
                    ArrayList<BoardPlayerInfo> players = new ArrayList<>();
                    players.add(mPlayer);
                    // Participants are copied in list order. Each one must have a non-null user,
                    // because its id is read from it.
                    for (PlayerScore p : mList) {
                        BoardPlayerInfo t = new BoardPlayerInfo();
                        t.setUser(p.getUser());
                        t.setScore(p.getScore());
                        t.setErrors(p.getErrors());
                        t.setUserId(p.getUser().getUserId());
                        players.add(t);
                    }
                    gameBoardInfo.setPlayers(players);
                    (new BoardActionDialog(v.getContext(), gameBoardInfo, 5, activity)).show();
                }
                break;
            }
            default: {
                PubTournamentViewHolder v = (PubTournamentViewHolder) holder;
                PubTournamentInfo tInfo = (PubTournamentInfo) tmp;
                if (SystemClock.elapsedRealtime() - v.lastClickTime >= 300L) {
                    v.lastClickTime = SystemClock.elapsedRealtime();
                    // Only display modes 26, 27 and 29 react. Any other mode still uses up the
                    // click stamp but opens nothing.
                    int mode = v.displayMode;
                    switch (mode) {
                        case 26: {
                            mContext = v.getContext();
                            TournamentDialog dialog = new TournamentDialog(mContext, tInfo, activity);
                            dialog.show();
                            break;
                        }
                        case 27:
                        case 29: {
                            // Modes 27 and 29 open the tournament screen and pass the info as the
                            // "tInfo" extra; mode 26 shows a dialog instead.
                            Activity act = activity.getActivity();
                            int status = PubTournamentActivity.NO_STATUS;
                            Intent intent = new Intent(act, PubTournamentActivity.class);
                            intent.putExtra("tInfo", tInfo);
                            act.startActivity(intent);
                            // This is called right after startActivity so that the slide-from-left
                            // animation replaces the default transition for this launch.
                            act.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            break;
                        }
                    }
                }
                break;
            }
        }
    }
}
